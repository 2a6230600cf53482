/*
 * Drives the service request forms through the app's screens and checks both what each screen
 * shows and the row the test server stores. Each test logs in through home, opens a form from a
 * tile with form, and ends with submit; saved and field then read the stored row back. The tests
 * expect saved to give null while no row has been stored. The live-line form also exercises its
 * intro dialog, hotline dialog and case page, and a login without a company is turned away. The
 * hub test loops over a table of tile names, which id turns into resource ids.
 */
package com.mivivia.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.mivivia.R;
import com.mivivia.frg.znyw.FrgContentDetail;

import org.junit.Test;

/**
 * The path the plain service forms share (不停电作业 with 介绍/案例/客服), the company gate,
 * and each hub's forms (电力技术, 安全工器具, 综合能源, 设备申请).
 */
public class ServiceFormTest extends FormsTest {

    @Test
    public void liveLineWorkWithIntroCaseAndHotline() {
        grantAll();
        Activity main = home(USER, USER_PW);
        Activity form = form(main, R.id.linear_btdzy);
        assertEquals("不停电作业", text(form, R.id.tv_title));
        assertEquals("金陵示例电气有限公司", text(form, R.id.et_company));
        // The company is prefilled and the field is disabled, so the company_name checked after
        // submit can only be this value.
        assertFalse(form.findViewById(R.id.et_company).isEnabled());

        // The introduction opens by itself, and again on 介绍.
        Dialog intro = shown(R.id.tv_content);
        // shown hands back the dialog that holds the given view, so the content text and the close
        // button are looked up in that dialog rather than in the form.
        assertEquals("带电作业，检修期间不中断供电。", ((android.widget.TextView) intro.findViewById(R.id.tv_content)).getText().toString());
        click(intro.findViewById(R.id.btn_close));
        assertFalse(intro.isShowing());
        click(form.findViewById(R.id.ibtn_jieshao));
        assertEquals("不停电作业", ((android.widget.TextView) shown(R.id.tv_content).findViewById(R.id.tv_title)).getText().toString());
        // Closed here so the intro dialog is not still open when the hotline dialog is looked up.
        click(dialog().findViewById(R.id.btn_close));

        // 客服: the platform hotline, dialled on 拨打电话.
        click(form.findViewById(R.id.btn_kefu));
        assertEquals("4008000000", ((android.widget.TextView) shown(R.id.tv_phone).findViewById(R.id.tv_phone)).getText().toString());
        click(dialog().findViewById(R.id.btn_call));
        // ACTION_DIAL only fills in the dialer with the number; it does not place the call.
        Intent dial = started(form);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008000000", dial.getDataString());

        // 案例: the type's case page.
        click(form.findViewById(R.id.ibtn_anli));
        // The case page starts after a delay, so the test polls for a queued activity before next
        // takes it.
        waitUntil("the case page", () -> shadowOf(form).peekNextStartedActivity() != null);
        Activity page = next(form);
        assertTrue(fragment(page) instanceof FrgContentDetail);
        // Only the prefix is compared, so parameters appended after the type and id do not break
        // the check.
        assertTrue(page.getIntent().getStringExtra("url").startsWith("http://web.service.example/#/?type=2&id=30"));

        // An empty name is rejected with a toast before anything reaches the server, which is why
        // no btdzy row exists yet.
        type(form, R.id.et_name, "");
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请填写真实姓名", toast());
        assertNull(saved("btdzy"));

        type(form, R.id.et_name, "张工");
        type(form, R.id.et_detail, "10kV线路带电接火");
        submit(form);
        JsonObject row = saved("btdzy");
        assertEquals("张工", field(row, "name"));
        // The phone was never typed on the form, so it comes from the logged-in account.
        assertEquals("13800000001", field(row, "phone"));
        assertEquals("金陵示例电气有限公司", field(row, "company_name"));
        assertEquals("10kV线路带电接火", field(row, "content"));
    }

    @Test
    public void aUserWithoutCompanyIsAskedToCertify() {
        // The TEAM account is used because it has no company.
        Activity main = home(TEAM, TEAM_PW);
        click(main.findViewById(R.id.linear_btdzy));
        Activity form = next(main);
        // The form opens, then finishes itself, so next still returns it and the test waits for
        // isFinishing before reading the toast.
        waitUntil("the form to close", form::isFinishing);
        assertEquals("请进行企业认证", toast());
    }

    /** Each hub tile opens its form with its own title; one form of each kind submits its code. */
    @Test
    public void hubTilesOpenTheirForms() {
        Activity main = home(USER, USER_PW);
        // The first entry of each row is the hub tile on the main screen; each later entry is
        // "tileId:title" or "tileId:title:code". For example, "linear_sbcg:设备采购:sbcg" splits into
        // three parts, so that form is filled, submitted and read back with saved("sbcg");
        // "linear_qdty:储能" has two parts, so its form only has its title checked.
        String[][] hubs = {
                {"linear_dljs", "linear_dwfw:用电咨询", "linear_qdty:用电设计", "linear_sbzd:用电报装", "linear_sbcg:设备采购:sbcg"},
                {"linear_zhny", "linear_dwfw:光伏:gf", "linear_qdty:储能", "linear_sbzd:能效治理", "linear_sbcg:能源托管", "linear_yccb:其他"},
                {"linear_syjc", "linear_dwfw:安全工器具检测:xsfw"}};
        for (String[] hub : hubs) {
            click(main.findViewById(id(hub[0])));
            Activity hubScreen = next(main);
            for (int i = 1; i < hub.length; i++) {
                String[] tile = hub[i].split(":");
                // The same tile ids, such as linear_dwfw, appear in more than one hub, and the
                // title checked on the next line tells their forms apart.
                Activity form = form(hubScreen, id(tile[0]));
                assertEquals(tile[1], text(form, R.id.tv_title));
                if (tile.length > 2) {
                    type(form, R.id.et_detail, tile[1] + "需求");
                    submit(form);
                    assertEquals(tile[1] + "需求", field(saved(tile[2]), "content"));
                } else {
                    // Forms with no code are finished without submitting, so the hub screen is
                    // back on top for the next tile.
                    form.finish();
                }
            }
        }
        // Each stored row carries its hub's form_type, which is the hub tile name without its
        // "linear_" prefix: linear_zhny gives zhny.
        assertEquals("dljs", field(saved("sbcg"), "form_type"));
        assertEquals("zhny", field(saved("gf"), "form_type"));
        assertEquals("syjc", field(saved("xsfw"), "form_type"));
    }

    @Test
    public void equipmentApplicationFromTheRentalTab() {
        Activity main = home(USER, USER_PW);
        tap(root(main), "租赁");
        // The tile is checked for both existence and isShown, because it can exist in the view
        // tree before the rental tab is showing.
        waitUntil("the rental tab", () -> main.findViewById(R.id.linear_sbsq) != null
                && main.findViewById(R.id.linear_sbsq).isShown());
        Activity form = form(main, R.id.linear_sbsq);
        type(form, R.id.et_detail, "需要一台500kVA箱变");
        submit(form);
        assertEquals("需要一台500kVA箱变", field(saved("sbsq"), "content"));
    }

    /**
     * Resolves a resource id from its name in the app's package, so the hub table can hold plain
     * strings; getIdentifier returns 0 for a name it does not know.
     */
    private static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
    }
}
