/*
 * Static Android helpers for parsing numbers and strings with zero or empty defaults, for
 * keyboard, focus and toast handling, and for screen-size, service and navigation-bar checks. It
 * also computes an MD5 hex digest and stores login details through PrefUtil and HttpUtil. Three
 * pieces of static state persist across calls: one reused Toast, the time of the last isFastClick
 * call, and a lazily created scan-code list. addScanCode and removeScanCode edit that list, and it
 * can be handed to setEditTextFocusable. The fragment helpers look up the list stored under a name
 * in Frame.HANDLERS and act on its first entry. Several methods cast a Context to Activity, so
 * callers must pass an Activity to them.
 */
package com.zenrilin.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrilin.Frame;
import com.zenrilin.handle.MHandler;
import com.lzy.okgo.model.Response;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utils 实用方法
 */

public class Utils {
    /**
     * Created on the first showToast and reused afterwards, so a new message replaces the text of
     * this one toast instead of stacking another.
     */
    private static Toast toast;
    //去掉多次点击  获取上一次点击时间
    private static long lastClickTime;
    //去掉多次点击  设置点击时间限制
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 当获取到一个扫描码的时候可以往EditText中设置焦点，故增加 扫描码的列表
     */
    public static List<Integer> scanCodeList;

    /**
     * 关闭对应名字的Fragment 假如存在的话
     *
     * @param name 关闭对应的fragment
     */
    public static void closeFragement(String name) {
        // Closes only the first handler registered under name, cast to MHandler; an absent or
        // empty list does nothing. closeFragment has the same body.
        if (Frame.HANDLERS.get(name) != null && Frame.HANDLERS.get(name).size() > 0) {
            ((MHandler) Frame.HANDLERS.get(name).get(0)).close();
        }
    }
    /**
     * The first call sees lastClickTime 0 and returns true. After that it returns true only when
     * at least 1000 ms have passed since the previous call. Every call, rejected ones included,
     * stores the current time, so taps 600 ms apart keep returning false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD >= MIN_CLICK_DELAY_TIME;
    }

    public static void addScanCode(Integer ScanCode) {
        // The list stays null until the first add, and duplicate codes are kept.
        if (scanCodeList == null) {
            scanCodeList = new ArrayList<>();
        }
        scanCodeList.add(ScanCode);
    }

    public static void removeScanCode(Integer ScanCode) {
        // position is an int, so remove(int) removes by index; only the first matching entry goes.
        if (scanCodeList != null && scanCodeList.contains(ScanCode)) {
            int position = scanCodeList.indexOf(ScanCode);
            scanCodeList.remove(position);
        }
    }

    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(Context context, Response<String> response, String DBID, String acctname, String userid, String username, String accountname, String pwd) {
        if (context == null) {
            return;
        }
        PrefUtil.putString("acctID", DBID, context);
        PrefUtil.putString("acctName", acctname, context);
        PrefUtil.putString("UserId", userid, context);
        PrefUtil.putString("UserName", username, context);
        // CustomName falls back to username when accountname is empty or the literal text "null".
        PrefUtil.putString("CustomName", !TextUtils.isEmpty(accountname) && !accountname.equals("null") ? accountname : username, context);
        PrefUtil.putString("Password", pwd, context);
        // response must be non-null; its headers go to HttpUtil after all preference values are
        // stored.
        HttpUtil.saveHeaderValue(response.headers(), context);
    }


    public static boolean isValidContext(Context c) {
        if (c != null) {
            // The cast means c must be an Activity. The check fails once it is finishing or
            // destroyed, and that state is logged.
            Activity activity = (Activity) c;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
            Log.i("Activity is invalid", "Activity is invalid. isDestoryed-->" + activity.isDestroyed() + " isFinishing-->" + activity.isFinishing());
        }
        return false;
    }


    /**
     * 获取屏幕宽度
     *
     * @param c
     * @return
     */
    @Deprecated
    public static int getScreenWidth(Context c) {
        if (c != null) {
            // Reads the metrics of the Activity's default display; a null context gives 0.
            // getScreenHeight does the same for heightPixels.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
        return 0;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static int getScreenHeight(Context c) {
        if (c != null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
        return 0;
    }


    /**
     * 隐藏软键盘
     *
     * @param activity
     * @param v
     */
    public static void hideSoftKeyBoard(Context activity, View v) {
        // 隐藏软键盘
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // v must be non-null whenever activity is, because its window token identifies which
            // window loses the keyboard.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     *
     * @param activity
     * @param v
     */
    public static void showSoftKeyBoard(Context activity, View v) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * 扫描码匹配时将EditText 设置为可获取焦点
     *
     * @param edittext
     * @param event
     * @param scanCodeArray
     */
    public static void setEditTextFocusable(EditText edittext, KeyEvent event, List<Integer> scanCodeArray) {
        boolean isScanCode = false;
        if (event != null && scanCodeArray != null && scanCodeArray.size() > 0) {
            for (int i = 0, size = scanCodeArray.size(); i < size; i++) {
                // Each list entry is unboxed to compare with the event's scan code. The loop keeps
                // going after a match, which only sets the flag again.
                if (scanCodeArray.get(i) == event.getScanCode()) {
                    isScanCode = true;
                }
            }
        }
        // Focus is requested only when the event's scan code is in the list; otherwise the
        // EditText is left as it is.
        if (isScanCode) {
            edittext.setFocusable(true);
            edittext.setFocusableInTouchMode(true);
            edittext.requestFocus();
        }
    }

    /**
     * 将EditText 设置为可获取焦点
     *
     * @param data
     */
    public static void setEditTextFocusable(EditText data) {
        if (data == null) {
            return;
        }
        data.setFocusable(true);
        data.setFocusableInTouchMode(true);
        data.requestFocus();
    }

    /**
     * 显示一个可自动关闭的toast
     *
     * @param context
     * @param msg
     */
    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(context, msg + "", Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg + "");
        }
        toast.show();
    }

    /**
     * 在子线程弹出Toast
     *
     * @param activity
     * @param msg
     */
    public static void showThreadToast(final Activity activity, final String msg) {
        // Posts the call to the UI thread so this can be called from a worker thread; activity
        // must be non-null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(activity, msg);
            }
        });
    }

    /**
     * 用于将String[] 转为json格式传输
     *
     * @param permarr
     * @return
     */
    public static String toString(String[] permarr) {
        // Wraps each element in double quotes and joins them with commas, e.g. {"a","b"} gives
        // ["a","b"] and {"x"} gives ["x"].
        String res = "[\"";
        for (int i = 0; i < permarr.length; i++) {
            if (i != permarr.length - 1) {
                res += permarr[i] + "\",\"";
            } else {
                res += permarr[i] + "\"]";
            }
        }
        return res;
    }

    /**
     * 获取list长度
     *
     * @param list
     *
     * @return
     */
    public static int getListSize(List<?> list) {
        // A null or empty list gives 0.
        return list == null || list.size() <= 0 ? 0 : list.size();
    }

    /**
     * 获取Array长度
     *
     * @param array
     *
     * @return
     */
    public static int getArraySize(Object[] array) {
        return array == null || array.length <= 0 ? 0 : array.length;
    }

    /**
     * 下标是否在List范围内
     *
     * @param list
     * @param position
     *
     * @return
     */
    public static boolean isInList(List<?> list, int position) {
        // True when the list has more than position elements; a list of size 3 rejects positions 3
        // and above.
        return list != null && getListSize(list) > position;
    }


    public static double toDouble(String value) {
        if (value == null) {
            return 0;
        }
        // Text is trimmed before parsing, so " 2.5 " gives 2.5; null, blank or unparseable text
        // gives 0.
        value = value.trim();
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        try {
            double doubleValue = Double.valueOf(value);
            return doubleValue;
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    public static long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        value = value.trim();
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }

        try {
            // Text with a decimal point or outside long range fails to parse and returns 0.
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
        }
        return 0L;
    }

    public static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        value = value.trim();
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        // With a dot, the value is parsed as a double and truncated toward zero: "3.9" gives 3 and
        // "-2.5" gives -2. Without a dot, Integer.valueOf is used, so out-of-range text such as
        // "3000000000" fails and yields 0.
        if (value.contains(".")) {

            try {
                double doubleValue = Double.valueOf(value);
                int intValue = (int) doubleValue;
                return intValue;
            } catch (NumberFormatException e) {
            }

        } else {
            try {
                return Integer.valueOf(value);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    /**
     * Trims, then returns "" for null, blank or the literal "null"; it behaves the same as
     * getNotNullString.
     */
    public static String getNoNull(String res) {
        if (res != null) {
            res = res.trim();
            if (TextUtils.isEmpty(res)) {
                return "";
            }
            if (res.equals("null")) {
                return "";
            }
            return res;
        }
        return "";
    }

    /**
     * 将整数显示为整数
     */
    public static String showDoubleNumber(double number) {
        int num = (int) number;
        // The cast drops the fraction, so a zero difference means a whole number: 2.0 gives "2"
        // and 2.5 gives "2.5".
        if (0 == number - num) {
            return num + "";
        } else {
            return number + "";
        }
    }

    /**
     * 不是整数时显示原数，是整数时只显示整数部分
     *
     * @param value
     *
     * @return 返回值为字符串
     */
    public static String showNumber(String value) {
        double number = toDouble(value);
        int num = (int) number;
        if (0 == number - num) {
            return num + "";
        } else {
            return number + "";
        }
    }


    /**
     * 获取去掉首尾空格的字符串，空或"null"时返回空串
     *
     * @param res
     *
     * @return
     */
    public static String getNotNullString(String res) {
        if (res != null) {
            res = res.trim();
            if (!TextUtils.isEmpty(res) && !res.equals("null")) {
                return res;
            }
        }
        return "";
    }

    public static String getHint(EditText editText) {
        // Returns "" when there is no EditText or it has no hint.
        if (editText != null && editText.getHint() != null) {
            return editText.getHint().toString();
        }
        return "";
    }


    /**
     * 判断服务是否运行
     *
     * @param mContext
     * @param className
     *
     * @return
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        if (mContext != null) {
            ActivityManager activityManager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 30 running services the system reports are checked, and the class
            // name must match exactly.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(30);
            if (serviceList.size() <= 0) {
                return false;
            }
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(className) == true) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    /**
     * 关闭对应名字的Fragment 假如存在的话
     *
     * @param name 关闭对应的fragment
     */
    public static void closeFragment(String name) {
        if (Frame.HANDLERS.get(name) != null && Frame.HANDLERS.get(name).size() > 0) {
            ((MHandler) Frame.HANDLERS.get(name).get(0)).close();
        }
    }

    /**
     * True while at least one handler is registered under name.
     */
    public static boolean isFragementAlive(String name) {
        if (Frame.HANDLERS.get(name) != null && Frame.HANDLERS.get(name).size() > 0) {
            return true;
        }
        return false;

    }

    /**
     * 判断设备是否有导航栏
     *
     * @return
     */
    public static boolean hasNavigationBar() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        // Reports a navigation bar unless the device has both a hardware back key and a home key.
        return hasBackKey && hasHomeKey ? false : true;
    }

    //MD5 加密
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes of s, so s must be non-null.
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps negative bytes to 128–255. Values under 0x10 get a
                // leading zero, so 0x0a becomes "0a" and the result is always 32 lowercase hex
                // digits.
                int h = aMessageDigest & 0xFF;
                if (h < 0x10)
                    hexString.append("0");
                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

}
