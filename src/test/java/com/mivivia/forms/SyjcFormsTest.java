/*
 * Drives three forms opened from the same home tile, as a logged-in ordinary user under
 * Robolectric. Each test first submits too early and checks the refusal toasts in the order the
 * form raises them, then fills the form, submits it and reads the saved row back to compare its
 * fields. syjc() supplies the parent screen for every test, and chooseAddress() is shared by the
 * two forms that need a place. The price-list test carries on into the detail screen that opens
 * after submitting and checks it against the same row.
 */
package com.mivivia.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivivia.R;
import com.mivivia.frg.my.FrgWodeXuqiuDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/**
 * 试验检测 forms with their own inputs: non-urgent repair (map address, photo), preventive
 * testing (address required), tool-testing order (price list, then the request's detail).
 */
public class SyjcFormsTest extends FormsTest {

    /**
     * Logs in as the ordinary user and opens the screen behind the home tile; each test passes it
     * to form(...) together with the id of the entry to open.
     */
    private Activity syjc() {
        Activity main = home(USER, USER_PW);
        click(main.findViewById(R.id.linear_syjc));
        return next(main);
    }

    /** Picks the first place the map screen lists; the form receives it. */
    private void chooseAddress(Activity form) {
        click(form.findViewById(R.id.tv_address));
        Activity map = next(form);
        RecyclerView places = map.findViewById(R.id.act_recycleview);
        // The places list fills only after the map screen has loaded them, so the click waits
        // until at least one row is laid out; without the wait there would be no child 0 to click.
        waitUntil("the places", () -> places.getChildCount() > 0);
        click(places.getChildAt(0).findViewById(R.id.linear_item));
        click(map.findViewById(R.id.btn_finish));
        // Both forms that call this expect this same address afterwards, so both depend on the
        // first listed place staying the same.
        assertEquals("北京市东城区东长安街", text(form, R.id.tv_address));
    }

    @Test
    public void nonUrgentRepairWithAddressAndPhoto() throws Exception {
        // Permissions are granted before the form opens; the price-list test, which uses neither
        // the map nor a photo, runs without this.
        grantAll();
        Activity form = form(syjc(), R.id.linear_qdty);
        assertEquals("非紧急类修理", text(form, R.id.tv_title));
        click(form.findViewById(R.id.btn_submit));
        // The first empty submit is refused on the address, while the photo is checked only after
        // address, place and description are all filled in.
        waitUntil("the check", () -> "请选择故障地址".equals(toast()));
        chooseAddress(form);
        type(form, R.id.et_place, "配电室二楼");
        type(form, R.id.et_problem_description, "开关柜发热");
        click(form.findViewById(R.id.btn_submit));
        waitUntil("the check", () -> "请选择故障图片".equals(toast()));

        // A picture from the gallery, as the picker hands it back.
        click(form.findViewById(R.id.selectMultiPhotoView_problem).findViewById(R.id.nice_iv_head));
        // The entry in the dialog starts the picker for a result, and the next line collects that
        // started Intent.
        click(dialog().findViewById(R.id.linear_select));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        File img = new File(form.getCacheDir(), "fault.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // An 8x8 PNG written to the app's cache gives the returned Uri a real file, and its
            // byte length is checked against the upload at the end.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The reply is sent to the Intent that was actually started, so the form matches it to its
        // own request; idle() then runs the form's handling before it is submitted.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        idle();
        submit(form);

        JsonObject row = saved("rcxl");
        // The single address string chosen on the map is stored again as separate province and
        // area fields.
        assertEquals("北京市", field(row, "province"));
        assertEquals("东城区", field(row, "area"));
        assertEquals("北京市东城区东长安街", field(row, "address"));
        assertEquals("配电室二楼", field(row, "address_detail"));
        assertEquals("开关柜发热", field(row, "form_desc"));
        assertEquals(1, row.getAsJsonArray("form_img").size());
        // Fetching the stored image URL must return 200 with the same length as the cache file,
        // which shows the upload kept the size of the picked picture.
        HttpURLConnection get = (HttpURLConnection) new URL(row.getAsJsonArray("form_img").get(0).getAsString()).openConnection();
        assertEquals(200, get.getResponseCode());
        assertEquals(img.length(), get.getContentLengthLong());
    }

    @Test
    public void preventiveTestingNeedsTheCustomerAddress() {
        grantAll();
        Activity form = form(syjc(), R.id.linear_sbzd);
        assertEquals("预防性试验", text(form, R.id.tv_title));
        click(form.findViewById(R.id.btn_submit));
        // Unlike the first form, these toasts are asserted straight after each click with no wait.
        // The customer address is checked before the place text.
        assertEquals("请选择客户地址", toast());
        chooseAddress(form);
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请填写客户位置", toast());
        type(form, R.id.et_place, "3号主变压器室");
        // The '&' in the description checks that the text survives form encoding and is saved
        // whole.
        type(form, R.id.et_problem_description, "主变油色谱异常&渗油");
        submit(form);
        JsonObject row = saved("yfxsy");
        assertEquals("syjc", field(row, "form_type"));
        assertEquals("北京市", field(row, "province"));
        assertEquals("东城区", field(row, "area"));
        assertEquals("北京市东城区东长安街", field(row, "address"));
        assertEquals("3号主变压器室", field(row, "address_detail"));
        assertEquals("主变油色谱异常&渗油", field(row, "form_desc"));
        // A non-empty longitude shows that the chosen place's coordinates are saved together with
        // its address.
        assertNotEquals("", field(row, "longitude"));
    }

    @Test
    public void toolTestingOrderFromThePriceList() {
        Activity form = form(syjc(), R.id.linear_yccb);
        assertEquals("工器具试验", text(form, R.id.tv_title));
        ViewGroup items = form.findViewById(R.id.linear_list);
        // The list has a fixed 19 rows, and every total below relies on their prices.
        assertEquals(19, items.getChildCount());
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请选择安全工器具", toast());

        click(form.findViewById(R.id.cb_all));
        // Selecting all rows gives 5320.0, and unchecking clears the total to 0.0; totals are
        // shown with one decimal place.
        assertEquals("5320.0", text(form, R.id.tv_total_price));
        click(form.findViewById(R.id.cb_all));
        assertEquals("0.0", text(form, R.id.tv_total_price));

        View sign = items.getChildAt(0);
        click(sign.findViewById(R.id.linear_item));
        // Selecting row 0 counts one unit at 65.0. The plus button raises it to two units, which
        // gives 2 × 65 = 130.0.
        assertEquals("65.0", text(form, R.id.tv_total_price));
        click(sign.findViewById(R.id.iv_plus));
        assertEquals("130.0", text(form, R.id.tv_total_price));
        click(items.getChildAt(8).findViewById(R.id.cb_aqgqjjc));   // 绝缘手套
        // Row 8's checkbox adds 60.0 (190.0 − 130.0). Because only 2 of the 19 rows are selected,
        // the select-all box stays unchecked.
        assertEquals("190.0", text(form, R.id.tv_total_price));
        assertEquals(false, ((CheckBox) form.findViewById(R.id.cb_all)).isChecked());

        submit(form);
        JsonObject row = saved("aqgqjsy");
        assertEquals("190.0", field(row, "total_money"));
        // content_json holds one entry per selected row rather than per unit: 2 rows covering 3
        // units.
        assertEquals(2, row.getAsJsonArray("content_json").size());

        // The request's detail opens with the items and the total.
        Activity detail = next(form);
        assertEquals(FrgWodeXuqiuDetail.class, fragment(detail).getClass());
        // The detail screen receives the saved row's id as the "id" extra.
        assertEquals(field(row, "id"), detail.getIntent().getStringExtra("id"));
        ViewGroup lines = detail.findViewById(R.id.linear_aqgqjjc_content);
        // The items load after the screen opens, so the test waits until both rows are present.
        waitUntil("the items", () -> lines.getChildCount() == 2);
        View first = lines.getChildAt(0);
        assertEquals("标识牌", ((android.widget.TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("规格【在此工作】", ((android.widget.TextView) first.findViewById(R.id.tv_spec)).getText().toString());
        // The quantity of 2 comes from the plus click on row 0 earlier in the test.
        assertEquals("2", ((android.widget.TextView) first.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("190.0", text(detail, R.id.tv_total_price));
        // A request that has just been saved shows as unprocessed, and its result line stays
        // hidden.
        assertEquals("未处理", text(detail, R.id.tv_state));
        assertEquals(false, detail.findViewById(R.id.tv_result).isShown());
    }
}
