/*
 * Builds a date-and-weekday label every second and passes it to the listener. start() posts a
 * runnable that posts itself again every 1000 ms and builds the label on each run, until stop()
 * removes it. The constructor starts at once, before a listener can be set, so that first
 * immediate label reaches no one and the first delivered label comes on the first tick.
 */
package com.zenrilin.utils.time;

import android.os.Handler;

import java.util.Calendar;

/**
 * 当前的时间
 */
public class CurrentTimeTool {
    /**
     * 时间变化监听
     */
    private OnChangeTimeListener onChangeTimeListener;

    private String[] arr = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};


    /**
     * 计时器
     */
    private Handler timeHandler = new Handler();

    public CurrentTimeTool() {
        start();
    }

    public interface OnChangeTimeListener {

        void OnChangeTime(String timeLabl);
    }

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            timeHandler.postDelayed(this, 1000);
            initCurrentTime();
        }

    };

    public static CurrentTimeTool init() {
        return new CurrentTimeTool();
    }

    public void start() {
        timeHandler.postDelayed(timeRunnable, 1000);
        initCurrentTime();
    }

    public void stop() {
        timeHandler.removeCallbacks(timeRunnable);
    }

    /**
     * 初始化时间
     */
    public void initCurrentTime() {
        resetTime(Calendar.getInstance());

    }

    private void resetTime(Calendar calendar) {
        // The label uses the time one second ahead, so at 23:59:59 it already shows the next day.
        calendar.add(Calendar.SECOND, 1);
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int dayofyear = calendar.get(Calendar.DAY_OF_WEEK);
        int hourOfDay = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int AMPM = calendar.get(Calendar.AM_PM);
        // MONTH is zero-based, so January's 0 becomes 1; DAY_OF_WEEK runs from 1 for Sunday to 7,
        // so a Wednesday's 4 picks arr[3].
        String timeLabel = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日  " + arr[dayofyear - 1];

        if (onChangeTimeListener != null) {
            onChangeTimeListener.OnChangeTime(timeLabel);
        }

    }


    public void setOnChangeTimeListener(OnChangeTimeListener onChangeTimeListener) {
        this.onChangeTimeListener = onChangeTimeListener;

    }
}
