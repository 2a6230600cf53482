/*
 * Base fragment that gets its content view from a subclass hook and connects to the shared handler
 * list, a progress HUD and its host activity. onCreateView stores the inflater and container, then
 * calls create. create must call setContentView, because contextView is used right after it
 * returns. initView can run from setContentView, from setUserVisibleHint and again from
 * onActivityCreated, so subclasses must tolerate repeated calls. Touch and key hooks return false
 * by default for subclasses to override, and the Back-exit helpers take effect only when the host
 * is a BaseActivity.
 */
package com.zenrilin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrilin.Frame;
import com.zenrilin.R;
import com.zenrilin.handle.MHandler;
import com.zenrilin.progress.ProgressListener;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.kaopiz.kprogresshud.KProgressHUD;

/***
 * 基本Fragment
 *
 */

public abstract class BaseAppsFragment extends Fragment implements ProgressListener {


    /**
     * inflater and viewgroup are set only in onCreateView, so setContentView works only from
     * create or later.
     */
    private LayoutInflater inflater;
    private ViewGroup viewgroup;
    /**
     * The inflated root; it is null until setContentView, and both view lookups return null while
     * it is.
     */
    private View contextView;
    private KProgressHUD kProgressHUD;
    /**
     * Replaced on every onActivityCreated; the old one is removed from Frame.HANDLERS first.
     */
    private MHandler handler;

    public void setContentView(int resource) {
        // attachToRoot is false: the container supplies layout params only, and the framework
        // attaches the returned view.
        this.contextView = inflater.inflate(resource, viewgroup, false);
        // getUserVisibleHint is true unless someone set it false, so normally initView and
        // initData run as soon as the view is inflated.
        if (getUserVisibleHint()) {
            initView();
            initData();
        }
    }

    public View getContextView() {
        return contextView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        viewgroup = container;

        create(savedInstanceState);
        // A view kept from an earlier onCreateView may still sit in its old container. Returning
        // it while attached would make the framework throw when it adds the view.
        if (contextView.getParent() != null)
            if (contextView.getParent() instanceof ViewGroup)
                ((ViewGroup) contextView.getParent()).removeView(contextView);
        return contextView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false before the view is attached, so a hint given before onCreateView
        // triggers no initialization here.
        if (isVisibleToUser && isVisible()) {
            initView();
            initData();

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here a second time, even if setContentView already ran it; initData is not
        // repeated here.
        initView();
        initHandler();
        initBaseData();
    }

    /**
     * 设置头部
     *
     * @param mHeadlayout HeadLayout
     */
    public void setHeadLayout(HeadLayout mHeadlayout) {
    }

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化基本数据
     */
    private void initBaseData() {
        // Searches the host activity's layout, not this fragment's view. If nothing is found, a
        // new detached HeadLayout is passed, so setHeadLayout never receives null.
        HeadLayout head = (HeadLayout) getActivity().findViewById(R.id.mHeadLayout);
        if (head != null)
            setHeadLayout(head);
        else
            setHeadLayout(new HeadLayout(getContext()));
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化控件
     *
     * @param resources id
     * @return 重载控件
     */
    public <T extends View> T findViewById(int resources) {
        // Searches only this fragment's view, not the activity window.
        if (contextView == null)
            return null;
        return contextView.findViewById(resources);
    }

    /**
     * 初始化控件
     *
     * @param paramInt id
     * @param <T>      View
     * @return 返回 <T extends View>
     */
    @Deprecated
    @Nullable
    public <T extends View> T $(@IdRes int paramInt) {
        if (contextView == null)
            return null;
        return (T) contextView.findViewById(paramInt);
    }

    private void initHandler() {
        // onActivityCreated can run more than once for the same instance; removing the old handler
        // prevents duplicate entries in Frame.HANDLERS.
        if (handler != null)
            Frame.HANDLERS.remove(handler);
        handler = new MHandler();
        String key = getClass().getSimpleName();
        handler.setId(key);
        handler.setMsglisnener(new MHandler.HandleMsgLisnener() {
            @Override
            public void onMessage(Message msg) {
                // what == 0 finishes the host activity and 201 forwards arg1 and obj; all other
                // codes are ignored.
                switch (msg.what) {
                    // 关闭界面
                    case 0:
                        getActivity().finish();
                        break;

                    // 其他消息
                    case 201:
                        disposeMsg(msg.arg1, msg.obj);
                        break;
                }
            }
        });
        Frame.HANDLERS.add(handler);
    }

    /**
     * 处理其他消息
     */
    public void disposeMsg(int arg1, Object obj) {
    }

    /**
     * 获取全局上下文
     *
     * @return 返回Context
     */
    public Context getContext() {
        // Returns the host activity, so it is null whenever the fragment is not attached.
        return getActivity();
    }

    /**
     * 清除View
     */
    public void clearView() {
        if (contextView != null) {
            ViewParent parent = contextView.getParent();
            // removeAllViewsInLayout clears every child of the parent, not just this fragment's
            // view, and does not request a new layout pass.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViewsInLayout();
            }
        }
    }

    /**
     * 移除fragment
     *
     * @param fragment BaseAppsFragment
     */
    protected void removeFragment(BaseAppsFragment fragment) {
        // Uses commit(), which throws if the activity's state has already been saved, unlike
        // addFragment.
        if (fragment != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentTransaction mFragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                mFragmentTransaction.remove(fragment);
                mFragmentTransaction.commit();
            }
        }
    }

    /**
     * 添加fragment
     *
     * @param containerViewId 容器ID
     * @param fragment        BaseAppsFragment
     */
    protected void addFragment(int containerViewId, BaseAppsFragment fragment, String tag) {
        if (fragment != null) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            // Skipped when the fragment is already added or the tag is taken, so repeated calls
            // with the same tag add only one fragment.
            if (!fragment.isAdded() && mFragmentManager.findFragmentByTag(tag) == null) {
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.add(containerViewId, fragment, tag);
                // commitAllowingStateLoss does not throw after state is saved, but the addition
                // may be lost if the activity is restored.
                mFragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 显示
     *
     * @param fragment BaseAppsFragment
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            // show() only un-hides a fragment that is already added; it does not add one.
            mFragmentTransaction.show(fragment);
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 关闭Activity
     */
    public void finish() {
        if (getActivity() != null)
            getActivity().finish();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same cleanup order as BaseActivity: keyboard, handler, then HUD.
        Utils.hideSoftKeyBoard(getActivity(), getActivity().getWindow().getDecorView());
        Frame.HANDLERS.remove(this.handler);
        dismissProgress();
    }

    @Override
    public void showProgress() {
        showProgress("", true);
    }

    public void showProgress(String label) {
        showProgress(label, true);
    }

    public void showProgress(final String label, final boolean isCanceled) {
        // Runs on the UI thread. While the HUD is showing, further calls are ignored, and the
        // cancellable flag is fixed at first creation.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    if (kProgressHUD == null)
                        kProgressHUD = KProgressHUD.create(getContext())
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel(!TextUtils.isEmpty(label) ? label : "加载中..")
                                .setCancellable(isCanceled)
                                .show();
                    else
                        kProgressHUD.setLabel(!TextUtils.isEmpty(label) ? label : "加载中..")
                                .show();
                }
            }
        });
    }

    @Override
    public void dismissProgress() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The instance is kept after dismissal for reuse by later showProgress calls.
                if (kProgressHUD != null)
                    kProgressHUD.dismiss();
            }
        });
    }

    @Override
    public boolean isShowing() {
        return kProgressHUD == null ? false : kProgressHUD.isShowing();
    }

    /**
     * 弹出Toast
     *
     * @param text 文字
     */
    public void showToast(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(getContext(), text);
            }
        });
    }

    /**
     * 创建
     */
    public abstract void create(Bundle savedInstanceState);

    /***
     * 触碰屏幕
     *
     * @param event 触屏事件
     * @return 是否在触屏监听内
     */
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true is how an overriding subclass claims a touch event; the default leaves it
        // to others.
        return false;
    }

    /**
     * 是否内部拦截
     *
     * @param event 触屏事件
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Default never intercepts.
        return false;

    }

    /**
     * android.content.BroadcastReceiver 注册
     *
     * @param mBroadcastReceiver receive
     * @param intentFilter
     * @return 是否在receive里
     */
    public Intent registerReceiver(BroadcastReceiver mBroadcastReceiver, IntentFilter intentFilter) {
        // Registered on the host activity, so unregisterReceiver must be called while attached to
        // that same activity.
        return getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * android.content.BroadcastReceiver 解除
     *
     * @param mBroadcastReceiver
     */
    public void unregisterReceiver(BroadcastReceiver mBroadcastReceiver) {
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Key hooks default to false so that an unhandled key falls through; override them and return
     * true to consume a key.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 设置为：再按一次退出程序功能的可用
     */
    public void setAgainBack() {
        // Has no effect when the host is not a BaseActivity or the fragment is detached.
        if (getActivity() != null && getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).setAgainBack();
    }

    /**
     * 执行双击退出功能
     */
    public void againBack() {
        // Each call counts as one Back press in the host's two-second exit window.
        if (getActivity() != null && getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).againBack();
    }
}
