/*
 * Reads and writes single values in the app's private SharedPreferences file named "config", and
 * each method opens that file again from the given Context. Writers save with commit, which writes
 * to disk before returning, and they ignore its success flag. With a null Context, writers do
 * nothing and readers return fixed fallbacks rather than the caller's default.
 */
package com.zenrilin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {

    /**
     * Removes every key in the config file, including those set by any other caller of this class.
     */
    public static void cleanAll(Context context) {
        if (context != null) {
            SharedPreferences sharedData = context
                    .getSharedPreferences("config",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedData.edit();
            editor.clear();
            editor.commit();
        }
    }

    public static void putBoolean(String key, boolean value, Context context) {
        if (context != null) {
            SharedPreferences sharedData = context
                    .getSharedPreferences("config",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedData.edit();
            editor.putBoolean(key, value);
            // commit blocks the calling thread until the write finishes, so many calls on the main
            // thread add up.
            editor.commit();
        }
    }

    public static boolean getBoolean(String key, boolean defValue,
                                     Context context) {
        if (context != null) {
            SharedPreferences sharedData = context
                    .getSharedPreferences("config",
                            Context.MODE_PRIVATE);
            // A key stored under another type makes getBoolean throw ClassCastException instead of
            // returning defValue; the same holds for the other getters.
            boolean data = sharedData.getBoolean(key, defValue);
            return data;
        }
        // A null Context returns false, not defValue, so a caller passing true as the default gets
        // false here.
        return false;
    }

    public static void putString(String key, String value, Context context) {
        if (context != null) {
            SharedPreferences sharedData = context
                    .getSharedPreferences("config",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedData.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static String getString(String key, String defValue,
                                          Context context) {
        if (context != null) {
            SharedPreferences sharedData = context
                    .getSharedPreferences("config",
                            Context.MODE_PRIVATE);
            String data = sharedData.getString(key, defValue);
            return data;
        }
        // A null Context gives an empty string, not defValue, which may be null or another value.
        return "";
    }

    public static void putInt(String key, int value, Context context) {
        if (context != null) {
            SharedPreferences sharedData = context
                    .getSharedPreferences("config",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedData.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static int getInt(String key, int defValue, Context context) {
        if (context != null) {
            SharedPreferences sharedData = context
                    .getSharedPreferences("config",
                            Context.MODE_PRIVATE);
            int data = sharedData.getInt(key, defValue);
            return data;
        }
        // A null Context gives -1, so a stored -1 and this fallback look the same to the caller.
        return -1;
    }

    public static void putLong(String key, long value, Context context) {
        if (context != null) {
            SharedPreferences sharedData = context
                    .getSharedPreferences("config",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedData.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static long getLong(String key, long defValue,
                                      Context context) {
        if (context != null) {
            SharedPreferences sharedData = context
                    .getSharedPreferences("config",
                            Context.MODE_PRIVATE);
            long data = sharedData.getLong(key, defValue);
            return data;
        }
        // As in getInt, a null Context yields -1 whatever defValue is.
        return -1;
    }
    public static void remove(String key, Context context) {
        if (context != null) {
            SharedPreferences sharedData = context
                    .getSharedPreferences("config",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedData.edit();
            // Removing a key that is absent leaves the file as it was.
            editor.remove(key);
            editor.commit();
        }
    }
}
