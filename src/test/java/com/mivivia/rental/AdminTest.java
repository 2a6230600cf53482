/*
 * Exercises the administrator's side of rental orders: listing them by state, shipping a paid
 * order and reading a customer's rating. Each test first acts as the seed customer, placing orders
 * with place, marking them paid on the test server or calling the customer's request classes, and
 * only then logs in as ADMIN, so the orders exist before the admin screens load them. States are
 * read straight from the server rows through order: the tests wait for 4 after a cancel, 2 after
 * shipping, 3 after receipt and 6 after a rating.
 */
package com.mivivia.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.mivivia.R;
import com.mivivia.frg.my.gly.FrgGlyDingdanXiangqing;
import com.mivivia.frg.my.gly.FrgGlyZulin;
import com.mivivia.frg.zulin.FrgDingdanXiangqing;
import com.mivivia.function.zulin.CancelOrder;
import com.mivivia.function.zulin.OrderEvaluate;
import com.mivivia.function.zulin.ReceiveOrder;
import com.zenrilin.base.TitleAct;

import org.junit.Test;

/** Rental administration; the orders are the seed customer's. */
public class AdminTest extends RentalBase {

    @Test
    public void listThePlatformsOrdersByStatusAndOpenOne() {
        Activity main = userHome();
        // Goods "3", "1" and "2" show up below as 绝缘工具套装, 柴油发电机组 and 箱式变压器, one under each state:
        // unpaid, to ship and cancelled.
        String unpaid = place(main, "3", FUTURE);
        String paid = place(main, "1", FUTURE);
        server.markPaid(paid);
        String cancelled = place(main, "2", FUTURE);
        // The cancel goes through the app's own request class, and the test waits until the server
        // row reaches state 4.
        CancelOrder.init(main, cancelled);
        waitUntil("cancelled", () -> order(cancelled).get("state").getAsInt() == 4);
        login(main, ADMIN, ADMIN_PW);

        tab(main, "我的");
        click(main.findViewById(R.id.linear_glymb));
        Activity panel = next(main);
        click(panel.findViewById(R.id.linear_zlgl));
        Activity orders = next(panel);
        assertTrue(fragment(orders) instanceof FrgGlyZulin);
        View list = orders.findViewById(R.id.mRecyclerView);
        // The opening tab lists every state at once, so all three labels must be on screen
        // together.
        waitUntil("all orders", () -> shown(list, "待支付") != null && shown(list, "待发货") != null && shown(list, "已取消") != null);
        click(orders.findViewById(R.id.linear_dfh));
        // Each filter tab reloads the list; shown counts only visible views, so labels from the
        // other states must be gone.
        waitUntil("to ship", () -> shown(list, "待支付") == null && shown(list, "已取消") == null);
        assertNotNull(shown(list, "柴油发电机组"));
        click(orders.findViewById(R.id.linear_yqx));
        waitUntil("cancelled", () -> shown(list, "待发货") == null && shown(list, "箱式变压器") != null);
        click(orders.findViewById(R.id.linear_dfk));
        waitUntil("unpaid", () -> shown(list, "已取消") == null && shown(list, "绝缘工具套装") != null);

        click(orders.findViewById(R.id.linear_dfh));
        waitUntil("to ship", () -> shown(list, "柴油发电机组") != null);
        // clickText climbs from the text to the first ancestor that has a click listener, which is
        // the order row.
        clickText(list, "柴油发电机组");
        Activity detail = next(orders);
        assertTrue(fragment(detail) instanceof FrgGlyDingdanXiangqing);
        waitUntil("detail", () -> shown(root(detail), "买家已付款，请发货") != null);
        // The detail shows the order number returned by place and the buyer name from its address.
        assertNotNull(shown(root(detail), paid));
        assertNotNull(shown(root(detail), "张三"));
    }

    @Test
    public void shipAPaidOrder() {
        Activity main = userHome();
        String sn = place(main, "1", FUTURE);
        server.markPaid(sn);
        login(main, ADMIN, ADMIN_PW);

        // The detail screen is opened directly with the order number as an extra, without going
        // through the list.
        Activity detail = open(FrgGlyDingdanXiangqing.class, TitleAct.class, "order_sn", sn);
        waitUntil("detail", () -> shown(root(detail), "买家已付款，请发货") != null);
        click(detail.findViewById(R.id.btn_pay));
        Activity form = next(detail);
        // The shipping form checks the courier first, then the tracking number, showing one toast
        // for each.
        click(form.findViewById(R.id.btn_finish));
        assertEquals("请选择物流公司", toast());
        click(form.findViewById(R.id.linear_wlgs));
        // Option 0 of the courier picker is 顺丰速运.
        pick(0);
        assertNotNull(shown(root(form), "顺丰速运"));
        click(form.findViewById(R.id.btn_finish));
        assertEquals("请填写物流单号", toast());
        ((EditText) form.findViewById(R.id.et_wldh)).setText("SF1234567890");
        click(form.findViewById(R.id.btn_finish));
        waitUntil("shipped", form::isFinishing);
        // The server row must now hold state 2, the chosen courier and the tracking number.
        assertEquals(2, order(sn).get("state").getAsInt());
        assertEquals("顺丰速运", order(sn).get("send_name").getAsString());
        assertEquals("SF1234567890", order(sn).get("order_send_code").getAsString());
        // The detail screen loads again once the shipping form has closed.
        waitUntil("detail reloaded", () -> shown(root(detail), "已发货，等待买家收货") != null);

        // the customer's order shows shipped
        login(main, USER, USER_PW);
        Activity mine = open(FrgDingdanXiangqing.class, TitleAct.class, "order_sn", sn);
        // Logged in as the customer again, the same order shows as awaiting receipt and offers
        // 确认收货.
        waitUntil("shipped for the customer", () -> shown(root(mine), "待收货") != null);
        assertNotNull(shown(root(mine), "确认收货"));
    }

    @Test
    public void viewACustomersRating() {
        Activity main = userHome();
        String sn = place(main, "3", PAST);
        ship(main, sn);
        ReceiveOrder.init(main, sn);
        waitUntil("finished", () -> order(sn).get("state").getAsInt() == 3);
        // Three scores, 4, 5 and 5, and a comment are sent; the server row then moves to state 6.
        OrderEvaluate.init(main, sn, 4, 5, 5, "很好");
        waitUntil("rated", () -> order(sn).get("state").getAsInt() == 6);
        login(main, ADMIN, ADMIN_PW);

        Activity detail = open(FrgGlyDingdanXiangqing.class, TitleAct.class, "order_sn", sn);
        waitUntil("detail", () -> shown(root(detail), "点击查看评价详情") != null);
        click(detail.findViewById(R.id.linear_state));
        Activity view = next(detail);
        EditText comment = view.findViewById(R.id.et_evaluation);
        // The stored comment is loaded into et_evaluation, so the test waits for it to appear
        // there.
        waitUntil("rating shown", () -> comment.getText().toString().equals("很好"));
        assertNotNull(shown(root(view), "已对本次进行评价"));
    }
}
