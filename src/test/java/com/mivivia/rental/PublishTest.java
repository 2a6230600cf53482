/*
 * Drives publishing a rental good and managing the user's own listings (我的出租), then checks the
 * server's goods table and the 三方 and platform lists on the 租赁 tab. Pictures are added through
 * addPhoto, which answers the form's gallery request with a small PNG written to the cache
 * directory; the stored image URL is then read to check that the file was uploaded. good finds a
 * goods row by its name and fails the test when none matches.
 */
package com.mivivia.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivia.R;
import com.mivivia.frg.zulin.FrgFabuChuZu;
import com.zenrilin.pictureselector.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Publishing goods and 我的出租.
 */
public class PublishTest extends RentalBase {

    @Test
    public void publishAGood() throws Exception {
        Activity main = userHome();
        tab(main, "租赁");
        click(main.findViewById(R.id.linear_fbcz));
        Activity form = next(main);
        assertTrue(fragment(form) instanceof FrgFabuChuZu);
        EditText contact = form.findViewById(R.id.et_name);
        // The contact name and phone come from the profile, and the name is filled in only after
        // it has loaded.
        waitUntil("contact from the profile", () -> contact.getText().toString().equals("张三"));
        assertEquals(USER, ((EditText) form.findViewById(R.id.et_phone)).getText().toString());

        // Send is pressed after each missing part to check the order of the checks: photo first,
        // then category, then a rent of 0.
        click(form.findViewById(R.id.btn_send));
        assertEquals("请选择设备图片", toast());
        addPhoto(form, "a");
        click(form.findViewById(R.id.btn_send));
        assertEquals("请选择设备类别", toast());
        click(form.findViewById(R.id.linear_device_type));
        waitUntil("categories", () -> dialog().isShowing() && shown(dialog().getWindow().getDecorView(), "确定") != null);
        // Option 0 of the category picker is 发电机, stored below as cate_id "1"; option 1 of the
        // unit picker is 按天租赁, stored as unit_type 2.
        pick(0);
        assertEquals("发电机", ((TextView) form.findViewById(R.id.tv_device_type)).getText().toString());
        ((EditText) form.findViewById(R.id.et_device_name)).setText("静音柴油发电机 30kW");
        click(form.findViewById(R.id.linear_device_unit));
        pick(1);
        assertEquals("按天租赁", ((TextView) form.findViewById(R.id.tv_device_unit)).getText().toString());
        ((EditText) form.findViewById(R.id.et_device_rent)).setText("0");
        click(form.findViewById(R.id.btn_send));
        // A rent of 0 is rejected the same way as an empty one.
        assertEquals("请填写您的设备租金，默认单位元", toast());
        ((EditText) form.findViewById(R.id.et_device_rent)).setText("150");
        ((EditText) form.findViewById(R.id.et_device_introduce)).setText("低噪音，适合夜间施工");
        click(form.findViewById(R.id.btn_send));
        waitUntil("published", form::isFinishing);
        assertEquals("发布成功", toast());

        JsonObject good = good("静音柴油发电机 30kW");
        assertEquals("1", good.get("owner_user_id").getAsString());
        assertEquals(2, good.get("good_type").getAsInt());
        assertEquals("1", good.get("cate_id").getAsString());
        assertEquals(2, good.get("unit_type").getAsInt());
        // The rent typed as "150" is stored with two decimals.
        assertEquals("150.00", good.get("price").getAsString());
        JsonArray imgs = good.getAsJsonArray("imgs");
        assertEquals(1, imgs.size());
        // read returns 5 only when at least five bytes are served at the stored URL, which shows
        // that the uploaded file can be fetched.
        assertEquals(5, new URL(imgs.get(0).getAsString()).openStream().read(new byte[5]));

        // the 三方 list shows it
        click(main.findViewById(R.id.tv_sanfang));
        waitUntil("listed", () -> shown(root(main), "静音柴油发电机 30kW") != null);
    }

    @Test
    public void editAGoodFromMyListings() throws Exception {
        Activity main = userHome();
        tab(main, "我的");
        click(main.findViewById(R.id.linear_wdcz));
        Activity mine = next(main);
        View list = mine.findViewById(R.id.mRecyclerView);
        waitUntil("my goods", () -> shown(list, "绝缘工具套装") != null);
        View row = shown(list, "绝缘工具套装");
        while (row.findViewById(R.id.btn_edit) == null) row = (View) row.getParent();
        click(row.findViewById(R.id.btn_edit));
        Activity form = next(mine);
        EditText rent = form.findViewById(R.id.et_device_rent);
        // The form is filled from the stored good, so the test waits for its saved rent of 60.00
        // to show.
        waitUntil("the good", () -> rent.getText().toString().equals("60.00"));
        assertEquals("工器具", ((TextView) form.findViewById(R.id.tv_device_type)).getText().toString());
        rent.setText("55");
        addPhoto(form, "b");
        click(form.findViewById(R.id.btn_send));
        waitUntil("saved", form::isFinishing);

        JsonObject good = good("绝缘工具套装");
        assertEquals("55.00", good.get("price").getAsString());
        JsonArray imgs = good.getAsJsonArray("imgs");
        // The good's existing picture stays first and the upload is appended second.
        assertEquals(2, imgs.size());
        assertTrue(imgs.get(0).getAsString().endsWith("/good_3.png"));
        assertTrue(imgs.get(1).getAsString().contains("/files/"));
        assertEquals(5, new URL(imgs.get(1).getAsString()).openStream().read(new byte[5]));
        // The list in 我的出租 reloads and shows the new price per day.
        waitUntil("list refreshed", () -> shown(list, "￥55.00/天") != null);

        // the 租赁 tab reloads the third-party goods, and its kinds still switch
        tab(main, "租赁");
        waitUntil("third-party goods", () -> shown(root(main), "￥55.00/天") != null);
        // tv_runyuan switches to the platform goods, and the third-party good 绝缘工具套装 is no longer
        // shown.
        click(main.findViewById(R.id.tv_runyuan));
        waitUntil("platform goods", () -> shown(root(main), "柴油发电机组") != null && shown(root(main), "绝缘工具套装") == null);
    }

    @Test
    public void putAGoodOnTheShelfAndTakeItOff() {
        Activity main = userHome();
        tab(main, "我的");
        click(main.findViewById(R.id.linear_wdcz));
        Activity mine = next(main);
        View list = mine.findViewById(R.id.mRecyclerView);
        click(mine.findViewById(R.id.linear_xj));
        // The linear_xj tab lists only goods that are off the shelf.
        waitUntil("unlisted goods", () -> shown(list, "便携式汽油发电机 5kW") != null && shown(list, "绝缘工具套装") == null);
        View row = shown(list, "便携式汽油发电机 5kW");
        while (row.findViewById(R.id.btn_change_state) == null) row = (View) row.getParent();
        TextView button = row.findViewById(R.id.btn_change_state);
        // The label shows the current state: with status 1 it reads 下架, and after the click it
        // reads 上架 with status 0.
        assertEquals("下架", button.getText().toString());
        click(button);
        waitUntil("listed", () -> button.getText().toString().equals("上架"));
        assertEquals(0, good("便携式汽油发电机 5kW").get("status").getAsInt());

        // the 租赁 tab (三方) shows it
        tab(main, "租赁");
        click(main.findViewById(R.id.tv_sanfang));
        waitUntil("shown on the tab", () -> shown(root(main), "便携式汽油发电机 5kW") != null);

        // The same button is pressed again, since the 我的出租 screen is still alive behind the main
        // tab.
        click(button);
        waitUntil("unlisted", () -> button.getText().toString().equals("下架"));
        assertEquals(1, good("便携式汽油发电机 5kW").get("status").getAsInt());
        // Switching to the platform goods and back makes the 三方 list load again, so the good that
        // was taken off is gone.
        click(main.findViewById(R.id.tv_runyuan));
        waitUntil("platform goods", () -> shown(root(main), "柴油发电机组") != null);
        click(main.findViewById(R.id.tv_sanfang));
        waitUntil("hidden on the tab", () -> shown(root(main), "绝缘工具套装") != null && shown(root(main), "便携式汽油发电机 5kW") == null);
    }

    static JsonObject good(String name) {
        // A linear scan over the server's goods rows, returning the first with this exact name.
        for (JsonElement e : server.rows("goods")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        throw new AssertionError("no good " + name);
    }

    /** Taps the empty photo tile, chooses 相册 and hands back a picture as the gallery would. */
    static void addPhoto(Activity form, String name) throws Exception {
        List<PhotoView> tiles = new ArrayList<>();
        // Every PhotoView under the picture area is collected; the last one is the empty tile that
        // adds a picture.
        collect(form.findViewById(R.id.selectMultiPhotoView_device), PhotoView.class, tiles);
        click(tiles.get(tiles.size() - 1).findViewById(R.id.nice_iv_head));
        click(dialog().findViewById(R.id.linear_select));
        // The gallery choice must start an ACTION_PICK request for a result, which is answered
        // below.
        ShadowActivity.IntentForResult pickRequest = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickRequest.intent.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 bitmap is compressed to PNG and written to the cache directory as the chosen
        // picture.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.writeTo(out);
        }
        // The file's URI is returned as the result data, as a gallery would, and idle lets the
        // form handle it before returning.
        shadowOf(form).receiveResult(pickRequest.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }
}
