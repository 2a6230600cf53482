/*
 * Drives the picture selector through Robolectric. SimpleActivity opens a host by button. The test
 * then taps the grid's last tile and answers the resulting ACTION_PICK intent with a file URI of a
 * PNG written to the cache directory. The first test repeats this for both hosts opened from the
 * same SimpleActivity and checks the tiles, their image paths and delete icons. The second opens a
 * picked tile and checks the full-size screen's fragment, title text and the decoded bitmap's
 * width.
 */
package com.zenrilin.pictureselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.mivivia.AppTest;
import com.zenrilin.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The picture selector, opened from SimpleActivity in its two hosts: pick pictures, see them, open one.
 */
public class PictureSelectorTest extends AppTest {

    /**
     * Writes a 40x30 PNG into the app's cache directory under the given name, replacing any
     * earlier file of that name. The width of 40 is what aPickedPictureOpensFullSize reads back
     * from the shown drawable.
     */
    private static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps the last (empty) tile and hands back the picture as the gallery would. */
    private static void pick(Activity host, ViewGroup grid, File f) {
        // The empty tile is expected to be the last child: after each pick the new picture takes a
        // slot and a fresh empty tile sits at the end again.
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.nice_iv_head));
        Intent gallery = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // receiveResult hands the reply to the host as the gallery's result would arrive. The idle
        // call after it runs the queued main-looper work, so the grid has its new tile before any
        // assertion reads it.
        shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    private Activity open(Activity simple, int button) {
        click(simple.findViewById(button));
        return next(simple);
    }

    @Test
    public void picturesPickedInEitherHostShowInTheGrid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity simple = start(SimpleActivity.class, new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class));
        for (int button : new int[]{R.id.btn_fragment, R.id.btn_activity}) {
            Activity host = open(simple, button);
            ViewGroup grid = host.findViewById(R.id.linear_photo);
            // A fresh host starts with the empty tile only. Two picks give 3 children: a.png at 0,
            // b.png at 1, and the empty tile at 2, whose delete icon is GONE.
            assertEquals(1, grid.getChildCount());
            pick(host, grid, picture("a.png"));
            pick(host, grid, picture("b.png"));
            assertEquals(3, grid.getChildCount());
            PhotoView first = (PhotoView) grid.getChildAt(0);
            assertTrue(first.getImagePath().endsWith("a.png"));
            assertTrue(((PhotoView) grid.getChildAt(1)).getImagePath().endsWith("b.png"));
            assertEquals(View.VISIBLE, first.findViewById(R.id.iv_delete).getVisibility());
            assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.iv_delete).getVisibility());

            // Deleting one leaves the other and the empty tile.
            click(first.findViewById(R.id.iv_delete));
            // Deleting a.png drops the count from 3 to 2, and b.png moves up to index 0.
            assertEquals(2, grid.getChildCount());
            assertTrue(((PhotoView) grid.getChildAt(0)).getImagePath().endsWith("b.png"));
        }
    }

    @Test
    public void aPickedPictureOpensFullSize() throws Exception {
        Activity simple = start(SimpleActivity.class, new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class));
        Activity host = open(simple, R.id.btn_activity);
        ViewGroup grid = host.findViewById(R.id.linear_photo);
        pick(host, grid, picture("c.png"));
        click(grid.getChildAt(0).findViewById(R.id.nice_iv_head));
        Activity full = next(host);
        assertTrue(fragment(full) instanceof FrgPhotoView);
        assertNotNull(withText(full.getWindow().getDecorView(), "照片预览"));
        BitmapDrawable shown = (BitmapDrawable) ((android.widget.ImageView) full.findViewById(R.id.photoView)).getDrawable();
        // 40 is the width picture() gave the bitmap, so the shown drawable is the picked file
        // decoded at its own size.
        assertEquals(40, shown.getBitmap().getWidth());
    }
}
