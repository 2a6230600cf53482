/* Stand-in for ShareSDK (cn.sharesdk), not served by any registry: a plain stand-in for the
 * QQ/WeChat/Weibo sign-in service that cannot be had here. Only the members this project calls,
 * written from its callers. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

/**
 * One sign-in platform. showUser(null) signs in at once: on the main thread it stores the account
 * id, from the system property "sharesdk.<NAME>.userId" (NAME as in QQ.NAME, Wechat.NAME,
 * SinaWeibo.NAME), or "standin_" + the lower-case name when unset, and calls
 * onComplete(platform, ACTION_USER_INFOR, {"userId": id, "platform": NAME}). From then on
 * isAuthValid() is true for the rest of the run.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null && db.getUserId().length() > 0;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stored, never read. In ShareSDK, true turns off sign-in through the platform's own app.
     */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userId = System.getProperty("sharesdk." + name + ".userId",
                        "standin_" + name.toLowerCase(Locale.ROOT));
                db.setUserId(userId);
                HashMap<String, Object> res = new HashMap<>();
                res.put("userId", userId);
                res.put("platform", name);
                if (listener != null) listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }
}
