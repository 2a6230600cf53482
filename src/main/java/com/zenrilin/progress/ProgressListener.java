/*
 * Contract for showing, hiding and checking a progress indicator.
 */
package com.zenrilin.progress;

/**
 * 进度监听类
 *
 */

public interface ProgressListener {
    void showProgress();

    void dismissProgress();

    //判断是否正在显示
    boolean isShowing();
}
