/*
 * Wraps a Dialog that shows a layout resource pinned to the bottom of the screen at full display
 * width, with a window animation style. Call initDialog first to build the dialog, then call
 * showDialog and dissmiss. Each of these returns early when Utils.isValidContext rejects the
 * activity, and the last two also do nothing when no dialog has been built.
 */
package com.zenrilin.pictureselector;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.zenrilin.R;
import com.zenrilin.utils.Utils;

/**
 * 功能：进入你的屏幕底部在展开<br>
 */

public class MyBottomInDialog {

    private Activity activity;
    private int resId;
    private Dialog mDialog;
    /**
     * A null mode makes showDialog fall back to SOFT_INPUT_ADJUST_RESIZE.
     */
    private Integer mode;

    public MyBottomInDialog(Activity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    public Dialog initDialog(boolean isDissmiss) {
        // When the check fails, the previously built dialog is returned, or null if none was
        // built.
        if (!Utils.isValidContext(activity)) return mDialog;
        mDialog = new Dialog(activity, R.style.MyBottomInDialog);
        mDialog.setContentView(resId);
        mDialog.setCanceledOnTouchOutside(isDissmiss);
        return mDialog;
    }

    public Dialog initDialog(boolean isDissmiss, Integer mode) {
        // mode is stored before the context check, so it still applies to a later showDialog even
        // when this call builds nothing.
        this.mode = mode;
        if (!Utils.isValidContext(activity)) return mDialog;
        mDialog = new Dialog(activity, R.style.MyBottomInDialog);
        mDialog.setContentView(resId);
        mDialog.setCanceledOnTouchOutside(isDissmiss);
        return mDialog;
    }


    public void showDialog() {
        if (mDialog == null || !Utils.isValidContext(activity)) return;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        if (mode != null) {
            mDialog.getWindow().setSoftInputMode(mode);
        } else {
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The width is the display's widthPixels, so a 1080 px wide display gives a 1080 px wide
        // dialog.
        params.width = metrics.widthPixels;
        params.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(params);
        mDialog.getWindow().setWindowAnimations(R.style.MyBottomInDialog_Animation);
        mDialog.show();
    }

    public void dissmiss() {
        if (mDialog == null || !Utils.isValidContext(activity)) return;
            mDialog.dismiss();
    }


}
