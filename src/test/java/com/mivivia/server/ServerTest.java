package com.mivivia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivia.AppTest;
import com.mivivia.F;
import com.mivivia.bean.yh.AddTaskBean;
import com.mivivia.bean.zulin.GoodOrderPlaceBean;
import com.mivivia.frg.login.FrgLogin;
import com.mivivia.function.main.LoginByPhonecode;
import com.mivivia.function.main.Register;
import com.mivivia.function.main.SendCode;
import com.mivivia.function.my.MyTaskList;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.qx.td.ChangeRepairState;
import com.mivivia.function.qx.yh.AddTask;
import com.mivivia.function.zulin.GoodOrderPlace;
import com.mivivia.function.zulin.PayOrder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The replacement server's refusals that the jobs rest on, through the app's own request classes,
 * and the server started alone from its seed.
 */
public class ServerTest extends AppTest {

    /** An activity of the app to send the requests from (the launcher, before agreeing). */
    private Activity app() {
        return launch();
    }

    private static int rows(String table) {
        return server.rows(table).size();
    }

    private static JsonObject last(String table) {
        JsonArray a = server.rows(table);
        return a.get(a.size() - 1).getAsJsonObject();
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        Activity act = app();
        String phone = "13600000020";
        SendCode.init(act, phone);
        waitUntil("the code", () -> server.getSmsCode(phone) != null);
        String wrong = server.getSmsCode(phone).equals("000000") ? "111111" : "000000";
        int users = rows("users");
        Register.init(act, phone, wrong, "secret99");
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        assertEquals(users, rows("users"));

        SendCode.init(act, USER);
        waitUntil("the code", () -> server.getSmsCode(USER) != null);
        LoginByPhonecode.init(act, USER, server.getSmsCode(USER).equals("000000") ? "111111" : "000000");
        waitUntil("the refusal", () -> "验证码错误".equals(toast()) && rows("users") == users);
        assertFalse(F.isLoginNoSkip(act));
    }

    @Test
    public void aCallWithoutTokenGets401() throws Exception {
        Activity act = app();
        UserInfo.init(act);
        // The app answers 401 by opening the login screen.
        waitUntil("the login screen", () -> shadowOf(act).peekNextStartedActivity() != null);
        assertTrue(fragment(next(act)) instanceof FrgLogin);
        assertEquals("401", post("/user/user-info", "", "no-such-token").get("code").getAsString());
    }

    @Test
    public void aRepairTaskCannotJumpFromWaitingToFinished() {
        Activity act = app();
        login(act, USER, USER_PW);
        AddTaskBean task = new AddTaskBean();
        task.setAddress("南京市玄武区中山路1号");
        task.setContent("配电柜跳闸");
        task.setImgs(server.getBaseUrl() + "/files/a.png");
        int tasks = rows("tasks");
        AddTask.init(act, task);
        waitUntil("the task", () -> rows("tasks") == tasks + 1);
        String id = last("tasks").get("id").getAsString();

        // Paging: the user's one task on page 0, nothing past the end.
        List<Integer> sizes = new ArrayList<>();
        MyTaskList.init(act, 0, -1).setOnGetDataListener(list -> sizes.add(list.size()));
        waitUntil("page 0", () -> sizes.size() == 1);
        MyTaskList.init(act, 1, -1).setOnGetDataListener(list -> sizes.add(list.size()));
        waitUntil("page 1", () -> sizes.size() == 2);
        assertEquals(tasks + 1, (int) sizes.get(0));
        assertEquals(0, (int) sizes.get(1));

        login(act, TEAM, TEAM_PW);
        ChangeRepairState.init(act, id, 6, server.getBaseUrl() + "/files/b.png", "0", "已修好", "", "", "", "", "");
        waitUntil("the refusal", () -> String.valueOf(toast()).contains("不能进行此操作"));
        assertEquals(0, last("tasks").get("state").getAsInt());
    }

    @Test
    public void payingAnswersUnpaid() {
        Activity act = app();
        login(act, USER, USER_PW);
        GoodOrderPlaceBean order = new GoodOrderPlaceBean();
        order.setGood_id("1");
        order.setSpecs_name("100kW 柴油");
        order.setNum(1);
        order.setUnit_price(800);
        order.setTotal_price("1600.00");
        order.setAddress_name("张三");
        order.setAddress_phone(USER);
        order.setAddress("南京市玄武区中山路1号");
        long now = System.currentTimeMillis() / 1000;
        order.setStart_at(now + 86400);
        order.setEnd_at(now + 3 * 86400);
        int orders = rows("orders");
        GoodOrderPlace.init(act, order);
        waitUntil("the order", () -> rows("orders") == orders + 1);
        String sn = last("orders").get("order_sn").getAsString();

        PayOrder.init(act, sn);
        waitUntil("the answer", () -> String.valueOf(toast()).startsWith("未支付"));
        assertEquals(0, last("orders").get("state").getAsInt());
        assertTrue(server.markPaid(sn));
        assertEquals(1, last("orders").get("state").getAsInt());
    }

    @Test
    public void theServerStartsAloneWithItsSeed() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "server.Server", "0").redirectErrorStream(true).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = out.readLine()) != null && !line.contains("listening on ")) {
            }
            String base = line.substring(line.indexOf("http://")).trim();
            JsonObject login = post(base, "/user/login-by-username", "phone=" + ADMIN + "&password=" + ADMIN_PW, "");
            assertEquals("1", login.getAsJsonObject("data").get("is_admin").getAsString());
            JsonObject info = post(base, "/user/user-info", "", login.getAsJsonObject("data").get("Authorization").getAsString());
            assertEquals("管理员", info.getAsJsonObject("data").get("user_name").getAsString());
        } finally {
            p.destroy();
        }
    }

    private static JsonObject post(String path, String body, String token) throws Exception {
        return post(server.getBaseUrl(), path, body, token);
    }

    /** A form POST as the app sends it. */
    private static JsonObject post(String base, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", token);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }
}
