/*
 * Wraps an Android Dialog built from one layout resource for a given activity. A caller first
 * calls initDialog to create the dialog, then looks up views and attaches listeners on the
 * returned Dialog. It then calls showDialog to size and show it, and dissmiss to close it.
 * initDialog, showDialog and dissmiss each check Utils.isValidContext first. With an invalid
 * activity, initDialog returns whatever dialog it held before (null on a first call), and the
 * other two do nothing.
 */
package com.zenrilin.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.zenrilin.R;
import com.zenrilin.utils.Utils;

/**
 * 我的弹出框
 */
public class MyDialog {

    private Activity activity;
    private int resId;
    private Dialog mDialog;
    /**
     * Null means showDialog falls back to SOFT_INPUT_ADJUST_RESIZE; only the two-argument
     * initDialog sets it.
     */
    private Integer mode; //软键盘弹出模式

    public MyDialog(Activity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    /**
     * 初始化
     *
     * @param outsideTouchable 是否支持外部点击退出
     */
    public Dialog initDialog(boolean outsideTouchable) {
        if (Utils.isValidContext(activity)) {
            mDialog = new Dialog(activity, R.style.MyDialog);
            mDialog.setContentView(resId);
            mDialog.setCanceledOnTouchOutside(outsideTouchable);//设置数据对话框以外区域时，Dialog消失
        }
        return mDialog;
    }

    /**
     * 初始化
     *
     * @param outsideTouchable 是否支持外部点击退出
     * @param mode             软键盘弹出模式
     */
    public Dialog initDialog(boolean outsideTouchable, Integer mode) {
        // Stored before the validity check, so the mode is kept even when no dialog is built.
        this.mode = mode;
        if (Utils.isValidContext(activity)) {
            mDialog = new Dialog(activity, R.style.MyDialog);
            mDialog.setContentView(resId);
            mDialog.setCanceledOnTouchOutside(outsideTouchable);//设置数据对话框以外区域时，Dialog消失
        }
        return mDialog;
    }

    /**
     * 弹出对话框
     */
    public void showDialog() {
        if (null != mDialog && Utils.isValidContext(activity)) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            display.getMetrics(dm);
            WindowManager.LayoutParams dialogParams = mDialog.getWindow().getAttributes();
            //软键盘弹出模式
            if (mode != null) {
                mDialog.getWindow().setSoftInputMode(mode);
            } else {
                mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            //宽度占满屏幕，居中显示
            dialogParams.width = dm.widthPixels;
            dialogParams.gravity = Gravity.CENTER;
            mDialog.getWindow().setAttributes(dialogParams);
            mDialog.show();
        }
    }

    public void dissmiss() {
        if (null != mDialog && Utils.isValidContext(activity)) {
            mDialog.dismiss();
        }
    }

}
