/*
 * Shows a layout as a PopupWindow tied to an anchor view, either just below it or centred on
 * screen, and dims the hosting activity's window while it is open. initPopWindow must run first:
 * it inflates the layout and creates the window that both show methods need. Each show method
 * lowers the activity window alpha to 0.7 and sets a dismiss listener that restores it to 1.
 */
package com.zenrilin.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 我的PopupWindow
 */
public class MyPopWindow {

    private Activity activity;
    private View view;
    private int resId;
    /**
     * Null until initPopWindow runs, which isShowing and dismiss allow for.
     */
    private PopupWindow popFilterWindow;

    public MyPopWindow(Activity activity, View view, int resId) {
        this.activity = activity;
        this.view = view;
        this.resId = resId;
    }

    /**
     * 初始化PopupWindow
     *
     * @return 弹框内容视图
     */
    public View initPopWindow() {
        View contentView = LayoutInflater.from(activity).inflate(resId, null);
        // Full width, height wrapped to content, not focusable; showPopCenter later turns focus
        // on.
        popFilterWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        return contentView;
    }

    /**
     * 弹出下拉框
     * @param onPopDismissListener 关闭监听
     */
    public PopupWindow showPop(final OnPopDismissListener onPopDismissListener) {
        //添加pop窗口关闭事件
        popFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undo the dim before calling the caller's listener, which must be non-null since
                // it is called without a check.
                backgroundAlpha(1f);
                onPopDismissListener.onPopDismiss();
            }
        });

        backgroundAlpha(0.7f); //设置透明度

        popFilterWindow.setOutsideTouchable(true);   //设置可以点击
        // On API levels above 23 the window is placed by screen coordinates: with the anchor's top
        // at y=200 and height 48, it is shown at y=248, straight under the anchor.
        if (Build.VERSION.SDK_INT > 23){
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int top = location[1];
            int height = view.getHeight();
            popFilterWindow.showAtLocation(view, Gravity.TOP, 0, top + height);//显示在view的正下方
        } else {
            popFilterWindow.showAsDropDown(view);   //指定PopupWindow的弹出点
        }

        return popFilterWindow;

    }

    /**
     * 是否显示
     */
    public boolean isShowing() {
        if (popFilterWindow != null){
            return popFilterWindow.isShowing();
        }
        return false;
    }

    /**
     * 关闭弹框
     */
    public void dismiss() {
        if (popFilterWindow != null){
            popFilterWindow.dismiss();
        }
    }


    /**
     * Takes a touch outside the popup, so a focusable popup stays open.
     */
    public static final View.OnTouchListener OUTSIDE_TOUCH_BLOCKER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Consumes ACTION_OUTSIDE, and ACTION_DOWN outside the view bounds. For a view 300
            // pixels wide, x=-4 or x=300 counts as outside, while x from 0 to 299 is inside.
            return event.getAction() == MotionEvent.ACTION_OUTSIDE
                    || (event.getAction() == MotionEvent.ACTION_DOWN
                    && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()));
        }
    };

    /**
     * 弹出居中的弹框
     * @param outside_touchable 是否支持外部点击退出
     */
    public PopupWindow showPopCenter(boolean outside_touchable) {
        //添加pop窗口关闭事件
        popFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        backgroundAlpha(0.7f); //设置透明度

        popFilterWindow.setFocusable(true);
        popFilterWindow.setTouchable(true);
        popFilterWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popFilterWindow.setOutsideTouchable(outside_touchable);
        // When outside touches may not close the popup, OUTSIDE_TOUCH_BLOCKER intercepts them;
        // otherwise the interceptor is cleared so default handling closes it.
        popFilterWindow.setTouchInterceptor(outside_touchable ? null : OUTSIDE_TOUCH_BLOCKER);

        popFilterWindow.update();
        popFilterWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        return popFilterWindow;

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the whole activity window's alpha, so everything behind the popup fades: 0.7
        // while open, 1 after dismiss.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * pop窗口关闭事件
     */
    public interface OnPopDismissListener {
        void onPopDismiss();
    }
}
