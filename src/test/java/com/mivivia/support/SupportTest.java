/*
 * Robolectric tests of the support features. They drive the real fragments through AppTest's open,
 * click, dialog and toast helpers, then check what a screen shows, what the server stored, or
 * which intent the app started. The helpers at the top read a TextView, grant permissions on the
 * shadow application, and take the dial intent out of the shadow's queue of started activities.
 * The call test chains three roles in one run: it logs in as user, team and admin in turn, and
 * each later step needs data an earlier request put on the server. The cache and push tests touch
 * process-wide state: Glide's single instance and JPush's stopped flag.
 */
package com.mivivia.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivivia.AppTest;
import com.mivivia.R;
import com.mivivia.bean.yh.AddTaskBean;
import com.mivivia.bean.zulin.GoodOrderPlaceBean;
import com.mivivia.frg.main.FrgMain;
import com.mivivia.frg.my.FrgSetting;
import com.mivivia.frg.my.FrgYjfk;
import com.mivivia.frg.my.gly.FrgGlyDingdanXiangqing;
import com.mivivia.frg.my.gly.FrgGlyXuqiu;
import com.mivivia.frg.my.yh.FrgWodeBaoxiu;
import com.mivivia.frg.qx.yh.FrgYhBeijiedan;
import com.mivivia.frg.zulin.FrgZulinDetail2;
import com.mivivia.function.qx.td.TaskRepair;
import com.mivivia.function.qx.yh.AddTask;
import com.mivivia.function.zulin.GoodOrderPlace;
import com.zenrilin.base.BaseActivity;
import com.zenrilin.base.IndexAct;
import com.zenrilin.base.TitleAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Feedback, phone calls, clearing the cache, push on/off, opening a push notification. */
public class SupportTest extends AppTest {

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The number the dialer was opened with (permission requests in between are skipped). */
    private static String dialed() {
        idle();
        Intent i;
        // Intents are taken from the shadow's queue one by one until a dial intent turns up. Those
        // passed over are gone for later calls, and an empty queue fails the test.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_DIAL.equals(i.getAction())) return i.getDataString();
        }
        // fail throws, so the return is never reached.
        fail("the dialer was not opened");
        return null;
    }

    private static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** Address, problem and a photo from the gallery: the photo is uploaded and the server holds the feedback. */
    @Test
    public void feedbackWithAPhoto() throws IOException {
        // Granted before the screen opens, so the photo pick below gives an ACTION_PICK intent.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login(launch(), USER, USER_PW);
        Activity act = open(FrgYjfk.class, TitleAct.class);
        EditText name = act.findViewById(R.id.et_name);
        // The name is filled in later from the user's profile, and the field is locked, so the
        // test waits instead of reading it at once.
        waitUntil("name from the profile", () -> "张三".equals(name.getText().toString()));
        assertFalse(name.isEnabled());

        // The address is checked before the content, so each empty field gives its own toast in
        // turn.
        click(act.findViewById(R.id.btn_submit));
        assertEquals("请输入联系地址", toast());
        ((EditText) act.findViewById(R.id.et_adress)).setText("南京市玄武区中山路1号");
        click(act.findViewById(R.id.btn_submit));
        assertEquals("请填写您的问题", toast());
        ((EditText) act.findViewById(R.id.et_content)).setText("报修后没有收到短信通知");

        // The picked photo is a small file written to the app's cache. Only its upload, as one
        // stored URL, is checked.
        File photo = new File(act.getCacheDir(), "feedback.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        click(act.findViewById(R.id.nice_iv_head));
        click(dialog().findViewById(R.id.linear_select));
        // The picker is started for result, so the shadow holds its intent, and receiveResult
        // answers it with the file's URI.
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        click(act.findViewById(R.id.btn_submit));
        // The screen starting to finish marks a successful submit. After that, exactly one
        // feedback row must hold the typed fields and one image URL under the server's /files/.
        Activity screen = act;
        waitUntil("screen closed", screen::isFinishing);
        JsonArray rows = server.rows("feedback");
        assertEquals(1, rows.size());
        JsonObject f = rows.get(0).getAsJsonObject();
        assertEquals("报修后没有收到短信通知", f.get("content").getAsString());
        assertEquals("南京市玄武区中山路1号", f.get("address").getAsString());
        assertEquals(1, f.getAsJsonArray("imgs").size());
        String url = f.getAsJsonArray("imgs").get(0).getAsString();
        // The URL is the assertion message, so a failed prefix check shows it.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/files/"));
    }

    /** The dialer opens with the number of the lister of a good, a repairer and a buyer. */
    @Test
    public void callsOpenTheDialer() {
        grant(Manifest.permission.CALL_PHONE);
        Activity good = open(FrgZulinDetail2.class, TitleAct.class, "good_id", "3");
        // The call link gets its listener only once the good has loaded, so the wait is on that
        // listener.
        waitUntil("good", () -> good.findViewById(R.id.linear_call).hasOnClickListeners());
        click(good.findViewById(R.id.linear_call));
        // The tap shows a confirm dialog, and only btn_call in it starts the dial.
        click(dialog().findViewById(R.id.btn_call));
        assertEquals("tel:13800000001", dialed());

        // A repairer: the user reports, the team accepts, the user calls the repairer.
        login(good, USER, USER_PW);
        // A bean with only content and an image is enough for the server to accept the task. The
        // size check of 1 requires the tasks table to start empty.
        AddTaskBean task = new AddTaskBean();
        task.setContent("配电箱跳闸");
        task.setImgs(server.getBaseUrl() + "/files/banner_1.png");
        AddTask.init(good, task);
        waitUntil("task", () -> server.rows("tasks").size() == 1);
        // The first row is the task just made, since the table was empty.
        String taskId = server.rows("tasks").get(0).getAsJsonObject().get("id").getAsString();
        login(good, TEAM, TEAM_PW);
        TaskRepair.init(good, taskId);
        // State 1 marks the team's acceptance. The user logs back in to open the accepted task
        // with state 1 in its extras.
        waitUntil("accepted", () -> server.rows("tasks").get(0).getAsJsonObject().get("state").getAsInt() == 1);
        login(good, USER, USER_PW);
        Activity repair = open(FrgYhBeijiedan.class, TitleAct.class, "task_id", taskId, "state", 1);
        waitUntil("task info", () -> repair.findViewById(R.id.linear_lxbxy).hasOnClickListeners());
        click(repair.findViewById(R.id.linear_lxbxy));
        // The repairer's number is the team account's phone, TEAM.
        assertEquals("tel:" + TEAM, dialed());

        // A buyer: the user orders a good, the admin calls the buyer from the order.
        GoodOrderPlaceBean order = new GoodOrderPlaceBean();
        order.setGood_id("3");
        order.setNum(1);
        order.setAddress_name("张三");
        order.setAddress_phone("13800000009");
        order.setAddress("南京市玄武区中山路1号");
        order.setStart_at(1767225600L);
        order.setEnd_at(1767312000L);
        // A one-slot array holds the order number because a lambda can only capture effectively
        // final locals. The wait polls it until the listener fills it.
        final String[] sn = {null};
        // The order is placed while the user from the repair step is still logged in.
        GoodOrderPlace.init(repair, order).setOnGetDataListener(r -> sn[0] = r.getOrder_sn());
        waitUntil("order", () -> sn[0] != null);
        login(repair, ADMIN, ADMIN_PW);
        Activity detail = open(FrgGlyDingdanXiangqing.class, TitleAct.class, "order_sn", sn[0]);
        waitUntil("order detail", () -> detail.findViewById(R.id.btn_call).hasOnClickListeners());
        click(detail.findViewById(R.id.btn_call));
        // The dial uses the address phone set on the order.
        assertEquals("tel:13800000009", dialed());
    }

    /** 清除缓存 clears Glide's disk cache and shows the new size. */
    @Test
    public void clearingTheCacheShowsTheNewSize() throws IOException {
        // Glide is a process-wide single instance; each test has its own app folders.
        Glide.tearDown();
        // Writing 2048 bytes into Glide's photo cache folder must show as 2.00KB (2048 / 1024 = 2,
        // with two decimals).
        File cache = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cached_image.0"))) {
            out.write(new byte[2048]);
        }
        Activity act = open(FrgSetting.class, TitleAct.class);
        assertEquals("2.00KB", text(act, R.id.tv_huancun));
        click(act.findViewById(R.id.linear_huancun));
        // Runs the main-looper tasks due within 50 ms, after which the label must show the emptied
        // cache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("0.00KB", text(act, R.id.tv_huancun));
    }

    /** Push off and on through PushDialog, remembered across visits of 设置. */
    @Test
    public void pushOffAndOn() {
        Activity act = open(FrgSetting.class, TitleAct.class);
        // Push starts out on. In PushDialog, tv_cancel turns it off and tv_submit turns it on, and
        // each choice updates both the label and JPush's stopped flag.
        assertEquals("开启", text(act, R.id.tv_push));
        click(act.findViewById(R.id.linear_push));
        click(dialog().findViewById(R.id.tv_cancel));
        assertEquals("关闭", text(act, R.id.tv_push));
        assertTrue(JPushInterface.isPushStopped(act));

        // A fresh settings screen that still shows 关闭 proves the choice was stored, not just held
        // by the first screen.
        Activity again = open(FrgSetting.class, TitleAct.class);
        assertEquals("关闭", text(again, R.id.tv_push));
        click(again.findViewById(R.id.linear_push));
        click(dialog().findViewById(R.id.tv_submit));
        assertEquals("开启", text(again, R.id.tv_push));
        assertFalse(JPushInterface.isPushStopped(again));
    }

    /**
     * Opening a notification brings up the app and FrgMain opens the screen for its type, also
     * when the app was not running (once FrgMain is up, after the agreement).
     */
    @Test
    public void openingAPushNotificationOpensItsScreen() {
        // The extras are JSON. push_type and push_user_type pick the screen: bdtz with user type 3
        // leads to FrgGlyXuqiu.
        JPushInterface.deliverNotificationOpened(RuntimeEnvironment.getApplication(), "有新的需求",
                "{\"push_type\":\"bdtz\",\"order_sn\":\"\",\"push_user_type\":3}");
        idle();
        // next(null) is the first activity started, the launcher IndexAct. Its agreement dialog
        // must be accepted before FrgMain opens.
        Activity index = next(null);
        assertTrue(index instanceof IndexAct);
        click(dialog().findViewById(R.id.tv_submit));
        Activity main = next(index);
        assertTrue(fragment(main) instanceof FrgMain);
        Intent cold;
        // Intents with no component are passed over, and the first with one must name FrgGlyXuqiu
        // as its fragment. If none has a component, cold becomes null and the loop throws.
        do cold = shadowOf(main).getNextStartedActivity(); while (cold.getComponent() == null); // the permission prompt
        assertEquals(FrgGlyXuqiu.class.getName(), cold.getStringExtra(BaseActivity.EXTRA_CLASSNAME));

        login(main, USER, USER_PW);
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // With the app running, qxjd for user type 1 leads to FrgWodeBaoxiu in a TitleAct.
        JPushInterface.deliverNotificationOpened(main, "您的报修已被接单",
                "{\"push_type\":\"qxjd\",\"order_sn\":\"\",\"push_user_type\":1}");
        idle();
        // Latest first: the screen FrgMain opened, after the app was brought up.
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(TitleAct.class.getName(), screen.getComponent().getClassName());
        assertEquals(FrgWodeBaoxiu.class.getName(), screen.getStringExtra(BaseActivity.EXTRA_CLASSNAME));
        // Next in the queue is the earlier start of IndexAct, and main still shows FrgMain.
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(IndexAct.class.getName(), launch.getComponent().getClassName());
        assertTrue(fragment(main) instanceof FrgMain);
    }
}
