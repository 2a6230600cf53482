/*
 * Fills the 电力监理 form reached from linear_dljs and checks its refusals in order: service type,
 * voltage level, contractor. The contractor list appears only after a level is chosen and shows
 * the companies offering the chosen types at that level. Only one contractor can stay checked, and
 * the server stores the types, the level and the last contractor checked.
 */
package com.mivivia.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mivivia.R;

import org.junit.Test;

/** 电力监理: service types, a voltage level and a construction company that offers both. */
public class DlsgFormTest extends FormsTest {

    @Test
    public void supervisionWithAChosenContractor() {
        Activity main = home(USER, USER_PW);
        click(main.findViewById(R.id.linear_dljs));
        Activity dljs = next(main);
        Activity form = form(dljs, R.id.linear_yccb);
        assertEquals("电力监理", text(form, R.id.tv_title));
        ViewGroup services = form.findViewById(R.id.linear_service_type);
        // The four service types load from the server, so the test waits for them before tapping.
        waitUntil("the service types", () -> services.getChildCount() == 4);

        click(form.findViewById(R.id.btn_submit));
        assertEquals("请选择服务类型", toast());
        // Picks the first and third types, which are stored as "设备安装,设备调试", joined by a comma.
        click(services.getChildAt(0).findViewById(R.id.linear_item));   // 设备安装
        click(services.getChildAt(2).findViewById(R.id.linear_item));   // 设备调试
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请选择电压等级", toast());

        // The contractors listed are those offering both types at the chosen level.
        click(form.findViewById(R.id.tv_voltage_level));
        // Accepts the default level, 10kV, which fills the contractor list.
        confirmPicker();
        assertEquals("10kV", text(form, R.id.tv_voltage_level));
        ViewGroup units = form.findViewById(R.id.linear_sgdw);
        waitUntil("the contractors", () -> units.getChildCount() == 2);
        assertEquals("华东示例电力工程有限公司", ((android.widget.TextView) units.getChildAt(0).findViewById(R.id.cb_sgdw)).getText().toString());
        assertEquals("金陵示例电气安装公司", ((android.widget.TextView) units.getChildAt(1).findViewById(R.id.cb_sgdw)).getText().toString());
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请选择施工单位", toast());
        // None of the refused submits has reached the server.
        assertNull(saved("dlsg"));

        // Only one contractor stays chosen.
        click(units.getChildAt(0).findViewById(R.id.cb_sgdw));
        click(units.getChildAt(1).findViewById(R.id.cb_sgdw));
        // Checking the second contractor unchecks the first, so the saved company_sg_name is the
        // second one.
        assertEquals(false, ((android.widget.CheckBox) units.getChildAt(0).findViewById(R.id.cb_sgdw)).isChecked());
        submit(form);
        JsonObject row = saved("dlsg");
        assertEquals("设备安装,设备调试", field(row, "service_type"));
        assertEquals("10kV", field(row, "voltage_level"));
        assertEquals("金陵示例电气安装公司", field(row, "company_sg_name"));
    }
}
