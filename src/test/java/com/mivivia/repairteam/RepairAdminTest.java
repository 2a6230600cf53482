package com.mivivia.repairteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.mivivia.R;
import com.mivivia.frg.my.gly.FrgGlyQiangxiuguanli;
import com.mivivia.frg.qx.gly.FrgGlyDingdan;
import com.mivivia.frg.qx.gly.FrgGlyPaidan;
import com.mivivia.frg.qx.gly.FrgGlyXiangqing;
import com.mivivia.frg.qx.yh.FrgYhPingJia;
import com.mivivia.function.qx.yh.TaskCancel;
import com.zenrilin.base.TitleAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The admin's 抢修管理; one task title per test. */
public class RepairAdminTest extends RepairTest {
    /**
     * Rows are read as "title|state" strings, one title per report, so D is the task reported with
     * "1", "12", "121".
     */
    static final String A = "变压器 干式变压器抢修", B = "开关柜 高压开关柜抢修", C = "电缆线路 高压电缆抢修",
            D = "变压器 油浸式变压器抢修";

    /** 我的 -> 管理员面板 -> 抢修管理 lists the waiting tasks; 派单 gives one to a team member. */
    @Test
    public void dispatchWaitingTask() {
        Activity main = home();
        // The second report is cancelled at once and reaches state 4, so the waiting list must
        // leave it out.
        String id = report(main, "1", "11", "111");
        String cancelled = report(main, "1", "12", "121");
        TaskCancel.init(main, cancelled);
        waitState(cancelled, 4);

        as(main, ADMIN, ADMIN_PW);
        tab(main, "我的");
        assertTrue(main.findViewById(R.id.linear_glymb).isShown());
        click(main.findViewById(R.id.linear_glymb));
        Activity panel = next(main);
        click(panel.findViewById(R.id.linear_qxgl));
        Activity list = next(panel);
        assertTrue(fragment(list) instanceof FrgGlyQiangxiuguanli);
        waitUntil("未派单", () -> rows(list).contains(A + "|未派单"));
        assertFalse(rows(list).toString().contains(D));
        tapRow(list, A);
        Activity act = next(list);
        assertTrue(fragment(act) instanceof FrgGlyPaidan);
        waitUntil("the task", () -> text(act, R.id.tv_device).equals("干式变压器"));
        // Sending before a member is picked only shows a toast and leaves the task waiting.
        click(act.findViewById(R.id.btn_send));
        assertEquals("请选择您指派的抢修队员", toast());

        // The first team's first member is 李四, who is stored as user "2" of team "1".
        pickMember(act, 0, 0);
        assertEquals("李四", text(act, R.id.tv_select_team));
        click(act.findViewById(R.id.btn_send));
        waitState(id, 1);
        assertEquals("2", str(task(id), "repair_user_id"));
        assertEquals("1", str(task(id), "repair_team_id"));
        waitUntil("closed", act::isFinishing);
        // The list reloads after the dispatch screen closes, so the task leaves 未派单.
        waitUntil("refreshed", () -> !rows(list).contains(A + "|未派单"));

        click(list.findViewById(R.id.linear_has_delivery));
        // The cancelled task is listed under 已派单 too, but tapping it opens nothing and only shows
        // a toast.
        waitUntil("已派单", () -> rows(list).contains(A + "|已派单") && rows(list).contains(D + "|已派单"));
        tapRow(list, D);
        assertEquals("该订单已被取消", toast());
    }

    /** 派单详情 of an accepted task shows its member; 更改 gives it to another. */
    @Test
    public void reassignAcceptedTask() {
        Activity main = home();
        String id = report(main, "2", "21", "211");
        advance(main, id, 1);
        as(main, ADMIN, ADMIN_PW);
        Activity list = open(FrgGlyQiangxiuguanli.class, TitleAct.class);
        click(list.findViewById(R.id.linear_has_delivery));
        waitUntil("已派单", () -> rows(list).contains(B + "|已派单"));
        tapRow(list, B);
        Activity act = next(list);
        assertTrue(fragment(act) instanceof FrgGlyXiangqing);
        waitUntil("the member", () -> text(act, R.id.tv_select_team).equals("李四"));
        // 更改 before a new pick only shows a toast.
        click(act.findViewById(R.id.btn_change));
        assertEquals("请选择您指派的抢修队员", toast());

        // The first team's second member is 王五, user "4"; the task stays in state 1.
        pickMember(act, 0, 1);
        assertEquals("王五", text(act, R.id.tv_select_team));
        click(act.findViewById(R.id.btn_change));
        waitUntil("reassigned", () -> str(task(id), "repair_user_id").equals("4"));
        assertEquals(1, num(task(id), "state"));
        waitUntil("closed", act::isFinishing);
    }

    /** 订单详情 follows the task through its states, and 查看评价 shows the customer's rating. */
    @Test
    public void followTaskAndReadRating() throws Exception {
        Activity main = home();
        String id = report(main, "3", "31", "311");
        // In state 2 (已出发) the screen shows the 发布时间 label and no photos yet.
        advance(main, id, 2);
        as(main, ADMIN, ADMIN_PW);
        Activity list = open(FrgGlyQiangxiuguanli.class, TitleAct.class);
        click(list.findViewById(R.id.linear_all));
        waitUntil("全部", () -> rows(list).contains(C + "|已派单"));
        tapRow(list, C);
        Activity off = next(list);
        assertTrue(fragment(off) instanceof FrgGlyDingdan);
        waitUntil("已出发", () -> text(off, R.id.tv_state).equals("已出发"));
        // Only the "20" prefix of the year is checked, so the exact time never matters.
        assertTrue(text(off, R.id.tv_time).startsWith("发布时间：20"));
        assertEquals("李四", text(off, R.id.tv_fix_name));
        assertEquals(TEAM, text(off, R.id.tv_fix_phone));
        assertEquals("一号抢修队", text(off, R.id.tv_builder));
        assertFalse(off.findViewById(R.id.selectMultiPhotoView_pre).isShown());

        // In state 5 (维修中) the label turns to 到达时间 and the pre-repair photos show.
        advance(main, id, 5);
        // The admin signs in again after each advance, before the same list row is reopened.
        as(main, ADMIN, ADMIN_PW);
        tapRow(list, C);
        Activity repairing = next(list);
        waitUntil("维修中", () -> text(repairing, R.id.tv_state).equals("维修中"));
        assertTrue(text(repairing, R.id.tv_time).startsWith("到达时间：20"));
        assertEquals("更换开关", text(repairing, R.id.tv_pre_record));
        assertTrue(repairing.findViewById(R.id.selectMultiPhotoView_pre).isShown());
        assertFalse(repairing.findViewById(R.id.selectMultiPhotoView_after).isShown());

        // In state 7 (已评价) the screen shows the 评价时间 label and the after-repair note.
        advance(main, id, 7);
        as(main, ADMIN, ADMIN_PW);
        tapRow(list, C);
        Activity rated = next(list);
        waitUntil("已评价", () -> text(rated, R.id.tv_state).equals("已评价"));
        assertTrue(text(rated, R.id.tv_time).startsWith("评价时间：20"));
        assertEquals("已恢复供电", text(rated, R.id.tv_after_record));
        click(rated.findViewById(R.id.linear_ckpj));
        Activity rating = next(rated);
        assertTrue(fragment(rating) instanceof FrgYhPingJia);
        waitUntil("the rating", () -> text(rating, R.id.et_evaluation).equals("来得很快"));
        assertEquals(3f, stars(rating, R.id.star_attitude), 0);
    }

    /** 选择团队: the team and member wheels of the picker, then 确定. */
    private static void pickMember(Activity act, int team, int member) {
        click(act.findViewById(R.id.tv_select_team));
        // dialog() is null until the picker opens, and the title text tells it apart from any
        // other dialog.
        waitUntil("the picker", () -> dialog() != null && dialog().isShowing()
                && withText(dialog().getWindow().getDecorView(), "选择抢修队员") != null);
        View picker = dialog().getWindow().getDecorView();
        // Wheels come back in layout order, so index 0 is the team and index 1 is the member.
        List<NumberPicker> wheels = wheels(picker, new ArrayList<NumberPicker>());
        wheels.get(0).setValue(team);
        wheels.get(1).setValue(member);
        click(withText(picker, "确定"));
    }

    /**
     * Collects every NumberPicker under v depth-first, appending them to out in layout order.
     * NumberPicker is itself a ViewGroup, so it is matched first and its own children are never
     * searched.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
