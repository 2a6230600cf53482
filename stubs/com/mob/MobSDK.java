/* Stand-in for MobSDK (com.mob), not served by any registry: a plain stand-in for the Mob sign-in
 * service that cannot be had here. Only the members this project calls, written from its callers. */
package com.mob;

import android.content.Context;

/**
 * Keeps the privacy-policy grant and the app key; the stand-in sign-in (ShareSDK) needs nothing
 * more.
 */
public class MobSDK {
    private static boolean policyGranted;
    private static Context context;
    private static String appKey;
    private static String appSecret;

    /**
     * This stub only stores the grant and answers at once; MobSDK sends the grant to its servers.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) callback.onComplete(null);
    }

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
        MobSDK.appKey = appKey;
        MobSDK.appSecret = appSecret;
    }
}
