package com.zenrilin.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the app itself.
 */
public class AppUtil {

    /**
     * The application label.
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(packageManager).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
