/*
 * Fills the 我要建桩 form, reached from the linear_cdfw tile, checking each missing field's toast in
 * order. It then confirms that the server stored the area, the address and the day, and that 我的 →
 * 我的建桩 lists the request and opens a detail showing the same values as 未处理.
 */
package com.mivivia.forms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivivia.R;

import org.junit.Test;

/** 我要建桩 (area, address, installation day), then 我的建桩 lists it and opens its detail. */
public class ChargerFormTest extends FormsTest {

    @Test
    public void chargingPileRequestThenMyPiles() {
        Activity main = home(USER, USER_PW);
        click(main.findViewById(R.id.linear_cdfw));
        Activity form = form(next(main), R.id.linear_dwfw);
        assertEquals("我要建桩", text(form, R.id.tv_title));

        // The checks run in a fixed order: area, then address, then installation day. Each tap is
        // refused with the toast for the first missing field.
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请选择省市区", toast());
        click(form.findViewById(R.id.tv_area));
        // Accepts the picker's default, which fills 江苏省南京市玄武区.
        confirmPicker();
        assertEquals("江苏省南京市玄武区", text(form, R.id.tv_area));
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请输入详细地址", toast());
        type(form, R.id.et_area_detail, "中山路1号");
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请选择安装日", toast());
        click(form.findViewById(R.id.tv_date));
        confirmPicker();
        String day = text(form, R.id.tv_date);
        // Ten characters is the yyyy-MM-dd form that the stored timestamp is compared in.
        assertEquals(10, day.length());
        submit(form);

        JsonObject row = saved("wyjz");
        assertEquals("江苏省南京市玄武区", field(row, "area_info"));
        assertEquals("中山路1号", field(row, "address"));
        // install_at holds seconds; multiplying by 1000 gives milliseconds for Date, formatted in
        // the default time zone.
        assertEquals(day, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(row.get("install_at").getAsLong() * 1000)));

        // 我的 → 我的建桩 → the request's detail.
        tap(root(main), "我的");
        click(main.findViewById(R.id.linear_wdjz));
        Activity list = next(main);
        // The list loads from the server, so the test waits for the address row before tapping it.
        waitUntil("my piles", () -> withText(root(list), "中山路1号") != null);
        tap(root(list), "中山路1号");
        Activity detail = next(list);
        waitUntil("the detail", () -> text(detail, R.id.tv_state).length() > 0);
        assertEquals("未处理", text(detail, R.id.tv_state));
        assertEquals("江苏省南京市玄武区", text(detail, R.id.tv_area));
        assertEquals("中山路1号", text(detail, R.id.tv_area_detail));
        assertEquals(day, text(detail, R.id.tv_date));
        View area = detail.findViewById(R.id.tv_area);
        assertEquals(true, area.isShown());
    }
}
