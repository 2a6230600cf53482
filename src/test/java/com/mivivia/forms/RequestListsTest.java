/*
 * Checks 我的需求 and the admin's 需求管理 against forms submitted straight through AddForm. The user's
 * list and detail show a request as 未处理 with its content, and the call button dials the service
 * number. The admin filters to 智能运维, opens a request, records a result, and the detail, the list
 * and the server row all turn to handled.
 */
package com.mivivia.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.mivivia.R;
import com.mivivia.bean.znyw.AddFormBean;
import com.mivivia.frg.my.gly.FrgGlyMianban;
import com.mivivia.function.znyw.AddForm;
import com.zenrilin.base.TitleAct;
import com.zenrilin.utils.PrefUtil;

import org.junit.Test;

/** 我的需求 and the admin's 需求管理 with the handling result. */
public class RequestListsTest extends FormsTest {

    /** Submits a form as the logged-in user through the app's own request class. */
    private void request(Activity act, String code, String content) {
        // Builds the request with a fixed name, phone and company. The phone is the number the
        // admin's detail later dials.
        AddFormBean bean = new AddFormBean();
        bean.setForm_code(code);
        bean.setName("张三");
        bean.setPhone("13800000001");
        bean.setCompany_name("金陵示例电气有限公司");
        bean.setContent(content);
        bean.setCompany_wt_name("");
        // Counts the rows before the call and waits for exactly one more, so the helper returns
        // only once the server has stored the form.
        int before = server.rows("forms").size();
        AddForm.init(act, bean);
        waitUntil("the request", () -> server.rows("forms").size() == before + 1);
    }

    @Test
    public void myRequestsListAndDetail() {
        // Grants the permissions, CALL_PHONE among them, before the call buttons are tapped.
        grantAll();
        Activity main = home(USER, USER_PW);
        request(main, "sbsq", "需要发电机");
        tap(root(main), "我的");
        click(main.findViewById(R.id.linear_wdxq));
        Activity list = next(main);
        // An sbsq form is listed as 设备申请 with the state 未处理.
        waitUntil("my requests", () -> withText(root(list), "设备申请") != null);
        assertTrue(withText(root(list), "未处理") != null);
        tap(root(list), "设备申请");
        Activity detail = next(list);
        waitUntil("the detail", () -> text(detail, R.id.tv_state).length() > 0);
        assertEquals("未处理", text(detail, R.id.tv_state));
        assertEquals("需要发电机", text(detail, R.id.tv_other_detail));
        // This form type shows its content under 其他需求 and hides the area row.
        assertEquals("其他需求", text(detail, R.id.tv_other));
        assertFalse(detail.findViewById(R.id.tv_area).isShown());
        click(detail.findViewById(R.id.btn_call));
        // For the user, the call button dials the service number rather than the requester.
        assertEquals("tel:4008000000", started(detail).getDataString());
    }

    @Test
    public void adminHandlesARequest() {
        grantAll();
        Activity main = home(USER, USER_PW);
        request(main, "dwfw", "请来代维");
        request(main, "sbsq", "需要发电机");
        // Clearing the token drops the user's session so that the login below runs for the admin.
        PrefUtil.putString("Authorization", "", main);
        login(main, ADMIN, ADMIN_PW);

        Activity panel = open(FrgGlyMianban.class, TitleAct.class);
        click(panel.findViewById(R.id.linear_xqgl));
        Activity list = next(panel);
        assertTrue(withText(root(list), "需求管理") != null);
        waitUntil("all requests", () -> withText(root(list), "设备申请") != null);
        // The 智能运维 filter hides the sbsq row and shows the dwfw request as 智能运维.代维服务.
        click(list.findViewById(R.id.linear_znyw));
        waitUntil("the 智能运维 group", () -> withText(root(list), "设备申请") == null);
        assertTrue(withText(root(list), "智能运维.代维服务") != null);
        tap(root(list), "智能运维.代维服务");

        Activity detail = next(list);
        waitUntil("the detail", () -> text(detail, R.id.tv_state).length() > 0);
        assertEquals("未处理", text(detail, R.id.tv_state));
        assertEquals("请来代维", text(detail, R.id.tv_other_detail));
        click(detail.findViewById(R.id.tv_phone));
        // The phone field dials the requester's number set by request.
        assertEquals("tel:13800000001", started(detail).getDataString());

        // On the admin's detail the same button opens the handling screen instead of dialling.
        click(detail.findViewById(R.id.btn_call));
        Activity handle = next(detail);
        click(handle.findViewById(R.id.btn_finish));
        // An empty result is refused with this toast, and the screen stays open.
        assertEquals("填写本次处理结果", toast());
        type(handle, R.id.et_result, "已安排班组上门");
        click(handle.findViewById(R.id.btn_finish));
        waitUntil("the handling screen to close", handle::isFinishing);

        // The detail refreshes to 已处理 with the result and hides the button once the handling
        // screen closes.
        waitUntil("the detail to show it handled", () -> "已处理".equals(text(detail, R.id.tv_state)));
        assertEquals("已安排班组上门", text(detail, R.id.tv_result_detail));
        assertFalse(detail.findViewById(R.id.btn_call).isShown());
        waitUntil("the list to show it handled", () -> withText(root(list), "已处理") != null);
        JsonObject row = saved("dwfw");
        // Handling marks the row read (is_read 1) and stores the result text. With the filter on,
        // no 未处理 row is left in the list.
        assertEquals(1, row.get("is_read").getAsInt());
        assertEquals("已安排班组上门", field(row, "result"));
        assertNull(withText(root(list), "未处理"));
    }
}
