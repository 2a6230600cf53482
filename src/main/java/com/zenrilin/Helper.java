package com.zenrilin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenrilin.base.BaseActivity;

import java.io.Serializable;

/**
 * Opens screens: a fragment inside its host activity.
 */
public class Helper {

    /**
     * Starts actCls with the extra "className" = cls's name (BaseActivity shows that fragment)
     * and the key/value pairs as extras, each put with the putExtra of its own type, so the
     * screen reads a String with getStringExtra, an int with getIntExtra, a bean with
     * getSerializableExtra.
     *
     * @param keyValues "key1", value1, "key2", value2, ...
     */
    public static void startActivity(Context context, Class<?> cls, Class<?> actCls, Object... keyValues) {
        Intent intent = new Intent(context, actCls);
        intent.putExtra(BaseActivity.EXTRA_CLASSNAME, cls.getName());
        if (keyValues != null) {
            // Keys and values are read as pairs. An odd trailing key with no value is dropped, and
            // a null key becomes the key "null".
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                putExtra(intent, String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        }
        // Outside an activity there is no task to start the screen in.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        // A null value is stored as a null String extra, so getStringExtra returns null for it.
        if (value == null || value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            intent.putExtra(key, ((Long) value).longValue());
        } else if (value instanceof Boolean) {
            intent.putExtra(key, ((Boolean) value).booleanValue());
        } else {
            // Beans travel as Serializable (a bean that is not fails here).
            intent.putExtra(key, (Serializable) value);
        }
    }
}
