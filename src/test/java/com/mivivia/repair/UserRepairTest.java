/*
 * Tests the ordinary user's side of emergency repair under Robolectric. One test fills in and
 * submits the report form in the app; the others seed tasks straight over HTTP with the user's,
 * the team member's and the admin's tokens, then check how the user's list and detail screens show
 * each resulting state. post() carries every seeding call, and token(), addTask() and work() are
 * built on it. age() instead edits the server's stored row through reflection, because none of the
 * calls moves a task's creation time. Rows, tabs and buttons are found by their visible text
 * rather than by position, so lists that load in any order still match.
 */
package com.mivivia.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivia.AppTest;
import com.mivivia.R;
import com.mivivia.frg.my.yh.FrgWodeBaoxiu;
import com.mivivia.frg.qx.yh.FrgYhYiwancheng;
import com.zenrilin.base.TitleAct;
import com.zenrilin.utils.PrefUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Emergency repair for an ordinary user. The states after waiting come from the
 * seed repair team member and admin, through the server calls their screens send.
 */
public class UserRepairTest extends AppTest {

    @Test
    public void reportAFaultFromTheRepairTab() throws Exception {
        // Set before the app starts so that its location lookup reports this place. The first row
        // of the map list, the saved area and the latitude asserted below all come from these
        // values.
        System.setProperty("baidu.location.name", "新街口");
        System.setProperty("baidu.location.address", "南京市玄武区中山路1号");
        System.setProperty("baidu.location.province", "江苏省");
        System.setProperty("baidu.location.city", "南京市");
        System.setProperty("baidu.location.district", "玄武区");
        System.setProperty("baidu.location.lat", "32.0415");
        System.setProperty("baidu.location.lng", "118.7844");
        // Counting the rows beforehand means the new task can be looked up at index `before` once
        // it has been appended.
        int before = server.rows("tasks").size();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        Activity main = home();
        login(main, USER, USER_PW);
        tab(main, "抢修");
        View form = main.getWindow().getDecorView();
        // The name field is filled in from the logged-in user's info, which loads after the tab
        // opens.
        waitUntil("user info", () -> "张三".equals(text(form, R.id.et_name)));

        click(form.findViewById(R.id.tv_address));
        Activity map = next(main);
        click(map.findViewById(R.id.btn_finish));
        // Finishing the map screen with nothing picked is refused, and the screen stays open.
        assertEquals("请选择选择地址", toast());
        RecyclerView places = map.findViewById(R.id.act_recycleview);
        waitUntil("places", () -> places.getChildCount() > 0);
        assertEquals("新街口", text(places, R.id.tv_name));
        click(places.getChildAt(0).findViewById(R.id.linear_item));
        // Picking a place fills the editable address with its address. The edit that follows
        // overrides it, and that edited text reaches both the form and the saved task.
        assertEquals("南京市玄武区中山路1号", text(map.getWindow().getDecorView(), R.id.et_adress));
        ((EditText) map.findViewById(R.id.et_adress)).setText("南京市玄武区中山路1号东门");
        click(map.findViewById(R.id.btn_finish));
        assertTrue(map.isFinishing());
        assertEquals("南京市玄武区中山路1号东门", text(form, R.id.tv_address));

        ((EditText) form.findViewById(R.id.et_place)).setText("配电房二楼");
        pick(form, R.id.tv_select_device_voltage, "10kV");
        pick(form, R.id.tv_select_device_main_type, "变压器");
        // The fault-type list stays hidden until a device type has been chosen.
        assertFalse(form.findViewById(R.id.linear_problem).isShown());
        pick(form, R.id.tv_select_device_type, "干式变压器");
        View faults = form.findViewById(R.id.linear_problem);
        // Waits both for the option to exist and for its container to be shown, since a click on a
        // hidden view would prove nothing.
        waitUntil("fault types", () -> withText(faults, "异响") != null && faults.isShown());
        click(withText(faults, "异响"));
        ((EditText) form.findViewById(R.id.et_problem_detail)).setText("变压器有异响");
        // Ticking this box is what produces is_need_bd "1" in the saved task; addTask() sends "0".
        click(form.findViewById(R.id.cb_emergency));
        click(form.findViewById(R.id.btn_baoxiu));
        // Submitting with every other field filled is refused only because no photo has been
        // chosen.
        waitUntil("photo asked for", () -> "请选择故障图片".equals(toast()));

        View photos = form.findViewById(R.id.selectMultiPhotoView_problem);
        click(photos.findViewById(R.id.nice_iv_head));
        click(dialog().findViewById(R.id.linear_select));
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fault.png");
        // The PNG is written with ImageIO on the JVM side into the app's cache, so the picker's
        // result points at a real 4x4 image.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", img);
        // The picker was started from main, which hosts the form, so both the started Intent and
        // the reply belong to main.
        Intent pickIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        idle();
        // Opening the gallery again and cancelling keeps the photo already chosen.
        ViewGroup tiles = photos.findViewById(R.id.linear_photo);
        click(tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.nice_iv_head));
        click(dialog().findViewById(R.id.linear_select));
        // A cancelled result comes with a null Intent; the submit that follows succeeds only if
        // the first photo survived it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        click(form.findViewById(R.id.btn_baoxiu));
        waitUntil("submitted", () -> "抢修发布成功".equals(toast()));
        Activity list = next(main);
        // A successful submit opens the user's repair list, where the new task shows as waiting
        // for acceptance.
        assertTrue(fragment(list) instanceof FrgWodeBaoxiu);
        waitUntil("listed", () -> withText(list.getWindow().getDecorView(), "变压器 干式变压器抢修") != null);
        assertEquals("待接单", rowState(list.getWindow().getDecorView(), "变压器 干式变压器抢修"));
        // After success the form is reset, so the address goes back to its placeholder.
        assertEquals("点击选择", text(form, R.id.tv_address));

        JsonArray tasks = server.rows("tasks");
        assertEquals(before + 1, tasks.size());
        // The new task sits at index `before` because it was appended after the rows counted at
        // the start.
        JsonObject t = tasks.get(before).getAsJsonObject();
        assertEquals("张三", t.get("user_name").getAsString());
        assertEquals(USER, t.get("user_phone").getAsString());
        assertEquals("南京市玄武区中山路1号东门", t.get("address").getAsString());
        assertEquals("玄武区", t.get("area").getAsString());
        assertEquals("配电房二楼", t.get("address_detail").getAsString());
        assertEquals("32.0415", t.get("latitude").getAsString());
        // The chosen options reach the server as ids: 10kV gives "1", 干式变压器 gives "11" and 异响
        // gives "112". The fault ids are compared as JSON text, as an array holding one string.
        assertEquals("1", t.get("voltage_tag_id").getAsString());
        assertEquals("11", t.get("device_id").getAsString());
        assertEquals("[\"112\"]", t.get("gz_type_ids").toString());
        assertEquals("1", t.get("is_need_bd").getAsString());
        // State 0 is the state the list shows as 待接单.
        assertEquals(0, t.get("state").getAsInt());
        String url = t.getAsJsonArray("imgs").get(0).getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Reads the whole stored image and compares its byte count with the file that was picked.
        assertEquals(img.length(), c.getInputStream().readAllBytes().length);
    }

    @Test
    public void reportFormChecksItsFields() {
        int before = server.rows("tasks").size();
        Activity main = home();
        login(main, USER, USER_PW);
        tab(main, "抢修");
        View form = main.getWindow().getDecorView();
        waitUntil("user info", () -> "张三".equals(text(form, R.id.et_name)));
        click(form.findViewById(R.id.tv_select_device_type));
        // The device-type picker refuses to open until a main device has been chosen.
        assertEquals("请选择主设备", toast());
        ((EditText) form.findViewById(R.id.et_name)).setText("");
        click(form.findViewById(R.id.btn_baoxiu));
        waitUntil("name asked for", () -> "请输入您的姓名".equals(toast()));
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        click(form.findViewById(R.id.btn_baoxiu));
        waitUntil("address asked for", () -> "请选择故障地址".equals(toast()));
        // None of the refused submits added a task.
        assertEquals(before, server.rows("tasks").size());
    }

    @Test
    public void myRepairsByTabOpenEachState() throws Exception {
        Activity main = home();
        login(main, USER, USER_PW);
        // The app's own login token is used so that the seeded tasks belong to the user whose
        // screens are checked.
        String user = PrefUtil.getString("Authorization", "", main);
        String team = token(TEAM, TEAM_PW), admin = token(ADMIN, ADMIN_PW);
        // Six tasks are seeded in the same order as names[] below, one per main device and device
        // pair, from (1,11) to (3,32). The last two end up cancelled and timed out.
        addTask(user, "1", "11");
        String accepted = addTask(user, "1", "12");
        String repairing = addTask(user, "2", "21");
        String finished = addTask(user, "2", "22");
        post(user, "/task/task-cancel", "task_id", addTask(user, "3", "31"));
        age(addTask(user, "3", "32"));
        // Only `accepted` gets an admin assignment before the team's work; the other two are taken
        // by the team member directly with task-repair.
        post(admin, "/task/assign-repair", "task_id", accepted, "user_id", "2", "type", "1");
        // upTo 2 stops after setting off. 5 also arrives and starts the repair, and 6 finishes it;
        // each stage's content text shows up on the matching detail screen.
        work(team, accepted, 2);
        post(team, "/task/task-repair", "task_id", repairing);
        work(team, repairing, 5);
        post(team, "/task/task-repair", "task_id", finished);
        work(team, finished, 6);

        tab(main, "我的");
        click(main.findViewById(R.id.linear_wdbx));
        Activity list = next(main);
        View root = list.getWindow().getDecorView();
        String[] names = {"变压器 干式变压器抢修", "变压器 油浸式变压器抢修", "开关柜 高压开关柜抢修",
                "开关柜 低压开关柜抢修", "电缆线路 高压电缆抢修", "电缆线路 低压电缆抢修"};
        // Waiting for both the first and the last name means the whole list has loaded before any
        // row is checked.
        waitUntil("all my tasks", () -> withText(root, names[0]) != null && withText(root, names[5]) != null);
        // A timed-out or cancelled row opens no detail screen; tapping it only shows a toast.
        assertEquals("已超时", rowState(root, names[5]));
        tap(root, names[5]);
        assertEquals("该订单已超时", toast());
        tap(root, names[4]);
        assertEquals("该订单已被取消", toast());

        click(list.findViewById(R.id.linear_wait));
        // Each tab wait checks that the previous tab's row is gone and this tab's row is present,
        // so a stale list cannot pass.
        waitUntil("waiting tab", () -> withText(root, names[1]) == null && withText(root, names[0]) != null);
        tap(root, names[0]);
        Activity waiting = next(list);
        waitUntil("waiting task", () -> "干式变压器".equals(text(waiting, R.id.tv_device)));
        assertEquals("10kV", text(waiting, R.id.tv_device_voltage));
        // "否" follows from addTask() sending is_need_bd "0".
        assertEquals("否", text(waiting, R.id.tv_emergency));

        click(list.findViewById(R.id.linear_accept));
        waitUntil("accepted tab", () -> withText(root, names[0]) == null && withText(root, names[1]) != null);
        tap(root, names[1]);
        Activity taken = next(list);
        waitUntil("taken task", () -> "李四".equals(text(taken, R.id.tv_name)));
        assertEquals("已被接单", text(taken, R.id.tv_title));
        assertEquals("一号抢修队", text(taken, R.id.tv_builder));
        assertEquals(TEAM, text(taken, R.id.tv_phone));
        // The prefix check only confirms that a date follows the label; the exact arrival time
        // depends on the test's clock, since work() sets it an hour ahead.
        assertTrue(text(taken, R.id.tv_time).startsWith("预计到达：20"));
        // The fix info stays hidden until the repair has started.
        assertFalse(taken.findViewById(R.id.tv_fix_info).isShown());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(taken.findViewById(R.id.linear_lxbxy));
        Intent dial = shadowOf(taken).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The contact row dials, rather than calls, the team member's phone; the permission was
        // granted just before.
        assertEquals("tel:" + TEAM, dial.getDataString());

        click(list.findViewById(R.id.linear_serving));
        waitUntil("repairing tab", () -> withText(root, names[1]) == null && withText(root, names[2]) != null);
        tap(root, names[2]);
        Activity serving = next(list);
        // "更换熔断器" is the content work() sends with repair_type 5, and "已恢复供电" below is the content
        // sent with 6.
        waitUntil("repairing task", () -> "更换熔断器".equals(text(serving, R.id.tv_fix_info)));
        assertEquals("维修中", text(serving, R.id.tv_title));
        assertTrue(serving.findViewById(R.id.tv_fix_info).isShown());

        click(list.findViewById(R.id.linear_finish));
        waitUntil("finished tab", () -> withText(root, names[2]) == null && withText(root, names[3]) != null);
        tap(root, names[3]);
        Activity done = next(list);
        waitUntil("finished task", () -> "已恢复供电".equals(text(done, R.id.tv_fix_info)));
        assertEquals("在线评价", text(done, R.id.tv_pingjia));
        assertTrue(text(done, R.id.tv_time).startsWith("完成时间：20"));
    }

    @Test
    public void cancelAWaitingTask() throws Exception {
        Activity main = home();
        login(main, USER, USER_PW);
        String user = PrefUtil.getString("Authorization", "", main);
        String task = addTask(user, "3", "31");
        String gone = addTask(user, "3", "32");
        // Opens the list fragment directly in a TitleAct, without going through the tabs.
        Activity list = open(FrgWodeBaoxiu.class, TitleAct.class);
        View root = list.getWindow().getDecorView();
        waitUntil("my tasks", () -> withText(root, "电缆线路 高压电缆抢修") != null);

        // Cancelled elsewhere meanwhile: the server's refusal shows and the screen stays.
        tap(root, "电缆线路 低压电缆抢修");
        Activity stale = next(list);
        // The task is cancelled on the server after its detail has opened, so the screen still
        // offers to cancel it.
        post(user, "/task/task-cancel", "task_id", gone);
        click(stale.findViewById(R.id.linear_qxdd));
        waitUntil("refusal", () -> "抢修单当前状态为“已取消”，不能进行此操作".equals(toast()));
        assertFalse(stale.isFinishing());

        assertEquals("待接单", rowState(root, "电缆线路 高压电缆抢修"));
        tap(root, "电缆线路 高压电缆抢修");
        Activity waiting = next(list);
        waitUntil("task info", () -> "高压电缆".equals(text(waiting, R.id.tv_device)));
        click(waiting.findViewById(R.id.linear_qxdd));
        waitUntil("cancelled", waiting::isFinishing);
        // A cancel made by the user leaves the task in state 4, and the list picks this up when it
        // reloads.
        assertEquals(4, taskRow(task).get("state").getAsInt());
        waitUntil("list shows it cancelled", () -> "已取消".equals(rowState(root, "电缆线路 高压电缆抢修")));
    }

    @Test
    public void rateAFinishedTaskThenViewTheRating() throws Exception {
        Activity main = home();
        login(main, USER, USER_PW);
        String user = PrefUtil.getString("Authorization", "", main);
        String team = token(TEAM, TEAM_PW);
        // The extra gz_type_ids "111" gives the task exactly one fault type, which is why one
        // fault row is expected.
        String task = addTask(user, "1", "11", "gz_type_ids", "111");
        post(team, "/task/task-repair", "task_id", task);
        work(team, task, 6);

        Activity done = open(FrgYhYiwancheng.class, TitleAct.class, "task_id", task);
        ViewGroup faults = done.findViewById(R.id.linear_problem);
        waitUntil("finished task", () -> "在线评价".equals(text(done, R.id.tv_pingjia)));
        assertEquals(1, faults.getChildCount());
        click(done.findViewById(R.id.linear_zxpj));
        Activity rate = next(done);
        assertEquals("请对本次进行评价", text(rate, R.id.tv_pingjia));
        // Touches the third star of the time bar and the fourth star of the quality bar.
        touch(rate.findViewById(R.id.star_time), 3);
        touch(rate.findViewById(R.id.star_quality), 4);
        ((EditText) rate.findViewById(R.id.et_evaluation)).setText("到得很快");
        click(rate.findViewById(R.id.btn_submit));
        waitUntil("rated", rate::isFinishing);
        JsonObject row = taskRow(task);
        // Rating moves the finished task from state 6 to 7.
        assertEquals(7, row.get("state").getAsInt());
        assertEquals(3, row.get("star_finsh_time").getAsInt());
        assertEquals(4, row.get("star_finsh_quality").getAsInt());
        // The service bar was never touched and is saved as 5.
        assertEquals(5, row.get("star_service").getAsInt());
        assertEquals("到得很快", row.get("evaluate_content").getAsString());

        waitUntil("reloaded", () -> "查看评价".equals(text(done, R.id.tv_pingjia)));
        // Still a single fault row after the reload, so reloading replaces the rows rather than
        // adding to them.
        assertEquals(1, faults.getChildCount());
        click(done.findViewById(R.id.linear_zxpj));
        Activity view = next(done);
        waitUntil("the rating", () -> "到得很快".equals(text(view, R.id.et_evaluation)));
        assertEquals("已对本次进行评价", text(view, R.id.tv_pingjia));
        // In view mode the submit button is gone and the text cannot be edited.
        assertEquals(View.GONE, view.findViewById(R.id.btn_submit).getVisibility());
        assertFalse(view.findViewById(R.id.et_evaluation).isEnabled());
    }

    // ---- helpers ----

    /** The text of a view of the screen's own layout (the title bar has ids of its own). */
    private static String text(Activity screen, int id) {
        return text(fragment(screen).getView(), id);
    }

    private static String text(View root, int id) {
        // The view must exist and be a TextView; otherwise this throws instead of returning text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the row, tab or button showing this text. */
    private static void tap(View root, String text) {
        // withText may return an inner view, so the loop climbs to the nearest ancestor that has a
        // click listener. If no ancestor has one, the cast of the non-View root fails.
        View v = withText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    private static void tab(Activity main, String name) {
        tap(main.getWindow().getDecorView(), name);
    }

    /** The state a row of 我的报修 shows. */
    private static String rowState(View list, String name) {
        View v = withText(list, name);
        while (v.getId() != R.id.linear_item) v = (View) v.getParent();
        return text(v, R.id.tv_state);
    }

    /** Opens a picker of the form and confirms the option with this text. */
    private static void pick(View form, int id, String option) {
        click(form.findViewById(id));
        // The picker's options may still be loading, so the test waits until the dialog is showing
        // with its 确定 button.
        waitUntil(option, () -> dialog() != null && dialog().isShowing() && withText(dialog().getWindow().getDecorView(), "确定") != null);
        View root = dialog().getWindow().getDecorView();
        NumberPicker wheel = wheel(root);
        // The option's position in the displayed values becomes the wheel's value, which assumes
        // the wheel starts at 0. The assertEquals below catches an option that is missing or was
        // chosen wrongly.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        click(withText(root, "确定"));
        assertEquals(option, text(form, id));
    }

    /**
     * A depth-first search that returns the first NumberPicker found under v, or null if there is
     * none.
     */
    private static NumberPicker wheel(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker w = wheel(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Touches a star bar on its n-th star. */
    private static void touch(View bar, int star) {
        // With a density of 2, step is 60 px. For star 3, x = padding + 120 + 20, which lands a
        // third of the way into that star's step rather than on a boundary.
        float step = (22 + 8) * bar.getResources().getDisplayMetrics().density;
        float x = bar.getPaddingLeft() + (star - 1) * step + step / 3;
        // A down and an up at the same point make a tap; idle() then lets the bar's change take
        // effect.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }

    /** A form POST of plain values, which need no percent-encoding; the reply must be a success. */
    private static JsonObject post(String token, String path, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder b = new StringBuilder();
        // kv holds names and values in turn, and an odd count fails on kv[i + 1]. For example
        // ("task_id", "7", "type", "1") gives task_id=7&type=1.
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(kv[i + 1]);
        }
        c.getOutputStream().write(b.toString().getBytes("UTF-8"));
        JsonObject o = new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
        // The whole reply is the failure message, so a refusal shows its text in the test output.
        assertEquals(o.toString(), "0", o.get("code").getAsString());
        return o;
    }

    private static String token(String phone, String password) throws Exception {
        // The session token is taken from data.Authorization in the login reply.
        return post(null, "/user/login-by-username", "phone", phone, "password", password)
                .getAsJsonObject("data").get("Authorization").getAsString();
    }

    /** A task the user reports (AddTask's fields); its id. */
    private static String addTask(String user, String mainDevice, String device, String... more) throws Exception {
        String[] kv = {"user_name", "张三", "user_phone", USER, "address", "中山路1号", "address_detail", "配电房",
                "longitude", "118.78", "latitude", "32.04", "content", "停电", "imgs", server.getBaseUrl() + "/files/a.png",
                "device_main_id", mainDevice, "device_id", device, "is_need_bd", "0", "voltage_level", "1"};
        // The extra pairs are appended after the defaults; a key in `more` that repeats a default
        // is sent twice.
        String[] all = Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        post(user, "/task/add-task", all);
        JsonArray tasks = server.rows("tasks");
        // Returns the id of the last stored task, which assumes no other task was added between
        // the call and this read.
        return tasks.get(tasks.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** The team member with the accepted task: sets off, arrives, starts (5) and finishes (6). */
    private static void work(String team, String task, int upTo) throws Exception {
        // arrive_at is an hour after now, in seconds.
        post(team, "/task/repair-user-go", "task_id", task, "longitude", "118.80", "latitude", "32.06", "arrive_at",
                String.valueOf(System.currentTimeMillis() / 1000 + 3600), "estimate_distance", "2500", "estimate_time", "600");
        if (upTo == 2) return;
        post(team, "/task/repair-user-arrive", "task_id", task);
        post(team, "/task/change-repair-state", "task_id", task, "repair_type", "5",
                "imgs", server.getBaseUrl() + "/files/b.png", "content", "更换熔断器");
        if (upTo == 5) return;
        post(team, "/task/change-repair-state", "task_id", task, "repair_type", "6",
                "imgs", server.getBaseUrl() + "/files/c.png", "content", "已恢复供电");
    }

    /** Puts a waiting task's creation back an hour, past the server's timeout, as time would. */
    private static void age(String task) throws Exception {
        // Reaches the server's private store through reflection, so that the change lands on the
        // row the server itself reads. The store's monitor is held while the row is edited.
        Field f = server.getClass().getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(server);
        Method table = store.getClass().getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        synchronized (store) {
            for (Object t : (Iterable<?>) table.invoke(store, "tasks")) {
                JsonObject o = (JsonObject) t;
                // The task's creation time is set to an hour before now, in seconds.
                if (task.equals(o.get("id").getAsString())) o.addProperty("created_at", System.currentTimeMillis() / 1000 - 3600);
            }
        }
    }

    private static JsonObject taskRow(String id) {
        for (JsonElement t : server.rows("tasks")) {
            if (id.equals(t.getAsJsonObject().get("id").getAsString())) return t.getAsJsonObject();
        }
        // Fails the test outright when no task has this id.
        throw new AssertionError("no task " + id);
    }
}
