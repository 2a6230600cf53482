/* Stand-in for the JPush SDK (cn.jpush.android.api), not served by any registry: a plain stand-in
 * for a push service that cannot be had here. Only the members this project calls, written from its
 * callers, plus one way in for pushes:
 *
 * deliverNotificationOpened(context, alert, extrasJson) does what the real SDK does when the user
 * opens a notification: it sends, with Context.sendBroadcast and limited to the app's own package,
 * an Intent with action "cn.jpush.android.intent.NOTIFICATION_OPENED" (ACTION_NOTIFICATION_OPENED)
 * and the String extras "cn.jpush.android.ALERT" (EXTRA_ALERT, the notification text) and
 * "cn.jpush.android.EXTRA" (EXTRA_EXTRA, the extras JSON). It sends nothing while push is stopped.
 * The app's receiver for it is not part of this stand-in. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * The push service's state is per app, in the SharedPreferences file "jpush_stand_in": whether
 * push is stopped (stopPush/resumePush), and the alias and tags last set.
 */
public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Nothing to connect to; the stopped state is kept across starts, as stopPush left it.
     */
    public static void init(Context context) {
        prefs(context);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /**
     * Stores the alias (and the tags, when given) and reports success (code 0) on the main thread.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(KEY_ALIAS, alias);
        if (tags != null) editor.putStringSet(KEY_TAGS, new HashSet<>(tags));
        editor.apply();
        // Always reports code 0. The JPush SDK passes a nonzero code to gotResult when setting the
        // alias or tags fails.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /**
     * Stand-in only (see the file header): the user opened a notification with this text and
     * extras JSON. Returns false, sending nothing, while push is stopped.
     */
    public static boolean deliverNotificationOpened(Context context, String alert, String extrasJson) {
        if (isPushStopped(context)) return false;
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        context.sendBroadcast(intent);
        return true;
    }
}
