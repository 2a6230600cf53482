/*
 * These tests drive the login, registration and settings screens through their views against
 * AppTest's server. server.rows and server.getSmsCode read the server's own state, so the asserts
 * check both what the app shows and what the server stored. mine, type, text and mainLoggedIn come
 * from Screens.
 */
package com.mivivia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.frg.login.FrgBandPhone;
import com.mivivia.frg.login.FrgLogin;
import com.mivivia.frg.my.FrgSetting;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.main.LoginByUsername;
import com.mivivia.function.my.UserInfo;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.base.TitleAct;
import com.zenrilin.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The agreements, the logins, registration, logging out and deleting the account. */
public class LoginTest extends Screens {

    /**
     * Scans the server's users rows for the phone and returns null when none matches, so a get on
     * the result would then throw.
     */
    private JsonObject user(String phone) {
        for (com.google.gson.JsonElement e : server.rows("users")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Opens the login screen from 我的 (tapping the name while logged out). */
    private Activity loginScreen(Activity main) {
        // While logged out, tapping the name opens the login screen.
        click(mine(main).findViewById(R.id.tv_name));
        Activity login = next(main);
        assertTrue(fragment(login) instanceof FrgLogin);
        return login;
    }

    /** Taps the link and checks the agreement page it opens. */
    private void opensAgreement(Activity from, View link, String title, String id) {
        click(link);
        Activity page = next(from);
        assertTrue(fragment(page) instanceof FrgContentDetail);
        assertTrue(withText(page.getWindow().getDecorView(), title).isShown());
        // The page gets its address in the url extra, and the type and id in it choose the
        // agreement: 18 for the user agreement and 19 for the privacy agreement.
        assertTrue(page.getIntent().getStringExtra("url").contains("type=2&id=" + id));
    }

    @Test
    public void agreementsOpenFromTheDialogLoginRegistrationAndSettings() {
        Activity index = launch();
        Dialog xy = dialog();
        opensAgreement(index, xy.findViewById(R.id.tv_yhxy), "用户协议", "18");
        // Both links work before agreeing, and the dialog stays open for the tap on submit.
        opensAgreement(index, xy.findViewById(R.id.tv_ysxy), "隐私协议", "19");
        click(xy.findViewById(R.id.tv_submit));
        Activity main = next(index);

        Activity login = loginScreen(main);
        opensAgreement(login, login.findViewById(R.id.tv_yhxy), "用户协议", "18");
        click(login.findViewById(R.id.tv_pwd_login));
        // The register link is on the password login view, so both taps are needed in this order
        // to reach registration's privacy link.
        click(login.findViewById(R.id.tv_register));
        opensAgreement(login, login.findViewById(R.id.tv_ysxy), "隐私协议", "19");

        // Logs in through the request class directly, since the settings screen needs a logged-in
        // user.
        login(main, USER, USER_PW);
        Activity setting = open(FrgSetting.class, TitleAct.class);
        opensAgreement(setting, setting.findViewById(R.id.tv_yhxy), "用户协议", "18");
    }

    @Test
    public void logInBySmsCode() {
        Activity main = home();
        Activity login = loginScreen(main);
        click(login.findViewById(R.id.btn_login));
        // An empty phone is the first field refused.
        assertEquals("请输入手机号码", toast());
        type(login, R.id.et_phone, USER);
        click(login.findViewById(R.id.tv_get_code));
        // While the countdown runs, the code button's text ends in the seconds character and the
        // button is disabled.
        waitUntil("the countdown", () -> text(login.getWindow().getDecorView(), R.id.tv_get_code).endsWith("秒"));
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
        type(login, R.id.et_code, server.getSmsCode(USER));
        click(login.findViewById(R.id.btn_login));
        // With the phone and code filled in, the unticked agreement box is the next refusal.
        assertEquals("请阅读并同意《用户协议》和《隐私协议》", toast());
        click(login.findViewById(R.id.cb_agree));
        click(login.findViewById(R.id.btn_login));
        waitUntil("the login", login::isFinishing);
        assertEquals("登陆成功", toast());
        assertEquals("1", PrefUtil.getString("UserId", "", main));

        View my = mine(main);
        waitUntil("the name", () -> text(my, R.id.tv_name).equals("张三"));
        assertEquals("金陵示例电气有限公司", text(my, R.id.tv_company));
        // A plain user sees neither the admin panel nor the team panel.
        assertFalse(my.findViewById(R.id.linear_glymb).isShown());
        assertFalse(my.findViewById(R.id.linear_qxdmb).isShown());
    }

    @Test
    public void logInByPasswordShowsTheTeamPanel() {
        Activity main = home();
        Activity login = loginScreen(main);
        click(login.findViewById(R.id.tv_pwd_login));
        type(login, R.id.et_phone, TEAM);
        type(login, R.id.et_pwd, "wrong-password");
        click(login.findViewById(R.id.cb_agree));
        click(login.findViewById(R.id.btn_login));
        // The server refuses the wrong password and the login screen stays open, so only the
        // password is typed again.
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        type(login, R.id.et_pwd, TEAM_PW);
        click(login.findViewById(R.id.btn_login));
        waitUntil("the login", login::isFinishing);
        // A team account stores RepairId, and the team panel shows instead of the admin one.
        assertEquals("1", PrefUtil.getString("RepairId", "", main));

        View my = mine(main);
        assertTrue(my.findViewById(R.id.linear_qxdmb).isShown());
        assertFalse(my.findViewById(R.id.linear_glymb).isShown());
    }

    @Test
    public void logInByQqBindsAPhoneFirstThenLogsInAtOnce() {
        Activity main = home();
        Activity login = loginScreen(main);
        click(login.findViewById(R.id.iv_qq));
        Activity bind = next(login);
        assertTrue(fragment(bind) instanceof FrgBandPhone);
        type(bind, R.id.et_phone, ADMIN);
        click(bind.findViewById(R.id.tv_get_code));
        // The code request is answered on another thread, so the test waits until the server has
        // issued a code for this phone.
        waitUntil("the code", () -> server.getSmsCode(ADMIN) != null);
        type(bind, R.id.et_code, server.getSmsCode(ADMIN));
        click(bind.findViewById(R.id.btn_submit));
        waitUntil("the login", () -> bind.isFinishing() && login.isFinishing());
        assertEquals("登陆成功", toast());
        // Binding stores the QQ openid on the matching user row.
        assertEquals("standin_qq", user(ADMIN).get("openid_qq").getAsString());
        View my = mine(main);
        assertTrue(my.findViewById(R.id.linear_glymb).isShown());

        // Bound now: QQ logs in without asking for the phone.
        Activity again = open(FrgLogin.class, NoTitleAct.class);
        // Clearing the token means the final isLoginNoSkip check can pass only through this second
        // login.
        PrefUtil.putString("Authorization", "", main);
        click(again.findViewById(R.id.iv_qq));
        waitUntil("the login", again::isFinishing);
        // Drains every intent the screen started; none may name the bind fragment, so no phone was
        // asked for.
        for (android.content.Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertNotEquals(FrgBandPhone.class.getName(), i.getStringExtra("className"));
        }
        assertTrue(F.isLoginNoSkip(main));
    }

    @Test
    public void registerInTwoStepsThenLogIn() {
        String phone = "13600000010";
        Activity main = home();
        Activity login = loginScreen(main);
        click(login.findViewById(R.id.tv_pwd_login));
        click(login.findViewById(R.id.tv_register));
        type(login, R.id.et_phone, phone);
        click(login.findViewById(R.id.tv_get_code));
        waitUntil("the code", () -> server.getSmsCode(phone) != null);
        type(login, R.id.et_code, server.getSmsCode(phone));
        click(login.findViewById(R.id.cb_agree));
        click(login.findViewById(R.id.btn_next));

        type(login, R.id.et_pwd, "secret99");
        type(login, R.id.et_pwd_again, "secret98");
        click(login.findViewById(R.id.cb_agree));
        click(login.findViewById(R.id.btn_finish));
        assertEquals("两次输入的密码不一致", toast());
        type(login, R.id.et_pwd_again, "secret99");
        click(login.findViewById(R.id.btn_finish));
        waitUntil("the registration", () -> "注册成功".equals(toast()));
        // The server row shows that the password from the second step was the one sent.
        assertEquals("secret99", user(phone).get("password").getAsString());

        // The login screen shows the password login again.
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "secret99");
        click(login.findViewById(R.id.cb_agree));
        click(login.findViewById(R.id.btn_login));
        waitUntil("the login", login::isFinishing);
        // The new account's id, as the server assigned it, is stored as UserId.
        assertEquals(user(phone).get("id").getAsString(), PrefUtil.getString("UserId", "", main));
    }

    /** A reply of 401 (a token the server does not know) opens the login screen (F.isDataCorrect). */
    @Test
    public void aStaleTokenOpensTheLoginScreen() {
        Activity act = launch();
        // A token the server does not know, so its reply is 401.
        PrefUtil.putString(F.Authorization, "no-such-token", act);
        UserInfo.init(act);
        // peek leaves the intent queued, so next can still start it.
        waitUntil("the login screen", () -> shadowOf(act).peekNextStartedActivity() != null);
        assertTrue(fragment(next(act)) instanceof FrgLogin);
    }

    @Test
    public void logOutFromSettings() {
        Activity main = mainLoggedIn(USER, USER_PW);
        View my = mine(main);
        waitUntil("the name", () -> text(my, R.id.tv_name).equals("张三"));
        click(my.findViewById(R.id.linear_shezhi));
        Activity setting = next(main);
        click(setting.findViewById(R.id.btn_exist));
        assertTrue(setting.isFinishing());
        assertTrue(fragment(next(setting)) instanceof FrgLogin);
        // After logging out, the tab shows its logged-out text again.
        assertEquals("点击登录/注册", text(my, R.id.tv_name));
        assertFalse(F.isLoginNoSkip(main));
    }

    @Test
    public void deleteTheAccountFromSettings() {
        // A separate seed account, so deleting it leaves USER, TEAM and ADMIN unchanged for the
        // other tests of this class, which share one server.
        String phone = "13800000005", password = "team323456";
        Activity main = mainLoggedIn(phone, password);
        click(mine(main).findViewById(R.id.linear_shezhi));
        Activity setting = next(main);
        View cancel = setting.findViewById(R.id.btn_cancel);
        // The button may not be shown at once, so the test waits for it.
        waitUntil("the 注销 button", cancel::isShown);
        click(cancel);
        click(dialog().findViewById(R.id.tv_submit));
        waitUntil("the deletion", setting::isFinishing);
        assertEquals("注销成功", toast());
        assertTrue(fragment(next(setting)) instanceof FrgLogin);
        assertFalse(F.isLoginNoSkip(main));
        // The server keeps the row and marks it, since user(phone) still finds it.
        assertEquals("cancelled", user(phone).get("status").getAsString());

        LoginByUsername.init(main, phone, password);
        // Logging in again with the old password is refused.
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(F.isLoginNoSkip(main));
    }
}
