package com.mivivia.repairteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mivivia.R;
import com.mivivia.frg.my.td.FrgQiangxiuduiMianban;
import com.mivivia.frg.qx.td.FrgTdDaijiedan;
import com.mivivia.frg.qx.td.FrgTdPingJia;
import com.mivivia.frg.qx.td.FrgTdYijiedan;
import com.mivivia.frg.qx.td.FrgTdYipingjia;
import com.mivivia.frg.qx.td.FrgTdYiwancheng;
import com.mivivia.function.qx.yh.TaskCancel;
import com.zenrilin.base.TitleAct;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The repair team's panel and its finished and rated tasks; one task title per task. */
public class RepairTeamPanelTest extends RepairTest {
    static final String A = "变压器 干式变压器抢修", B = "开关柜 高压开关柜抢修", C = "电缆线路 高压电缆抢修",
            D = "变压器 油浸式变压器抢修", E = "开关柜 低压开关柜抢修";

    /** 我的 -> 抢修队面板 lists the team's tasks by tab; a tap opens the task's screen by its state. */
    @Test
    public void panelListsTasksByTabAndOpensThemByState() {
        Activity main = home();
        String a = report(main, "1", "11", "111");
        String b = report(main, "2", "21", "211");
        String c = report(main, "3", "31", "311");
        // Both b and c are accepted, and then the customer cancels c, so each tab has a task of
        // its own.
        advance(main, b, 1);
        advance(main, c, 1);
        as(main, USER, USER_PW);
        TaskCancel.init(main, c);
        waitState(c, 4);
        tab(main, "我的");
        // A plain user does not see the team panel entry.
        assertFalse(main.findViewById(R.id.linear_qxdmb).isShown());

        as(main, TEAM, TEAM_PW);
        // A team member sees the team panel but not the admin panel.
        assertTrue(main.findViewById(R.id.linear_qxdmb).isShown());
        assertFalse(main.findViewById(R.id.linear_glymb).isShown());
        click(main.findViewById(R.id.linear_qxdmb));
        Activity panel = next(main);
        assertTrue(fragment(panel) instanceof FrgQiangxiuduiMianban);
        // containsAll checks only which rows are present, not their order.
        waitUntil("the list", () -> rows(panel).containsAll(Arrays.asList(C + "|已取消", B + "|已接单", A + "|待接单")));

        click(panel.findViewById(R.id.linear_serving));
        // Comparing with equals also proves the tab holds no other row.
        waitUntil("服务中", () -> rows(panel).equals(Collections.singletonList(B + "|已接单")));
        click(panel.findViewById(R.id.linear_cancel));
        waitUntil("取消", () -> rows(panel).equals(Collections.singletonList(C + "|已取消")));
        tapRow(panel, C);
        // A cancelled task opens no screen and only shows a toast.
        assertEquals("该订单已被取消", toast());

        click(panel.findViewById(R.id.linear_all));
        waitUntil("全部", () -> rows(panel).contains(A + "|待接单"));
        tapRow(panel, A);
        Activity waiting = next(panel);
        assertTrue(fragment(waiting) instanceof FrgTdDaijiedan);
        // The screen receives the task through the "task_id" extra.
        assertEquals(a, waiting.getIntent().getStringExtra("task_id"));
        // The panel stays usable beneath the opened screen, so the next row is tapped on it.
        tapRow(panel, B);
        assertTrue(fragment(next(panel)) instanceof FrgTdYijiedan);
    }

    /** 已完成 and 已评价 open the finished task with its records, and the customer's rating. */
    @Test
    public void reviewFinishedTasksAndRating() throws Exception {
        Activity main = home();
        String done = report(main, "1", "12", "121");
        String rated = report(main, "2", "22", "221");
        // State 6 is 已完成 and state 7 is 已评价; D and E are the titles of these two tasks.
        advance(main, done, 6);
        advance(main, rated, 7);
        as(main, TEAM, TEAM_PW);
        Activity panel = open(FrgQiangxiuduiMianban.class, TitleAct.class);
        waitUntil("the list", () -> rows(panel).contains(D + "|已完成"));
        click(panel.findViewById(R.id.linear_finish));
        waitUntil("已完成", () -> rows(panel).equals(Collections.singletonList(D + "|已完成")));
        tapRow(panel, D);
        Activity finished = next(panel);
        assertTrue(fragment(finished) instanceof FrgTdYiwancheng);
        waitUntil("the records", () -> text(finished, R.id.tv_after_record).equals("已恢复供电"));
        assertEquals("更换开关", text(finished, R.id.tv_pre_record));

        click(panel.findViewById(R.id.linear_evaluate));
        waitUntil("已评价", () -> rows(panel).equals(Collections.singletonList(E + "|已评价")));
        tapRow(panel, E);
        Activity act = next(panel);
        assertTrue(fragment(act) instanceof FrgTdYipingjia);
        waitUntil("the task", () -> text(act, R.id.tv_after_record).equals("已恢复供电"));
        assertTrue(text(act, R.id.tv_time).startsWith("评价时间：20"));
        click(act.findViewById(R.id.linear_ckpj));
        Activity rating = next(act);
        assertTrue(fragment(rating) instanceof FrgTdPingJia);
        waitUntil("the rating", () -> text(rating, R.id.et_evaluation).equals("来得很快"));
        assertEquals(5f, stars(rating, R.id.star_time), 0);
        assertEquals(4f, stars(rating, R.id.star_quality), 0);
        assertEquals(3f, stars(rating, R.id.star_attitude), 0);
    }
}
