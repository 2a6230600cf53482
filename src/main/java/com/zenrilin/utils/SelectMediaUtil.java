package com.zenrilin.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery and gives back its local file path. Call select from the
 * screen, then pass the screen's onActivityResult arguments to onActivityResult of the same
 * instance.
 */
public class SelectMediaUtil {

    private static final int REQUEST_CODE = 3001;

    private static Context context;

    public enum SelectType {
        image
    }

    /**
     * Opens the gallery; the result comes to the fragment's onActivityResult.
     */
    public void select(Fragment fragment, SelectType type) {
        context = fragment.getActivity().getApplicationContext();
        fragment.startActivityForResult(getIntent(type), REQUEST_CODE);
    }

    /**
     * Opens the gallery; the result comes to the activity's onActivityResult.
     */
    public void select(Activity activity, SelectType type) {
        context = activity.getApplicationContext();
        activity.startActivityForResult(getIntent(type), REQUEST_CODE);
    }

    private Intent getIntent(SelectType type) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * The path of the chosen picture; null when the result is not this picker's, was cancelled,
     * or the picture cannot be read.
     */
    public String onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || context == null)
            return null;
        Uri uri = data.getData();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        String path = queryPath(uri);
        if (!TextUtils.isEmpty(path) && new File(path).canRead())
            return path;
        return copyToCache(uri);
    }

    /**
     * The file path the media store keeps for the uri, if it has one.
     */
    private String queryPath(Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0)
                    path = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return path;
    }

    /**
     * Copies the picture into the app's cache folder and returns the copy's path.
     */
    private String copyToCache(Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = new File(context.getCacheDir(), "select_" + System.currentTimeMillis() + "." + (TextUtils.isEmpty(extension) ? "jpg" : extension));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null)
                return null;
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
