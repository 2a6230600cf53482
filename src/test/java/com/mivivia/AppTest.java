package com.mivivia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.OkGo;
import com.mivivia.function.main.LoginByUsername;
import com.zenrilin.Helper;
import com.zenrilin.base.IndexAct;
import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.PrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * Base of the app's tests: the app runs on Robolectric against the replacement server in
 * stubs/server, started in-process; the app is pointed at it through its own "url" preference.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /**
     * Seed accounts; they must match the server's seed data.
     */
    public static final String USER = "13800000001", USER_PW = "user123456";
    public static final String TEAM = "13900000002", TEAM_PW = "team123456";
    public static final String ADMIN = "13700000003", ADMIN_PW = "admin123456";

    /** The replacement server, started afresh (from its seed) for each test class. */
    protected static Server server;
    /**
     * The server is restarted only when the test class changes. Tests of one class therefore share
     * its state, and each class starts from the seed.
     */
    private static Class<?> serverOwner;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        if (serverOwner != getClass()) {
            if (server != null) server.stop();
            server = Server.start(0);
            serverOwner = getClass();
        }
        // Robolectric gives each test a fresh application, so the preference is written before
        // every test.
        PrefUtil.putString("url", server.getBaseUrl(), RuntimeEnvironment.getApplication());
        // What FrgMain.initSdk does with the "url" setting at start, for tests that open a screen
        // directly.
        NetUrl.CONNECTURL = server.getBaseUrl();
        System.setProperty("qiniu.upload.url", server.getBaseUrl() + "/qiniu/upload");
    }

    @After
    public void closeScreens() {
        // Newest first, so a screen closes before the one that opened it. A failure while closing
        // one screen does not keep the others open.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Runs the tasks the teardown posted to the main looper.
        idle();
        // A location a test set for the Baidu stand-in holds for that test only.
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("baidu.location.")) System.clearProperty(key);
    }

    /** Starts the launcher as Android does. */
    protected IndexAct launch() {
        return start(IndexAct.class, new Intent(RuntimeEnvironment.getApplication(), IndexAct.class));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        controllers.add(c);
        // visible() attaches the window, so views are measured and laid out; picture needs a
        // non-zero width.
        c.setup().visible();
        settle();
        return c.get();
    }

    /** Waits until the screens' server calls are answered and the replies handled. */
    protected static void settle() {
        // Done only when no OkGo call is in flight and the main looper has nothing due. Replies
        // posted to the main thread have then been handled.
        waitUntil("the server's replies", () -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Launches the app and agrees: the main screen (FrgMain in NoTitleAct). */
    protected Activity home() {
        IndexAct index = launch();
        click(dialog().findViewById(R.id.tv_submit));
        return next(index);
    }

    /** Opens a screen as Helper.startActivity does: the fragment in its host with the extras. */
    protected Activity open(Class<? extends Fragment> frg, Class<? extends Activity> host, Object... extras) {
        Helper.startActivity(RuntimeEnvironment.getApplication(), frg, host, extras);
        return next(null);
    }

    /** Logs in with a seed account through the app's own request class, as the password login does. */
    protected void login(Activity act, String phone, String password) {
        PrefUtil.putString(F.Authorization, "", act); // so the wait below is for this login's token
        LoginByUsername.init(act, phone, password);
        waitUntil("login", () -> F.isLoginNoSkip(act));
    }

    /**
     * Starts the screen the given activity opens next, as Android would, waiting for it (it may
     * open on a server reply); system screens (the permission prompt, the dialer) are skipped.
     */
    @SuppressWarnings("unchecked")
    protected Activity next(Activity from) {
        // An array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitUntil("a screen to open", () -> {
            Intent i;
            do {
                // Activities started by from are looked at before those started by the
                // application. Intents without a component are dropped and the loop takes the next
                // one.
                i = from == null ? null : shadowOf(from).getNextStartedActivity();
                if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (i != null && i.getComponent() == null);
            found[0] = i;
            return i != null;
        });
        Intent intent = found[0];
        try {
            // The same intent is used to start the screen, so its extras reach it.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment a host activity shows. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(Activity act) {
        return (F) ((FragmentActivity) act).getSupportFragmentManager().findFragmentById(R.id.defautlt_container);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (server replies arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        // Allows 10 s, checking every 20 ms. The main looper is idled before each check because
        // posted replies run only when it is idled.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void click(View v) {
        assertNotNull(v);
        v.performClick();
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Finds the first view showing exactly this text. */
    protected static View withText(View root, String text) {
        // Depth first, so the first match in child order wins. contentEquals accepts any
        // CharSequence the TextView holds.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Writes a picture of the screen to target/screens (or -Dscreens=DIR) for a person to look at. */
    protected static void picture(View root, String name) {
        // A view that was never laid out has width 0, and createBitmap rejects a 0 size.
        if (root.getWidth() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("screens", "target/screens"), name + ".png");
        // The result of mkdirs is not checked; a directory that cannot be written shows up as the
        // stream error below.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }
}
