/*
 * Static helpers that read the current clock and format, parse, compare or shift times as strings
 * in a few fixed patterns. Display and comparison use the pattern "yyyy年MM月dd日 HH:mm:ss". Stamps,
 * validation and day offsets use the dash patterns "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". Each
 * formatter is created inside the method that uses it, so the class holds no state. Parse failures
 * become "" or false: dateToStamp and plusDay return "", and isDateOneBigger and isValidDate
 * return false.
 */
package com.zenrilin.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtil {

    /**
     * 取得现在时间
     **/
    public static String getNowTime() {
        // This and getTimeString format the current instant the same way in the default time zone.
        // They differ only in whether the time comes from System.currentTimeMillis or from a
        // Calendar.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * 取得当前的时间
     **/
    public static String getTimeString() {
        Date bt = Calendar.getInstance().getTime();
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(bt);
    }

    /**
     * 将字符串转为时间戳
     **/
    public static String dateToStamp(String time) {
        // The input must match the dash pattern and is read in the default time zone. The result
        // is epoch milliseconds as a decimal string, e.g. an instant of 1500000000000 ms returns
        // "1500000000000". An unparseable string returns "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        long ts = date.getTime();
        return String.valueOf(ts);
    }

    /**
     * 时间戳转换成日期格式字符串 精确到秒  yyyy年MM月dd日 HH:mm:ss
     *
     * @param millis 毫秒时间戳
     */
    public static String getDateToString(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 得到当前时间的距离当前多少小时的时间
     *
     * @param hour
     * @return
     */
    public static String getLongTime(int hour) {
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        // A result below zero is accepted because Calendar is lenient by default and rolls the day
        // back. At 02:xx with hour 5 the value is -3, giving 21:xx on the previous day, with
        // minutes and seconds kept as now.
        int before_time = currentHour - hour;
        cal.set(Calendar.HOUR_OF_DAY, before_time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

        Log.v("time", sdf.format(cal.getTime()));
        return sdf.format(cal.getTime());
    }

    /**
     * 比较两个日期大小
     *
     * @param DATE1
     * @param DATE2
     * @return
     */
    public static boolean isDateOneBigger(String DATE1, String DATE2) {

        // Both strings must use the Chinese-label pattern; if either one fails to parse, the
        // answer is false.
        boolean res = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(DATE1);
            dt2 = sdf.parse(DATE2);
        } catch (ParseException e) {
            e.printStackTrace();
            return res;
        }
        // True only when the first instant is strictly later; equal instants give false, the same
        // as an earlier one.
        if (dt1.getTime() > dt2.getTime()) {
            res = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            res = false;
        } else {
            res = false;
        }
        return res;
    }

    /**
     * 当前时间戳
     */
    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    /**
     * 当前小时
     **/
    public static int getHour() {
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);// 获取小时
        int minute = ca.get(Calendar.MINUTE);// 获取分钟
        return hour;
    }

    /**
     * 当前分钟
     **/
    public static int getMinute() {
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR);// 获取小时
        int minute = ca.get(Calendar.MINUTE);// 获取分钟
        return minute;
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getTime() {
        GregorianCalendar ca = new GregorianCalendar();
        int year = ca.get(GregorianCalendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added: March reads 2, becomes "3", and getTwo
        // pads it to "03".
        String month = ca.get(GregorianCalendar.MONTH) + 1 + "";
        String day = ca.get(GregorianCalendar.DAY_OF_MONTH) + "";
        String hour = ca.get(GregorianCalendar.HOUR_OF_DAY) + "";
        String minute = ca.get(GregorianCalendar.MINUTE) + "";
        String second = ca.get(GregorianCalendar.SECOND) + "";
        // Each field is padded to two digits so the string matches "yyyy-MM-dd HH:mm:ss", e.g.
        // 9:5:3 becomes "09:05:03".
        String time = year + "-" + getTwo(month) + "-" + getTwo(day) + " " + getTwo(hour) + ":" + getTwo(minute) + ":" + getTwo(second);
        return time;
    }


    /**
     * 转换为两位
     *
     * @param str
     * @return
     */
    public static String getTwo(String str) {
        // Only a one-character string is padded: "7" becomes "07", while "" and "12" come back
        // unchanged.
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 获取当前时间的下一天
     *
     * @return
     */
    public static String getTomorrowDate() {

        Date date = new Date();// 取时间
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Adding to DATE lets Calendar carry into the month and year, so a call on a month's last
        // day yields the first of the next month.
        calendar.add(calendar.DATE, 1);// 把日期往后增加一天.整数往后推,负数往前移动
        date = calendar.getTime(); // 这个时间就是日期往后推一天的结果
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * 获取当前时间的下N天
     *
     * @return
     */
    public static String getFutureDate(int days) {
        Date date = new Date();// 取时间
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // days may be negative to move back; -1 gives yesterday's date and 0 gives today's. Only
        // the date part is formatted.
        calendar.add(calendar.DATE, days);// 把日期往后增加N天.整数往后推,负数往前移动
        date = calendar.getTime(); // 这个时间就是日期往后推N天的结果
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * 验证输入的日期格式是否有效
     *
     * @param in_date
     * @return
     */
    public static boolean isValidDate(String in_date) {
        boolean convertSuccess = true;
        // The regex demands exactly four, two and two digits joined by dashes, so a one-digit
        // month or day fails here. The strict parse below still runs, but the result is already
        // false.
        Pattern p = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}");
        Matcher m = p.matcher(in_date);
        boolean b = m.matches();
        if (b == false) {
            System.out.println("格式错误");
            convertSuccess = false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // 设置lenient为false.
            // 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
            format.setLenient(false);
            format.parse(in_date);
        } catch (ParseException e) {
            // 如果throw java.text.ParseException，就说明格式不对
            convertSuccess = false;
        }
        return convertSuccess;
    }

    /**
     * 测算日期间隔天数
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        try {
            // A null Date makes setTime throw NullPointerException, which is swallowed, so a null
            // bound counts as the current time.
            fromCalendar.setTime(startDate);
        } catch (NullPointerException e) {
        }

        Calendar toCalendar = Calendar.getInstance();
        try {
            toCalendar.setTime(endDate);
        } catch (NullPointerException e) {
        }
        // The millisecond difference is divided by 86,400,000 and truncated toward zero. A gap of
        // 36 hours gives 1, and minus 36 hours gives -1.
        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * 测算日期间隔天数
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static int getGapCount02(long startDate, long endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        try {
            fromCalendar.setTimeInMillis(startDate);
        } catch (NullPointerException e) {
        }

        Calendar toCalendar = Calendar.getInstance();
        try {
            toCalendar.setTimeInMillis(endDate);
        } catch (NullPointerException e) {
        }
        // Same arithmetic on raw millisecond values; e.g. 0 and 172,800,000 give 2.
        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Parses newTime with the dash pattern, adds num fixed-length days through addDate and formats
     * the result back. An unparseable input returns "".
     */
    public static String plusDay(int num, String newTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化时间
            String newDate = sdf.format(addDate(sdf.parse(newTime), num));
            System.out.println("现在的日期是：" + newTime);
            System.out.println("增加天数以后的日期：" + newDate);
            return newDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Same as plusDay but starts from now. The declared ParseException comes only from addDate's
     * signature.
     */
    public static String plusDay2(int num) throws ParseException {
        Date nowTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化时间
        String newTime = sdf.format(addDate(nowTime, num));
        System.out.println("现在的日期是：" + sdf.format(nowTime));
        System.out.println("增加天数以后的日期：" + newTime);
        return newTime;
    }

    /**
     * Adds day times 86,400,000 ms, so it counts 24-hour blocks, not calendar days. A day of 2
     * adds 172,800,000 ms, and a negative day moves back.
     */
    public static Date addDate(Date date, long day) throws ParseException {
        long time = date.getTime(); // 单位ms
        final long MILLIS_OF_DAY = 24 * 60 * 60 * 1000;// 一天的毫秒数
        time += day * MILLIS_OF_DAY;
        return new Date(time);
    }
}
