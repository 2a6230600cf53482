package com.mivivia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.mivivia.bean.PushInfoBean;
import com.zenrilin.Frame;

/**
 * 极光推送: the user opened a notification. Brings up the app and hands the notification's extras
 * to FrgMain (message 20), which opens the screen for the push type. When FrgMain is not up yet
 * (the app was not running), the push is kept until FrgMain takes it.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Static so it outlives this receiver object; a second push opened before FrgMain takes it
     * replaces the first.
     */
    private static PushInfoBean pending;

    /** The push opened before FrgMain was up, once; null when there is none. */
    public static PushInfoBean takePending() {
        // Read and clear together, so the same push is handed over only once.
        PushInfoBean push = pending;
        pending = null;
        return push;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // A missing extras string gives a null push.
            PushInfoBean push = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), PushInfoBean.class);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // NEW_TASK is needed to start an activity from a receiver's non-activity context.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
            // The launch happens either way; this check only decides whether FrgMain gets the push
            // now or later through takePending().
            if (Frame.HANDLERS.get("FrgMain").isEmpty())
                pending = push;
            else
                Frame.HANDLERS.sentAll("FrgMain", 20, push);
        }
    }
}
