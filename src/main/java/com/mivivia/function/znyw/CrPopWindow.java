/*
 * Wraps a PopupWindow whose content is inflated from a layout resource and shown either below an
 * anchor view or centred on it. The host activity's window is dimmed while the popup is open.
 * initPopWindow must run first, because it creates the PopupWindow that setOutsideTouchable,
 * showPop and showPopCenter use directly; before that, isShowing returns false and dismiss does
 * nothing. Each show method installs a dismiss listener that restores full window opacity.
 */
package com.mivivia.function.znyw;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenrilin.utils.PrefUtil;
import com.zenrilin.view.dialog.MyPopWindow;

public class CrPopWindow {
    private Activity activity;
    private View view;
    private PopupWindow popFilterWindow;
    private int resId;

    public CrPopWindow(Activity activity, View view, int resId) {
        this.activity = activity;
        this.view = view;
        this.resId = resId;
    }


    public View initPopWindow() {
        // Inflated with no parent; the returned layout lets the caller find and wire its child
        // views before showing. The window starts non-focusable, and the show methods turn focus
        // on.
        View layout = LayoutInflater.from(activity).inflate(resId, null);
        popFilterWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // 仅对 DeviceType 为 1 的设备设置软键盘模式
        if (PrefUtil.getInt("DeviceType", 1, activity) == 1) {
            popFilterWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }


        return layout;
    }

    public void setOutsideTouchable(boolean isTouchable) {
        popFilterWindow.setOutsideTouchable(isTouchable);
    }

    public boolean isShowing() {
        if (popFilterWindow != null) {
            return popFilterWindow.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (popFilterWindow != null) {
            popFilterWindow.dismiss();
        }
    }

    /**
     * onPopDismissListener is called without a null check when the popup closes, so callers must
     * pass one.
     */
    public PopupWindow showPop(final OnPopDismissListener onPopDismissListener) {
        popFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 当弹框消失的时候背景恢复到100%
                backgroundAlpha(1f);

                onPopDismissListener.onPopDismiss();
            }
        });

        //  当弹框出现的时候背景变成0.7透明
        backgroundAlpha(0.7f);

        popFilterWindow.setBackgroundDrawable(new BitmapDrawable());
        popFilterWindow.setFocusable(true);
        popFilterWindow.setOutsideTouchable(true);

        popFilterWindow.showAsDropDown(view);

        // On API 24 and above the popup is placed at absolute screen coordinates just under the
        // anchor: for an anchor at (40, 300) with height 50 the call uses x 40 and y 350.
        if (Build.VERSION.SDK_INT > 23) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            int h = view.getHeight();
            popFilterWindow.showAtLocation(view, Gravity.TOP, x, y + h);
            Log.e("x", "" + x);

        } else {
            popFilterWindow.showAsDropDown(view);
        }

        return popFilterWindow;
    }

    /**
     * Pop消失回调
     */
    public interface OnPopDismissListener {
        void onPopDismiss();
    }

    public PopupWindow showPopCenter(boolean outsideCancel) {
        // 当PopupWindow消失时，恢复背景颜色
        popFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 当弹框消失的时候背景恢复到100%
                backgroundAlpha(1f);
            }
        });

        //  当弹框出现的时候背景变成0.7透明
        backgroundAlpha(0.7f);

        popFilterWindow.setFocusable(true);
        popFilterWindow.setTouchable(true);

        popFilterWindow.setBackgroundDrawable(new ColorDrawable(0));

        popFilterWindow.setOutsideTouchable(outsideCancel);
        // When outsideCancel is false, outside touch is off and MyPopWindow.OUTSIDE_TOUCH_BLOCKER
        // intercepts touches; when it is true, no interceptor is set.
        popFilterWindow.setTouchInterceptor(outsideCancel ? null : MyPopWindow.OUTSIDE_TOUCH_BLOCKER);

        popFilterWindow.update();

        popFilterWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        return popFilterWindow;
    }

    /**
     * Dimming changes the alpha of the activity's whole window, so every view of the activity
     * fades, not just the area behind the popup.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }
}
