package com.mivivia.rental;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivia.AppTest;
import com.mivivia.bean.zulin.GoodOrderPlaceBean;
import com.mivivia.function.my.SendOrder;
import com.mivivia.function.zulin.GoodOrderPlace;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What the rental tests share: finding and tapping what is on screen, pickers, placing an order. */
public abstract class RentalBase extends AppTest {

    /** The permissions the main screen asks for at start, and the phone's. */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE);
    }

    protected static void tab(Activity main, String name) {
        View v = shown(main.getWindow().getDecorView(), name);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static final long FUTURE = 1904083200L, PAST = 1704067200L, DAY = 86400;

    protected Activity userHome() {
        Activity main = home();
        login(main, USER, USER_PW);
        return main;
    }

    protected static JsonObject order(String sn) {
        for (JsonElement e : server.rows("orders")) {
            if (e.getAsJsonObject().get("order_sn").getAsString().equals(sn)) return e.getAsJsonObject();
        }
        throw new AssertionError("no order " + sn);
    }

    /** Places a 3-day order for one item through the app's own request class, as 确认订单 does. */
    protected static String place(Activity act, String goodId, long start) {
        GoodOrderPlaceBean b = new GoodOrderPlaceBean();
        b.setGood_id(goodId);
        b.setSpecs_name("1".equals(goodId) ? "100kW 柴油" : "2".equals(goodId) ? "400kVA" : null);
        b.setNum(1);
        b.setAddress_name("张三");
        b.setAddress_phone(USER);
        b.setAddress("南京市玄武区中山路1号");
        b.setStart_at(start);
        b.setEnd_at(start + 3 * DAY);
        String[] sn = {null};
        GoodOrderPlace.init(act, b).setOnGetDataListener(bean -> sn[0] = bean.getOrder_sn());
        waitUntil("order placed", () -> sn[0] != null);
        return sn[0];
    }

    /** The payment (a test's own call), then the admin ships the order; the user is logged in again. */
    protected void ship(Activity act, String sn) {
        assertTrue(server.markPaid(sn));
        login(act, ADMIN, ADMIN_PW);
        SendOrder.init(act, sn, "顺丰速运", "SF1234567890");
        waitUntil("shipped", () -> order(sn).get("state").getAsInt() == 2);
        login(act, USER, USER_PW);
    }

    /** Sets the shown wheels of the open picker (a date: year, month, day; options: indexes) and confirms. */
    protected static void pick(int... values) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        int k = 0;
        for (NumberPicker w : wheels) {
            if (w.getVisibility() == View.VISIBLE && k < values.length) w.setValue(values[k++]);
        }
        click(shown(dialog().getWindow().getDecorView(), "确定"));
    }

    protected static <T extends View> void collect(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
        }
    }

    protected static void enter(EditText e) {
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    protected static void clickText(View root, String text) {
        View v = shown(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** The first view showing this text that is on screen (withText also finds hidden ones). */
    protected static View shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = shown(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
