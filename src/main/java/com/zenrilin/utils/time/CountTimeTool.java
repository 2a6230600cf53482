/*
 * Calls a listener over and over at a fixed interval through a Handler. start() posts the runnable
 * after delayMillis, and each run posts itself again before it notifies, so ticks continue until
 * stop() removes it.
 */
package com.zenrilin.utils.time;

import android.os.Handler;

/**
 * 当前间隔时间
 */
public class CountTimeTool {
    /**
     * 时间变化监听
     */
    private OnChangeTimeListener onChangeTimeListener;


    /**
     * In milliseconds, 60000 by default; run reads it on each repost, so a change applies from the
     * next tick.
     */
    public long delayMillis = 60 * 1 * 1000;    //开始初始化时间间隔  一分 的间隔
    /**
     * 计时器
     */
    private Handler timeHandler = new Handler();

    public CountTimeTool() {
        start();
    }

    /**
     * Does not start the timer; call start() afterwards, unlike the no-argument constructor.
     */
    public CountTimeTool(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public interface OnChangeTimeListener {
        void OnChangeTime();
    }

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            timeHandler.postDelayed(this, delayMillis);
            if (onChangeTimeListener != null) {
                onChangeTimeListener.OnChangeTime();

            }
        }

    };

    public static CountTimeTool init() {
        return new CountTimeTool();
    }

    public static CountTimeTool init(long delayMillis) {
        return new CountTimeTool(delayMillis);
    }

    public void start() {
        timeHandler.postDelayed(timeRunnable, delayMillis);
    }


    public long getDelayMillis() {
        return delayMillis;
    }

    public void stop() {
        timeHandler.removeCallbacks(timeRunnable);
    }

    public CountTimeTool setOnChangeTimeListener(OnChangeTimeListener onChangeTimeListener) {
        this.onChangeTimeListener = onChangeTimeListener;
        return this;
    }
}
