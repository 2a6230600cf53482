/*
 * Helpers the repair tests share. They run against the test server that AppTest provides. report
 * logs in as the user and sends an AddTask request. advance logs in as the team, and for its last
 * step as the user, and calls the request classes that move a task forward. After each request
 * these methods wait until the server's "tasks" rows show the change, so the next step starts from
 * the state the last one left. task, lastTask, str and num read those rows as Gson objects, while
 * text, rows, tapRow, stars and pickPhoto read and drive the screens.
 */
package com.mivivia.repairteam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivia.AppTest;
import com.mivivia.R;
import com.mivivia.bean.yh.AddTaskBean;
import com.mivivia.function.qx.td.ChangeRepairState;
import com.mivivia.function.qx.td.RepairUserArrive;
import com.mivivia.function.qx.td.RepairUserGo;
import com.mivivia.function.qx.td.TaskRepair;
import com.mivivia.function.qx.yh.AddTask;
import com.mivivia.function.qx.yh.RepairEvaluate;
import com.mivivia.view.star.RatingBar;
import com.zenrilin.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the repair jobs share: tasks made through the app's own request classes, and list rows. */
abstract class RepairTest extends AppTest {

    /** Logs in afresh with another account, and tells the screens as the login screen does. */
    protected void as(Activity act, String phone, String password) {
        // After logging in, the message with what 15 and an empty object goes only to the five
        // screens in the comma-separated list, as FrameTest shows for sentAll. idle lets them
        // handle it before the caller goes on.
        login(act, phone, password);
        Frame.HANDLERS.sentAll("FrgMain,FrgHomePage,FrgYhQiangxiu,FrgZulin,FrgMy", 15, "");
        idle();
    }

    /** Taps the bottom tab with this name on the main screen. */
    protected static void tab(Activity main, String name) {
        // The view showing the name may not be clickable itself, so the loop climbs its parents
        // until one has a click listener, and that one is tapped.
        View v = withText(main.getWindow().getDecorView(), name);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** The user reports a fault on the device (main, device, fault ids) through AddTask; its id. */
    protected String report(Activity act, String main, String device, String fault) {
        // A report always goes out as USER, whatever account was logged in before.
        as(act, USER, USER_PW);
        AddTaskBean b = new AddTaskBean();
        b.setUser_name("张三");
        b.setUser_phone(USER);
        b.setProvince("北京市");
        b.setCity("北京市");
        b.setArea("东城区");
        b.setAddress("北京市东城区东长安街1号");
        b.setAddress_detail("地下配电室");
        b.setLongitude("116.41");
        b.setLatitude("39.92");
        b.setContent("配电室停电");
        b.setImgs(server.getBaseUrl() + "/files/avatar_1.png");
        b.setDevice_main_id(main);
        b.setDevice_id(device);
        b.setGz_type_ids(fault);
        b.setIs_need_bd("1");
        b.setVoltage_level("1");
        // The row count is taken before sending, so the wait ends only once this report's row
        // exists. With 2 rows before, it waits for 3, and the new task is then read as the last
        // row.
        final int before = server.rows("tasks").size();
        AddTask.init(act, b);
        waitUntil("the report", () -> server.rows("tasks").size() > before);
        return str(lastTask(), "id");
    }

    /** Moves the task on to the state as its people do, through the app's request classes. */
    protected void advance(Activity act, String id, int state) {
        // The state is read once, before any step, so steps the task has already passed are
        // skipped. A task at 2 advanced to 5 runs only the arrive step and the step to 5.
        long at = num(task(id), "state");
        // The team logs in even when no step runs.
        as(act, TEAM, TEAM_PW);
        if (state >= 1 && at < 1) {
            TaskRepair.init(act, id);
            waitState(id, 1);
        }
        if (state >= 2 && at < 2) {
            // The departure time is one hour from now, in epoch seconds.
            RepairUserGo.init(act, id, "116.40", "39.91", System.currentTimeMillis() / 1000 + 3600, "1500", "135");
            waitState(id, 2);
        }
        if (state >= 3 && at < 3) {
            RepairUserArrive.init(act, id);
            waitState(id, 3);
        }
        // No branch leads to 4, so a target of 4 runs the same steps as a target of 3.
        if (state >= 5 && at < 5) {
            ChangeRepairState.init(act, id, 5, server.getBaseUrl() + "/files/avatar_1.png", "2小时", "更换开关", "北京市", "北京市", "东城区", "116.4", "39.9");
            waitState(id, 5);
        }
        if (state >= 6 && at < 6) {
            ChangeRepairState.init(act, id, 6, server.getBaseUrl() + "/files/avatar_1.png", "", "已恢复供电", "", "", "", "", "");
            waitState(id, 6);
        }
        if (state >= 7 && at < 7) {
            // The evaluation is the user's, so after a call that reaches 7 the user, not the team,
            // is logged in.
            as(act, USER, USER_PW);
            RepairEvaluate.init(act, id, 5, 4, 3, "来得很快");
            waitState(id, 7);
        }
    }

    protected void waitState(String id, int state) {
        // waitUntil polls until the condition holds. If no row has the id, task returns null and
        // num fails on it.
        waitUntil("state " + state, () -> num(task(id), "state") == state);
    }

    protected static JsonObject task(String id) {
        // Scans every task row and compares ids as strings. It returns the first match, or null
        // when none matches.
        for (JsonElement e : server.rows("tasks")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    protected static JsonObject lastTask() {
        // Needs at least one row: an empty table makes get(-1) throw.
        return server.rows("tasks").get(server.rows("tasks").size() - 1).getAsJsonObject();
    }

    protected static String str(JsonObject o, String k) {
        // A missing key or a JSON null gives an empty string, and a number comes back in its
        // string form.
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    protected static long num(JsonObject o, String k) {
        // A missing key gives 0. Unlike str, a JSON null value is not turned into a default.
        return o.has(k) ? o.get(k).getAsLong() : 0;
    }

    /** The text the view with this id shows on the screen. */
    protected static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The list rows (linear_item) on the screen, each as "title|state". */
    protected static List<String> rows(Activity act) {
        List<String> out = new ArrayList<>();
        // items walks the whole view tree from the decor view, so rows are listed in depth-first
        // order. Each row must hold both tv_title and tv_state.
        for (View row : items(act.getWindow().getDecorView(), new ArrayList<View>())) {
            out.add(((TextView) row.findViewById(R.id.tv_title)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_state)).getText());
        }
        return out;
    }

    /** Taps the list row with this title. */
    protected static void tapRow(Activity act, String title) {
        for (View row : items(act.getWindow().getDecorView(), new ArrayList<View>())) {
            // The first row in tree order whose title matches is tapped. If none matches, the
            // error lists the rows that were found.
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + rows(act));
    }

    private static List<View> items(View v, List<View> out) {
        // Depth-first: a linear_item is added before its children are searched, so a nested
        // linear_item would be added after its parent.
        if (v.getId() == R.id.linear_item) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) items(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The stars a rating bar shows. */
    protected static float stars(Activity act, int id) throws Exception {
        // The rating is read by reflection from RatingBar's private field star, so that field name
        // must stay as it is, and the view with the id must be that RatingBar.
        Field f = RatingBar.class.getDeclaredField("star");
        f.setAccessible(true);
        return f.getFloat(act.findViewById(id));
    }

    /** Picks a picture for the photo tiles as a user does: tile, 相册, and the gallery's answer. */
    protected void pickPhoto(Activity act, View photos) throws Exception {
        // The storage permission is granted before the taps that start the photo choice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(photos.findViewById(R.id.nice_iv_head));
        click(dialog().findViewById(R.id.linear_select));
        idle();
        // The gallery intent is the next activity started for result. A fresh 8x8 PNG in the cache
        // folder is handed back as its data, and nanoTime in the file name keeps repeated picks in
        // one test apart.
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        File file = new File(act.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }
}
