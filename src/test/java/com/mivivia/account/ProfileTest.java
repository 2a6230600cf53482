/*
 * Drives the account screens through the real app: changing the password with an SMS code, binding
 * and unbinding Weibo, editing the profile, and certifying a company. Each test logs in with the
 * inherited mainLoggedIn and opens screens by tapping rows of 我的 through tap, which clicks and
 * then takes the screen that opens. It fills dialogs and picker wheels and waits for toasts. It
 * then checks the rows the server stored, found through user and me. Pictures are written as an
 * 8×8 PNG and handed back as the gallery's result, and the bytes the server serves at the stored
 * URL must match them exactly.
 */
package com.mivivia.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.frg.my.FrgXiugaiMima;
import com.mivivia.frg.zulin.FrgShebeiShenqing;
import com.mivivia.function.main.LoginByUsername;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.utils.PrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The password, third-party bindings, the profile and the company certification. */
public class ProfileTest extends Screens {

    /**
     * Scans the server's "users" rows for the first one whose "id", read as a string, equals id.
     * It throws an AssertionError naming the id rather than returning null, so a missing user
     * fails the test with a readable message.
     */
    private JsonObject user(String id) {
        for (JsonElement e : server.rows("users")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no user " + id);
    }

    /**
     * The id is the "UserId" preference that logging in stores. With no one logged in the default
     * "" matches no row, and user throws.
     */
    private JsonObject me(Activity act) {
        return user(PrefUtil.getString("UserId", "", act));
    }

    /** Opens a row of 我的 (or of a screen opened from it): the screen it opens. */
    private Activity tap(Activity from, View row) {
        click(row);
        return next(from);
    }

    /**
     * Walks the view tree depth first and collects each visible NumberPicker into out, in layout
     * order. Only the picker's own visibility is checked, so hidden wheels are skipped and pick's
     * indices count visible wheels only.
     */
    private static List<NumberPicker> wheels(View root, List<NumberPicker> out) {
        if (root instanceof NumberPicker && root.getVisibility() == View.VISIBLE) out.add((NumberPicker) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) wheels(((ViewGroup) root).getChildAt(i), out);
        }
        return out;
    }

    /** Sets the picker's visible wheels to these values and taps 确定. */
    private static void pick(int... values) {
        View root = dialog().getWindow().getDecorView();
        List<NumberPicker> wheels = wheels(root, new ArrayList<>());
        // The i-th value goes to the i-th visible wheel, so pick(1990, 5, 20) sets the first three
        // wheels in that order. More values than wheels throws IndexOutOfBoundsException, and
        // fewer values leave the remaining wheels as they are.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        click(withText(root, "确定"));
    }

    /** Picks a picture from the gallery (拍照/从相册选择 → 从相册选择), as the gallery returns it. */
    private static byte[] pickPicture(Activity act) throws Exception {
        // Per the method's comment, this row is 从相册选择, which must start an ACTION_PICK activity
        // for a result.
        click(dialog().findViewById(R.id.linear_select));
        ShadowActivity shadow = shadowOf(act);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Writes a fresh 8×8 PNG to the cache directory, overwriting any earlier picked.png. Its
        // bytes are both what the app uploads and what the caller later compares.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the result back on the same intent that was requested, with RESULT_OK and the
        // file's Uri as data, just as a gallery reply would.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Lets onActivityResult and the upload it starts run before the caller waits for the
        // toast.
        idle();
        return Files.readAllBytes(png.toPath());
    }

    /**
     * Fetches the whole body at the URL the server stored, so it can be compared byte for byte
     * with the picked file.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void changeThePasswordWithAnSmsCode() {
        // The old password is used for the first login and again at the end, to show that it is
        // refused after the change.
        String phone = "13500000004", old = "team223456";
        Activity main = mainLoggedIn(phone, old);
        Activity zhyaq = tap(main, mine(main).findViewById(R.id.linear_zhyaq));
        assertTrue(withText(zhyaq.getWindow().getDecorView(), "账号与安全").isShown());
        Activity pwd = tap(zhyaq, zhyaq.findViewById(R.id.linear_change_pwd));
        assertTrue(fragment(pwd) instanceof FrgXiugaiMima);
        assertEquals(phone, ((EditText) pwd.findViewById(R.id.et_phone)).getText().toString());
        click(pwd.findViewById(R.id.tv_get_code));
        // Polls until the server has recorded a code for this phone, which happens only after the
        // tap's request reaches it.
        waitUntil("the code", () -> server.getSmsCode(phone) != null);
        type(pwd, R.id.et_new_pwd, "newpass1");
        // The code field is still empty here, yet the toast is the mismatch message, so the form
        // checks that the passwords match before it looks at the code.
        type(pwd, R.id.et_confirm_pwd, "newpass2");
        click(pwd.findViewById(R.id.btn_finish));
        assertEquals("两次输入的密码不一致", toast());
        type(pwd, R.id.et_confirm_pwd, "newpass1");
        type(pwd, R.id.et_code, server.getSmsCode(phone));
        click(pwd.findViewById(R.id.btn_finish));
        waitUntil("the change", pwd::isFinishing);

        // Clearing the token drops the session, so the next call makes a fresh login rather than
        // reusing the old one.
        PrefUtil.putString("Authorization", "", main);
        LoginByUsername.init(main, phone, old);
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(F.isLoginNoSkip(main));
        login(main, phone, "newpass1");
    }

    @Test
    public void bindAndUnbindWeibo() {
        Activity main = mainLoggedIn(ADMIN, ADMIN_PW);
        Activity zhyaq = tap(main, mine(main).findViewById(R.id.linear_zhyaq));
        Activity third = tap(zhyaq, zhyaq.findViewById(R.id.linear_third_login));
        View bound = third.findViewById(R.id.tv_wb_ybd), unbound = third.findViewById(R.id.tv_wb_wbd);
        waitUntil("未绑定", () -> unbound.isShown() && !bound.isShown());

        // The same row toggles: the first tap binds and sets openid_wb, and the second unbinds it.
        // The label pair must show exactly one of tv_wb_ybd and tv_wb_wbd at a time.
        click(third.findViewById(R.id.linear_wb));
        waitUntil("已绑定", () -> bound.isShown() && !unbound.isShown());
        assertEquals("绑定成功", toast());
        assertEquals("standin_sinaweibo", me(main).get("openid_wb").getAsString());

        click(third.findViewById(R.id.linear_wb));
        waitUntil("未绑定", () -> unbound.isShown() && !bound.isShown());
        assertEquals("解绑成功", toast());
        // Unbinding leaves openid_wb as an empty string rather than removing the field.
        assertEquals("", me(main).get("openid_wb").getAsString());
    }

    @Test
    public void editTheProfile() throws Exception {
        Activity main = mainLoggedIn(USER, USER_PW);
        View my = mine(main);
        Activity grzl = tap(main, my.findViewById(R.id.linear_grzl));
        waitUntil("the profile", () -> text(grzl.getWindow().getDecorView(), R.id.et_name).equals("张三"));

        click(grzl.findViewById(R.id.linear_name));
        Dialog name = dialog();
        ((EditText) name.findViewById(R.id.et_adress)).setText("");
        click(name.findViewById(R.id.tv_submit));
        assertEquals("请输入姓名", toast());
        ((EditText) name.findViewById(R.id.et_adress)).setText("李雷");
        click(name.findViewById(R.id.tv_submit));
        waitUntil("the name", () -> "姓名修改成功".equals(toast()));

        click(grzl.findViewById(R.id.linear_xb));
        // One visible wheel here; value 1 shows 女 on screen and is stored as user_sex 0, as the
        // check further down requires.
        pick(1);
        waitUntil("the sex", () -> text(grzl.getWindow().getDecorView(), R.id.et_xb).equals("女"));

        click(grzl.findViewById(R.id.linear_sr));
        // The month wheel is 1-based: 5 shows as 05 in 1990/05/20.
        pick(1990, 5, 20);
        waitUntil("the birthday", () -> "生日修改成功".equals(toast()));
        assertEquals("1990/05/20", text(grzl.getWindow().getDecorView(), R.id.et_sr));

        // The meter-number dialog reuses the et_adress field and tv_submit button of the name
        // dialog.
        click(grzl.findViewById(R.id.linear_dbh));
        ((EditText) dialog().findViewById(R.id.et_adress)).setText("3201009999");
        click(dialog().findViewById(R.id.tv_submit));
        waitUntil("the meter number", () -> "电表号修改成功".equals(toast()));

        click(grzl.findViewById(R.id.linear_tx));
        byte[] picture = pickPicture(grzl);
        waitUntil("the avatar", () -> "头像修改成功".equals(toast()));

        JsonObject u = me(main);
        assertEquals("李雷", u.get("user_name").getAsString());
        assertEquals(0, u.get("user_sex").getAsInt());
        // user_birth holds seconds. Multiplying by 1000 gives milliseconds for Date, and the value
        // is formatted in the default time zone.
        assertEquals("1990/05/20", new SimpleDateFormat("yyyy/MM/dd").format(new Date(u.get("user_birth").getAsLong() * 1000)));
        assertEquals("3201009999", u.get("electric_code").getAsString());
        assertArrayEquals(picture, download(u.get("user_header").getAsString()));
        // my is the 我的 view taken at the start; it is still live and now shows the new name.
        assertEquals("李雷", text(my, R.id.tv_name));
    }

    @Test
    public void certifyTheCompany() throws Exception {
        Activity main = mainLoggedIn(TEAM, TEAM_PW);
        // Before certification, the FrgShebeiShenqing form closes itself at once and shows
        // 请进行企业认证.
        Activity form = open(FrgShebeiShenqing.class, NoTitleAct.class);
        waitUntil("the form to close", form::isFinishing);
        assertEquals("请进行企业认证", toast());

        View my = mine(main);
        // The tv_company label reads 企业待认证 for an uncertified account, and tapping it opens the
        // certification screen.
        waitUntil("企业待认证", () -> text(my, R.id.tv_company).equals("企业待认证"));
        Activity qyrz = tap(main, my.findViewById(R.id.tv_company));
        type(qyrz, R.id.et_name, "李四");
        type(qyrz, R.id.et_phone, TEAM);
        type(qyrz, R.id.et_qymc, "江宁电力工程有限公司");
        type(qyrz, R.id.et_qydz, "南京市江宁区天元路2号");
        type(qyrz, R.id.et_xydm, "91320115MA00TEST01");
        click(qyrz.findViewById(R.id.btn_submit));
        // Every text field is filled, so the only thing refused here is the missing licence
        // picture.
        assertEquals("请上传企业营业执照", toast());
        click(qyrz.findViewById(R.id.selectMultiPhotoView).findViewById(R.id.nice_iv_head));
        byte[] licence = pickPicture(qyrz);
        click(qyrz.findViewById(R.id.btn_submit));
        waitUntil("the certification", qyrz::isFinishing);

        JsonObject company = null;
        // Keeps the last row with this name if there are several.
        for (JsonElement e : server.rows("companies")) {
            if (e.getAsJsonObject().get("name").getAsString().equals("江宁电力工程有限公司")) company = e.getAsJsonObject();
        }
        assertEquals("91320115MA00TEST01", company.get("code").getAsString());
        assertArrayEquals(licence, download(company.get("code_img").getAsString()));
        // The user row's company_id links the account to the new company row.
        assertEquals(company.get("id").getAsString(), me(main).get("company_id").getAsString());
        waitUntil("the company on 我的", () -> text(my, R.id.tv_company).equals("江宁电力工程有限公司"));

        // Once certified, the same form stays open and fills et_company from the company.
        Activity again = open(FrgShebeiShenqing.class, NoTitleAct.class);
        waitUntil("the form", () -> text(again.getWindow().getDecorView(), R.id.et_company).equals("江宁电力工程有限公司"));
        assertFalse(again.isFinishing());
    }
}
