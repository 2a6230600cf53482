/*
 * Covers the 智能运维 form, where the type picked from a popup decides both the code the row is stored
 * under and whether the 委托单位 row is shown. The first test keeps the default 代维服务 type, picks a
 * service tag and searches for a commissioning company, then checks each field of the stored dwfw
 * row. The second switches to the last of the four types and checks that the fields it hides are
 * stored as empty strings.
 */
package com.mivivia.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.mivivia.R;

import org.junit.Test;

/** 智能运维: the form type, a service tag, the 委托单位, fill and submit. */
public class ZnywFormTest extends FormsTest {

    @Test
    public void maintenanceRequestWithTagAndCommissioningCompany() {
        Activity main = home(USER, USER_PW);
        Activity form = form(main, R.id.linear_znyw);
        // The intro dialog opens by itself with the default type's title, and it is closed before
        // the form is used.
        assertEquals("代维服务", ((android.widget.TextView) shown(R.id.tv_content).findViewById(R.id.tv_title)).getText().toString());
        click(dialog().findViewById(R.id.btn_close));
        assertEquals("代维服务", text(form, R.id.tv_type));
        assertTrue(form.findViewById(R.id.linear_wtdw).isShown());

        click(form.findViewById(R.id.tv_service_type));
        // The picker's current selection is confirmed as it stands, and the test expects it to be
        // 设备安装.
        confirmPicker();
        assertEquals("设备安装", text(form, R.id.tv_service_type));

        // 委托单位: typing searches the companies by name; a row hands its name back.
        click(form.findViewById(R.id.tv_wtdw));
        // The search box and its result rows live in the dialog's own window, so that window's
        // decor view is the root for every lookup below.
        View search = shown(R.id.et_wtdw).getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_wtdw)).setText("苏州");
        // Results arrive after the request returns; the other company must be absent because the
        // search text filters it out.
        waitUntil("the companies", () -> withText(search, "苏州示例能源科技有限公司") != null);
        assertEquals(null, withText(search, "南京示例供电服务公司"));
        tap(search, "苏州示例能源科技有限公司");
        assertEquals("苏州示例能源科技有限公司", text(form, R.id.tv_wtdw));

        type(form, R.id.et_detail, "配电房代维一年");
        submit(form);
        JsonObject row = saved("dwfw");
        // The row is stored under the type's code, dwfw, while form_type is the form's own code,
        // znyw.
        assertEquals("znyw", field(row, "form_type"));
        assertEquals("苏州示例能源科技有限公司", field(row, "company_wt_name"));
        assertEquals("设备安装", field(row, "service_type"));
        assertEquals("配电房代维一年", field(row, "content"));
    }

    /** Another type from the popup is the submitted code, and has no 委托单位 row. */
    @Test
    public void otherTypeFromThePopup() {
        Activity main = home(USER, USER_PW);
        Activity form = form(main, R.id.linear_znyw);
        click(form.findViewById(R.id.tv_type));
        // The type list is a PopupWindow rather than a dialog, so it is taken from the application
        // shadow's latest popup.
        PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        ListView list = pop.getContentView().findViewById(R.id.mListView);
        assertEquals(4, list.getAdapter().getCount());
        // Position 3 is the last of the four types; no row view is passed, and the position
        // doubles as the item id.
        list.performItemClick(null, 3, 3);
        // idle lets the click's follow-up work run before the test checks that the popup is
        // closed.
        idle();
        assertFalse(pop.isShowing());
        assertEquals("远程抄表", text(form, R.id.tv_type));
        assertFalse(form.findViewById(R.id.linear_wtdw).isShown());

        submit(form);
        JsonObject row = saved("yccb");
        // The test expects the fields this type never shows to be stored as empty strings, not
        // left out.
        assertEquals("", field(row, "company_wt_name"));
        assertEquals("", field(row, "service_type"));
    }
}
