package com.mivivia.repairteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.mivivia.R;
import com.mivivia.frg.qx.td.FrgTdDaijiedan;
import com.mivivia.frg.qx.td.FrgTdWeixiuzhong;
import com.mivivia.frg.qx.td.FrgTdYichufa;
import com.mivivia.frg.qx.td.FrgTdYidaoda;
import com.mivivia.frg.qx.td.FrgTdYijiedan;
import com.mivivia.frg.qx.td.FrgTdYiwancheng;
import com.zenrilin.base.TitleAct;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The repair team member's jobs on a task.
 */
public class RepairTeamTest extends RepairTest {
    static final String A = "变压器 干式变压器抢修";

    /** A waiting task's screen shows the report; 接单 gives it to the member and opens 已接单. */
    @Test
    public void acceptWaitingTask() {
        Activity main = home();
        String id = report(main, "1", "11", "111");
        as(main, TEAM, TEAM_PW);
        // The screen is opened directly with the task's id, without going through the panel.
        Activity act = open(FrgTdDaijiedan.class, TitleAct.class, "task_id", id);
        waitUntil("the task", () -> text(act, R.id.tv_device).equals("干式变压器"));
        assertEquals("地下配电室", text(act, R.id.tv_place));
        assertEquals("是", text(act, R.id.tv_emergency));
        click(act.findViewById(R.id.btn_accept));
        waitUntil("accepted", act::isFinishing);
        // Accepting sets state 1 and assigns the task to user "2".
        assertEquals(1, task(id).get("state").getAsInt());
        assertEquals("2", str(task(id), "repair_user_id"));
        assertTrue(fragment(next(act)) instanceof FrgTdYijiedan);
    }

    /** The route estimate shows; 出发 asks for the arrival time, then sets off and opens 已出发. */
    @Test
    public void setArrivalTimeAndDepart() {
        Activity main = home();
        String id = report(main, "1", "11", "111");
        advance(main, id, 1);
        // Location, storage and phone permissions are granted before open creates the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        Activity act = open(FrgTdYijiedan.class, TitleAct.class, "task_id", id);
        // The route is ready once the distance text ends with its 米 unit.
        waitUntil("the route", () -> text(act, R.id.tv_fix_distance).endsWith("米"));
        assertEquals("1.0分钟", text(act, R.id.tv_fix_time));
        click(act.findViewById(R.id.btn_go));
        // Without an arrival time, 出发 only shows a toast and the task stays in state 1.
        assertEquals("请选择预计到达时间", toast());
        assertEquals(1, num(task(id), "state"));

        click(act.findViewById(R.id.tv_fix_arrive_time));
        // The picker's preset time is accepted unchanged.
        click(withText(dialog().getWindow().getDecorView(), "确定"));
        String eta = text(act, R.id.tv_fix_arrive_time);
        click(act.findViewById(R.id.btn_go));
        waitState(id, 2);
        // arrive_at holds seconds, so it is multiplied by 1000 for Date; for example, 90 becomes
        // 90000 ms. Both sides use the default time zone, and the pattern drops seconds.
        assertEquals(eta, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(task(id), "arrive_at") * 1000)));
        Activity off = next(act);
        assertTrue(fragment(off) instanceof FrgTdYichufa);
        waitUntil("已出发", () -> text(off, R.id.tv_fix_arrive_time).equals(eta));
        // The distance carries over unchanged to the 已出发 screen.
        assertEquals(text(act, R.id.tv_fix_distance), text(off, R.id.tv_fix_distance));
    }

    /** 已出发 reports the arrival and opens 已到达. */
    @Test
    public void reportArrival() {
        Activity main = home();
        String id = report(main, "1", "11", "111");
        advance(main, id, 2);
        Activity act = open(FrgTdYichufa.class, TitleAct.class, "task_id", id);
        // Distances in kilometres keep two decimals, as in 1.50公里.
        waitUntil("the estimate", () -> text(act, R.id.tv_fix_distance).equals("1.50公里"));
        assertEquals("2.0分钟", text(act, R.id.tv_fix_time));
        click(act.findViewById(R.id.btn_submit));
        waitState(id, 3);
        assertTrue(num(task(id), "arrive_real_at") > 0);
        assertTrue(fragment(next(act)) instanceof FrgTdYidaoda);
    }

    /** On site, photos and the assessment are needed; 处理 uploads them and starts the repair. */
    @Test
    public void assessOnSiteAndStartRepair() throws Exception {
        Activity main = home();
        String id = report(main, "1", "11", "111");
        advance(main, id, 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        Activity act = open(FrgTdYidaoda.class, TitleAct.class, "task_id", id);
        waitUntil("the task", () -> text(act, R.id.tv_device).equals("干式变压器"));
        click(act.findViewById(R.id.btn_fix));
        // The photo is checked before the text fields, so the first toast asks for a photo.
        waitUntil("no photo", () -> "请上传维修前图片".equals(toast()));
        pickPhoto(act, act.findViewById(R.id.selectMultiPhotoView_pre));
        click(act.findViewById(R.id.btn_fix));
        waitUntil("no description", () -> "请填写维修信息".equals(toast()));
        // Failed checks leave the task in state 3.
        assertEquals(3, num(task(id), "state"));

        ((EditText) act.findViewById(R.id.et_wxfafygs)).setText("3小时 800元");
        ((EditText) act.findViewById(R.id.et_fix_info)).setText("更换跳闸的断路器");
        // Both fields are required; the cost text is stored exactly as typed under "cost".
        click(act.findViewById(R.id.btn_fix));
        waitState(id, 5);
        JsonObject t = task(id);
        assertEquals("更换跳闸的断路器", str(t, "start_content"));
        assertEquals("3小时 800元", str(t, "cost"));
        assertEquals("东城区", str(t, "start_area"));
        String img = t.getAsJsonArray("start_imgs").get(0).getAsString();
        // Uploaded photos are stored as URLs under the test server's /files/test_ path; on failure
        // the message shows the actual value.
        assertTrue(img, img.startsWith(server.getBaseUrl() + "/files/test_"));
        assertTrue(fragment(next(act)) instanceof FrgTdWeixiuzhong);
    }

    /** Or the member gives the task up on site; the screen closes. */
    @Test
    public void giveUpTaskOnSite() {
        Activity main = home();
        String id = report(main, "1", "11", "111");
        advance(main, id, 3);
        Activity act = open(FrgTdYidaoda.class, TitleAct.class, "task_id", id);
        waitUntil("the task", () -> text(act, R.id.tv_device).equals("干式变压器"));
        ((EditText) act.findViewById(R.id.et_fix_info)).setText("需停电后另行处理");
        // The cancel reason is read from the same et_fix_info field that holds the repair notes.
        click(act.findViewById(R.id.btn_cancel));
        // Giving up moves the task to state 4, the cancelled state.
        waitState(id, 4);
        assertEquals("需停电后另行处理", str(task(id), "cancel_reason"));
        waitUntil("closed", act::isFinishing);
    }

    /** Photos and notes are needed; 完成 uploads them, opens 已完成, and the user sees it finished. */
    @Test
    public void finishRepairWithPhotos() throws Exception {
        Activity main = home();
        String id = report(main, "1", "11", "111");
        advance(main, id, 5);
        Activity act = open(FrgTdWeixiuzhong.class, TitleAct.class, "task_id", id);
        waitUntil("the task", () -> text(act, R.id.tv_device).equals("干式变压器"));
        click(act.findViewById(R.id.btn_finish));
        // The after-repair photo is checked before the notes.
        assertEquals("请上传维修后图片", toast());
        pickPhoto(act, act.findViewById(R.id.selectMultiPhotoView_after));
        click(act.findViewById(R.id.btn_finish));
        assertEquals("请填写维修信息", toast());

        ((EditText) act.findViewById(R.id.et_fix_info)).setText("已恢复供电");
        click(act.findViewById(R.id.btn_finish));
        // 完成 moves the task to state 6 (已完成).
        waitState(id, 6);
        JsonObject t = task(id);
        assertEquals("已恢复供电", str(t, "finish_content"));
        assertTrue(t.getAsJsonArray("finish_imgs").get(0).getAsString().startsWith(server.getBaseUrl() + "/files/test_"));
        Activity done = next(act);
        assertTrue(fragment(done) instanceof FrgTdYiwancheng);
        waitUntil("已完成", () -> text(done, R.id.tv_after_record).equals("已恢复供电"));
        // The pre-repair note set when the task was advanced shows beside the new one.
        assertEquals("更换开关", text(done, R.id.tv_pre_record));

        // The customer's 我的报修 list shows the same task as 已完成.
        as(main, USER, USER_PW);
        tab(main, "我的");
        click(main.findViewById(R.id.linear_wdbx));
        Activity mine = next(main);
        waitUntil("我的报修", () -> rows(mine).contains(A + "|已完成"));
    }
}
