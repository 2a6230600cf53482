/*
 * Static helpers shared across the app: phone-number and login checks, API response handling,
 * date-gap arithmetic, number formatting and Glide image loading. The session token is kept in
 * preferences under the Authorization key and the company under CompanyId. isDataCorrect and
 * isLogin react to a missing session in the same way: they open FrgLogin in a NoTitleAct and send
 * 19 to the handlers named "FrgMain". The three date-gap methods get their SimpleDateFormat
 * pattern from getDateFormat and swallow parse failures instead of throwing.
 */
package com.mivivia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.glide.GlideCircleTransform;
import com.zenrilin.glide.GlideRoundTransform;
import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.frg.login.FrgLogin;
import com.mivivia.function.PermissionRequest;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class F {

    /**
     * Null or empty input returns false. matches() needs the whole string to fit, so eleven digits
     * with any prefix, space or separator fail.
     */
    public static boolean isMobileNO(String mobiles) {
        if(TextUtils.isEmpty(mobiles)){
            return false;
        }
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        return mobiles.matches(telRegex);
    }

    /**
     * These are preference key names. In this class Authorization holds the session token and
     * CompanyId the company identifier.
     */
    public static final String UserId = "UserId";
    public static final String UserName = "UserName";
    public static final String UserPhone = "UserPhone";
    public static final String CompanyId = "CompanyId";
    public static final String RepairId = "RepairId";
    public static final String IsAdmin = "IsAdmin";
    public static final String AddressName = "AddressName";
    public static final String AddressPhone = "AddressPhone";
    public static final String AddressDetail = "AddressDetail";
    public static final String AddressSize = "AddressSize";
    public static final String Authorization = "Authorization";

    /**
     * These are distinct int codes from 10 to 20, unused in this class. Switch has the value 19,
     * which isDataCorrect and isLogin pass as a literal to sentAll.
     */
    public static final int YzmDengLu = 10;
    public static final int MimaDengLu = 11;

    public static final int ZhuCe01 = 12;
    public static final int ZhuCe02 = 13;
    public static final int Login = 14;
    public static final int HasLogin = 15;

    public static final int OutLogin = 16;
    public static final int ChooseAddress = 17;
    public static final int Refresh = 18;
    public static final int Switch = 19;
    public static final int Notification = 20;

    /**
     * A "code" of "0" is success. optString gives an empty string for a missing field, so a
     * response without a code falls through to the toast.
     */
    public static boolean isDataCorrect(Activity mActivity, JSONObject json) {
        if (json == null || mActivity == null || TextUtils.isEmpty(json.toString())) {
            return false;
        }
        if (json.optString("code").equals("0")) {
            return true;
        } else if (json.optString("code").equals("401")) {
            // Code 401 opens the login screen and signals FrgMain, and no toast is shown.
            Helper.startActivity(mActivity, FrgLogin.class, NoTitleAct.class);
            Frame.HANDLERS.sentAll("FrgMain", 19, 0);
            return false;
        }
        Utils.showToast(mActivity, json.optString("text"));
        return false;
    }

    /**
     * An empty or absent token counts as logged out. Before returning false it opens the login
     * screen and signals FrgMain, which isLoginNoSkip does not do, so callers only need to act on
     * true.
     */
    public static boolean isLogin(Context mContext) {
        String token = PrefUtil.getString(Authorization, "", mContext);
        if (TextUtils.isEmpty(token)) {
            Helper.startActivity(mContext, FrgLogin.class, NoTitleAct.class);
            Frame.HANDLERS.sentAll("FrgMain", 19, 0);
            return false;
        } else {
            return true;
        }
    }

    public static boolean isLoginNoSkip(Context mContext) {
        String token = PrefUtil.getString(Authorization, "", mContext);
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isIdentifyCompany(Context mContext) {
        String companyId = PrefUtil.getString(CompanyId, "", mContext);
        if (TextUtils.isEmpty(companyId) || companyId.equals("0")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * ACTION_DIAL only fills in the number; it does not place the call. The dialer opens only from
     * the permission success callback, so if that callback never fires nothing happens.
     */
    public static void callPhone02(final Activity activity, final String phoneNum) {
        PermissionRequest permissionRequest = PermissionRequest
                .init(activity);
        permissionRequest.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNum));
                activity.startActivity(intent);
            }
        });
        permissionRequest.requestPhone();
    }

    /**
     * Drops the first and last characters and every double quote, then splits on commas, so
     * ["a","b"] gives [a, b]. The list comes from Arrays.asList and is fixed-size. A null value
     * throws NullPointerException, and input shorter than two characters throws
     * StringIndexOutOfBoundsException.
     */
    public static List<String> getArrayList(String value) {
        value = value.substring(1, value.length() - 1);
        value = value.replaceAll("\"", "");
        return Arrays.asList(value.split(","));
    }

    /**
     * 包留两位小数
     */
    public static String baoLiuLiangWeiXiaoShu(double value) {
        // new BigDecimal(double) keeps the exact binary value, and that value is what gets
        // rounded. So 3 gives "3.00", while 1.005 gives "1.00" because it is stored just below
        // 1.005.
        BigDecimal b = new BigDecimal(value);
        String f2 = b.setScale(2, RoundingMode.HALF_UP).toString();
        return f2;
    }

    /**
     * 双精度去掉末尾多余的0
     */
    public static String showDoubleNumber(double value) {
        String result = null;
        // The int cast truncates toward zero, so 5.0 gives "5" and 5.25 gives "5.25". Values
        // outside the int range clamp on the cast, the difference is then non-zero, and the plain
        // double text such as "1.0E10" is returned.
        int intValue = (int) value;
        double db = intValue;
        if (0 == value - db) {
            result = intValue + "";
        } else {
            result = value + "";
        }
        return result;
    }

    /**
     * 计算字符串时间中间相差以小时为单位的整数值
     *
     * @param mode       日期格式模式（参考 getDateFormat）
     * @param strDate01  第一个日期字符串
     * @param strDate02  第二个日期字符串
     * @return 两个日期相差以小时为单位的整数值，如3.23，整数值就是3
     */
    public static int getGapCountHour(int mode, String strDate01, String strDate02) {
        // If either string fails to parse, its Date stays null. The getTime call then throws
        // inside the second try and 0 is returned. Division truncates toward zero, so a strDate02
        // that is 3.23 hours earlier gives -3.
        String format = getDateFormat(mode);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date01 = null;
        Date date02 = null;
        int gapHour = 0;
        try {
            date01 = sdf.parse(strDate01);
            date02 = sdf.parse(strDate02);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            BigInteger bigIntegerDate01 = BigInteger.valueOf(date01.getTime());
            BigInteger bigIntegerDate02 = BigInteger.valueOf(date02.getTime());
            BigInteger oneHour = BigInteger.valueOf(3600 * 1000);
            gapHour = bigIntegerDate02.subtract(bigIntegerDate01).divide(oneHour).intValue();
        } catch (Exception e) {
        }
        return gapHour;
    }

    /**
     * 取得两个字符串时间间隔的天数(注意早晚问题，晚时间减去早时间)
     */
    public static int getGapCountDay(int mode, String firstTime, String secondTime) {
        String format = getDateFormat(mode);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date FirstDate = null;
        Date SecondDate = null;
        try {
            FirstDate = sdf.parse(firstTime);
            SecondDate = sdf.parse(secondTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // setTime on a null Date throws, and the catch leaves that Calendar at the current time.
        // So an unparseable string is measured against now instead of yielding 0.
        Calendar FirstTime = Calendar.getInstance();
        try {
            FirstTime.setTime(FirstDate);
        } catch (java.lang.NullPointerException e) {
        }
        Calendar SecondTime = Calendar.getInstance();
        try {
            SecondTime.setTime(SecondDate);
        } catch (java.lang.NullPointerException e) {
        }

        // The millisecond gap is truncated to whole days, so 47 hours gives 1, and an earlier
        // secondTime gives a negative count.
        long inv = (SecondTime.getTime().getTime() - FirstTime.getTime().getTime())
                / (1000 * 60 * 60 * 24);
        return (int) inv;
    }

    /**
     * 取得两个字符串时间间隔的月数
     *
     * @param mode       时间展示的格式模式（参考 getDateFormat）
     */
    public static int getGapCountMonth(int mode, String firstTime, String secondTime) {
        String format = getDateFormat(mode);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date01 = null;
        Date date02 = null;
        int gapMonth = 0;
        try {
            date01 = sdf.parse(firstTime);
            date02 = sdf.parse(secondTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves a Date null, setTime throws, and the catch below lets the method
        // return 0.
        try {
            Calendar a = Calendar.getInstance();
            a.setTime(date01);
            Calendar b = Calendar.getInstance();
            b.setTime(date02);
            if (b.equals(a))
                return 0;
            // Ordering the two dates makes the result independent of argument order and never
            // negative.
            Calendar max = a;
            Calendar min = b;
            if (b.after(a)) {
                max = b;
                min = a;
            }
            int result;
            // Time of day is ignored, and a month counts only once the day of month reaches the
            // start day. Calendar.MONTH is zero-based, so from the 20th of November to the 10th of
            // February a year later gives 1*12 + (1 - 10) - 1 = 2.
            boolean dayDiff = max.get(Calendar.DAY_OF_MONTH) < min
                    .get(Calendar.DAY_OF_MONTH);
            int yearDiff = max.get(Calendar.YEAR) - min.get(Calendar.YEAR);
            int monthDiff = max.get(Calendar.MONTH) - min.get(Calendar.MONTH);
            if (yearDiff > 0) {
                result = yearDiff * 12 + monthDiff
                        - (dayDiff ? 1 : 0);
            } else {
                result = monthDiff
                        - (dayDiff ? 1 : 0);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gapMonth;
    }

    /**
     * Returns the builder without a target, so the caller must still call into(). Center crop runs
     * before the corner rounding with the given radius.
     */
    public static RequestBuilder<Drawable> loadTransform(Context context,
                                                         @DrawableRes int resId, int radius) {
        return Glide.with(context).load(resId).apply(
                new RequestOptions().centerCrop().transform(
                        new GlideRoundTransform(context, radius)));
    }

    public static RequestBuilder<Drawable> loadTransformCircle(Context context,
                                                               @DrawableRes int resId) {
        return Glide.with(context).load(resId).apply(
                new RequestOptions().centerCrop().transform(
                        new GlideCircleTransform(context) {
                            // With this empty override, the circle transform writes nothing into
                            // Glide's cache key.
                            @Override
                            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

                            }
                        }));
    }

    /**
     * Null or empty input comes back as is. The flag is joined with "&", so a matching URL is
     * expected to carry a query string already.
     */
    public static String addSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains(NetUrl.AGREEMENT)) {
            url += "&android=1";
        }
        return url;
    }

    /**
     * Any mode other than 1, 2 or 3 gives the full seconds pattern. SimpleDateFormat.parse ignores
     * text after the pattern, so mode 2 on a full timestamp keeps only the date.
     */
    public static String getDateFormat(int mode) {
        String result = null;
        if (mode == 1) {
            result = "yyyy-MM-dd HH";
        } else if (mode == 2) {
            result = "yyyy-MM-dd";
        } else if (mode == 3) {
            result = "yyyy-MM";
        } else {
            result = "yyyy-MM-dd HH:mm:ss";
        }
        return result;
    }

}
