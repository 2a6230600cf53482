/*
 * Tests of the framework's login screens, driven through FrgDcLogin. This small FrgBaseLogin
 * subclass sets the login paths, names FrameTest.FrgA as the screen to open after login, and adds
 * each successful login to the static list logins as "user@acct". State lives in PrefUtil
 * preferences (url, acctID, acctName, UserName, Password, the session id) and in statics such as
 * NetUrl.CONNECTURL and Utils.scanCodeList. Tests set these before opening a screen and check them
 * afterwards. pickDataCentre opens the data-centre popup, waits for its list and picks the first
 * entry.
 */
package com.zenrilin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivivia.AppTest;
import com.zenrilin.FrameTest;
import com.zenrilin.R;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.base.TitleAct;
import com.zenrilin.net.NetUrl;
import com.zenrilin.net.TestLogin;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The framework's login screens: the data-centre login, the server address, the scan keys. */
public class LoginScreensTest extends AppTest {

    /**
     * Static and shared across tests, so it is cleared just before the login it counts.
     */
    static final List<String> logins = new ArrayList<>();

    /** A subclass as an app hands it in: its login paths, and the screen to open after login. */
    public static class FrgDcLogin extends FrgBaseLogin {
        @Override
        public void init() {
            setUrl(FrgDcLogin.class, NetUrl.userLogin, "/data-center/list");
            setMainClass(FrameTest.FrgA.class);
        }

        @Override
        public void loginSuccess(String UserId, String AcctId) {
            // The parameter names follow the base class's signature; the values are only recorded.
            logins.add(UserId + "@" + AcctId);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    private static void pickDataCentre(Activity act) {
        click(act.findViewById(R.id.linear_data_center));
        // The popup appears only after the list of centres arrives, so the test waits for it.
        waitUntil("data centres", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.mListView);
        assertEquals("示例数据中心", ((com.zenrilin.bean.DataCenter) list.getAdapter().getItem(0)).getName());
        // performItemClick reaches the list's item click listener, and position 0 picks the first
        // centre.
        list.performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void setUrlPointsTheAppAtTheNewAddress() {
        // Nothing answers on port 1 of localhost, so the data-centre request fails and the screen
        // shows its network-error toast.
        String dead = "http://127.0.0.1:1";
        PrefUtil.putString("url", dead, app);
        // The static is set too: requests use NetUrl.CONNECTURL, while FrgMain loads the
        // preference into it at start, as the end of the test checks.
        NetUrl.CONNECTURL = dead;
        PrefUtil.putString("acctID", "1", app);
        PrefUtil.putString("acctName", "旧中心", app);
        Activity login = open(FrgDcLogin.class, NoTitleAct.class);
        TextView centre = login.findViewById(R.id.tv_data_center);
        assertEquals("旧中心", centre.getText().toString());
        click(login.findViewById(R.id.linear_data_center));
        waitUntil("no answer", () -> "连接超时，请检查网络".equals(toast()));

        click(login.findViewById(R.id.linear_set_url));
        Activity setUrl = next(login);
        assertTrue(fragment(setUrl) instanceof FrgSetUrl);
        EditText url = setUrl.findViewById(R.id.et_url);
        assertEquals("127.0.0.1:1", url.getText().toString());
        url.setText("");
        click(setUrl.findViewById(R.id.btn_save));
        assertEquals("后台地址不能为空", toast());
        // An empty address keeps the screen open. A filled one asks for confirmation first, and
        // only tv_submit saves it and closes the screen.
        assertFalse(setUrl.isFinishing());
        url.setText(server.getBaseUrl().replace("http://", ""));
        click(setUrl.findViewById(R.id.btn_save));
        assertEquals("确定切换为【" + server.getBaseUrl() + "】？",
                ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        click(dialog().findViewById(R.id.tv_submit));
        assertTrue(setUrl.isFinishing());
        assertEquals(server.getBaseUrl(), PrefUtil.getString("url", "", app));
        // The login screen was told: its data centre is to be chosen again.
        assertEquals("请选择 数据中心", centre.getText().toString());
        // Switching servers also empties the stored account id.
        assertEquals("", PrefUtil.getString("acctID", "", app));
        pickDataCentre(login);
        assertEquals("示例数据中心", centre.getText().toString());

        // At the next start FrgMain reads the address.
        NetUrl.CONNECTURL = dead;
        home();
        assertEquals(server.getBaseUrl(), NetUrl.CONNECTURL);
    }

    @Test
    public void dataCentreLogin() {
        Activity act = open(FrgDcLogin.class, NoTitleAct.class);
        assertEquals("请选择 数据中心", ((TextView) act.findViewById(R.id.tv_data_center)).getText().toString());
        click(act.findViewById(R.id.btn_login));
        // No wait is needed: the toast is there right after the tap.
        assertEquals("请选择 数据中心！", toast());
        pickDataCentre(act);
        ((EditText) act.findViewById(R.id.et_name)).setText(USER);
        ((EditText) act.findViewById(R.id.et_pwd)).setText("wrong");
        click(act.findViewById(R.id.btn_login));
        waitUntil("refused", () -> "数据中心、用户名或密码错误".equals(toast()));

        logins.clear();
        ((EditText) act.findViewById(R.id.et_pwd)).setText(USER_PW);
        click(act.findViewById(R.id.btn_login));
        waitUntil("login", act::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(1, logins.size());
        // The record ends in @1, the account id of the picked centre.
        assertTrue(logins.get(0).endsWith("@1"));
        assertEquals(USER, PrefUtil.getString("UserName", "", app));
        // After login the screen finishes and opens the class given to setMainClass.
        assertTrue(fragment(next(act)) instanceof FrameTest.FrgA);
    }

    @Test
    public void theRememberedUserLogsInAtOnceAndTestLoginKeepsTheSession() {
        // With account, user and password already stored, opening the screen fills in the name and
        // logs in with no tap.
        PrefUtil.putString("acctID", "1", app);
        PrefUtil.putString("UserName", TEAM, app);
        PrefUtil.putString("Password", TEAM_PW, app);
        Activity act = open(FrgDcLogin.class, NoTitleAct.class);
        assertEquals(TEAM, ((EditText) act.findViewById(R.id.et_name)).getText().toString());
        waitUntil("auto login", act::isFinishing);
        Activity main = next(act);

        final List<Boolean> states = new ArrayList<>();
        // TestLogin reports one boolean per check, and a live session gives true.
        new TestLogin(main, NoTitleAct.class).SetOnGetLoginStateListener(states::add);
        waitUntil("alive", () -> states.size() == 1);
        assertTrue(states.get(0));

        // An expired session: logged in again with the kept account.
        PrefUtil.putString("ASP.NET_SessionId", "ASP.NET_SessionId=gone", app);
        new TestLogin(main, NoTitleAct.class).SetOnGetLoginStateListener(states::add);
        waitUntil("again", () -> states.size() == 2);
        assertTrue(states.get(1));
        idle();
        assertEquals("登录成功", toast());

        // Expired with no account kept: the login screen opens.
        PrefUtil.putString("ASP.NET_SessionId", "ASP.NET_SessionId=gone", app);
        // With the account id emptied, the check reports false, finishes main and starts the host
        // passed to TestLogin, NoTitleAct.
        PrefUtil.putString("acctID", "", app);
        // Clearing the queue of started activities makes the next one the activity this failure
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        new TestLogin(main, NoTitleAct.class).SetOnGetLoginStateListener(states::add);
        waitUntil("refused", () -> states.size() == 3);
        assertEquals(false, states.get(2));
        assertTrue(main.isFinishing());
        assertEquals(NoTitleAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanKeysAreAddedDeletedAndLoadedAtStart() {
        Activity act = open(FrgSetScanKey.class, TitleAct.class);
        ListView list = act.findViewById(R.id.mListView);
        click(act.findViewById(R.id.linear_add));
        android.app.Dialog add = dialog();
        click(add.findViewById(R.id.tv_submit));
        assertEquals("请设置需要添加的扫描键！", toast());
        // The dialog records the event's scan code, the last constructor argument, not its key
        // code: the label shows 261.
        add.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1, 0, 0, 0, 261));
        assertEquals("261", ((TextView) add.findViewById(R.id.tv_scan_code)).getText().toString());
        click(add.findViewById(R.id.tv_submit));
        assertEquals(1, list.getAdapter().getCount());
        // The same key again is refused.
        click(act.findViewById(R.id.linear_add));
        dialog().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1, 0, 0, 0, 261));
        click(dialog().findViewById(R.id.tv_submit));
        // A second key with the same scan code is refused. The dialog stays open, so it is
        // dismissed by hand before the next add.
        assertEquals("该按键已存在！", toast());
        dialog().dismiss();
        click(act.findViewById(R.id.linear_add));
        dialog().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F2, 0, 0, 0, 262));
        click(dialog().findViewById(R.id.tv_submit));
        assertEquals(2, list.getAdapter().getCount());

        // Delete the first one.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        click(list.getChildAt(0).findViewById(R.id.iv_delete));
        // The delete prompt names the row's key, which was the first one added.
        assertEquals("删除-自定义按键1？", ((TextView) dialog().findViewById(R.id.tv_remind)).getText().toString());
        click(dialog().findViewById(R.id.tv_submit));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("自定义按键2", ((com.zenrilin.bean.ScanKey) list.getAdapter().getItem(0)).getKeyName());

        // Kept: loaded again at the start.
        Utils.scanCodeList = null;
        home();
        assertEquals("[262]", String.valueOf(Utils.scanCodeList));
        Activity again = open(FrgSetScanKey.class, TitleAct.class);
        assertEquals(1, ((ListView) again.findViewById(R.id.mListView)).getAdapter().getCount());
    }
}
