/*
 * Base fragment that inflates a layout chosen by the subclass and runs the subclass hooks in a
 * fixed order. It registers a message handler in the shared Frame.HANDLERS list and wraps a
 * spinner dialog, toasts, receivers and fragment transactions on the host activity. onCreateView
 * saves the inflater and container and calls create, which must call setContentView.
 * onActivityCreated then runs initView, initData, initHandler and initBaseData in that order.
 * onDestroy hides the keyboard, removes the handler from the list and dismisses the dialog.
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

public abstract class BaseFragment extends Fragment implements ProgressListener {

    /**
     * Tagged with the subclass's simple name and kept in Frame.HANDLERS until onDestroy.
     */
    private MHandler handler;//消息机制
    /**
     * Built on the first showProgress and reused by later calls.
     */
    private KProgressHUD kProgressHUD;//加载动画效果
    /**
     * Root view of this fragment; null until create calls setContentView, and findViewById and $
     * return null before then.
     */
    private View contextView;
    /**
     * Saved in onCreateView, together with the container below, so that setContentView can inflate
     * from inside create.
     */
    private LayoutInflater inflater;
    private ViewGroup viewgroup;

    /**
     * Only valid while create runs, because the inflater is null before onCreateView; attachToRoot
     * is false, so the container gets the view only when onCreateView returns it.
     */
    public void setContentView(int layoutResId) {
        contextView=inflater.inflate(layoutResId,viewgroup,false);
    }

    public View getContextView(){
        return contextView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        this.viewgroup=container;
        // create must set contextView through setContentView, because the parent check below reads
        // it.
        create(savedInstanceState);
        // A view that already has a parent cannot be added to another ViewGroup, so it is detached
        // before being returned.
        if (contextView.getParent()!=null&&contextView.getParent() instanceof ViewGroup){
            ViewGroup viewGroup=(ViewGroup)contextView.getParent();
            viewGroup.removeView(contextView);
        }
        return contextView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so initView can look up views; messages are handled only
        // after initView and initData, because the handler is registered after them.
        this.initView();
        this.initData();
        this.initHandler();
        this.initBaseData();
    }

    /**
     * 初始化基础数据
     */
    private void initBaseData() {
        // Searches the activity's layout, not this fragment's; if no header is found, a new
        // unattached HeadLayout is passed, so setHeadLayout never receives null.
        HeadLayout headLayout=(HeadLayout)getActivity().findViewById(R.id.mHeadLayout);
        if(headLayout!=null){
            setHeadLayout(headLayout);
        }else{
            setHeadLayout(new HeadLayout(this.getContext()));
        }
    }

    /**
     * 设置头部布局
     */
    public void setHeadLayout(HeadLayout headLayout){

    }

    /**
     * 这里初始化基本数据
     */
    public abstract void create(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();

    /**
     * Searches only this fragment's view; it returns null before setContentView has run.
     */
    public <T extends View> T findViewById(int id) {
        if(contextView==null){
            return null;
        }
        return contextView.findViewById(id);
    }

    /**
     * 这种方式要尽量少使用
     */
    @Deprecated
    @Nullable
    public <T extends View> T $(@IdRes int viewId) {
        if(contextView==null){
            return null;
        }
        return contextView.findViewById(viewId);
    }

    /**
     * 初始化获取与当前上下文消息
     */
    private void initHandler() {
        // A new handler replaces the previously registered one each time the activity is created,
        // and the current one is removed in onDestroy.
        if (handler != null) {
            Frame.HANDLERS.remove(handler);
        }
        handler = new MHandler();
        // All instances of the same subclass get the same id.
        String name = this.getClass().getSimpleName();
        handler.setId(name);
        handler.setMsglisnener(new MHandler.HandleMsgLisnener() {
            @Override
            public void onMessage(Message msg) {
                // 0: 关闭当前页面; 201: 交给 disposeMsg 处理
                switch (msg.what) {
                    case 0:
                        getActivity().finish();
                        break;
                    // Message codes other than 0 and 201 are ignored.
                    case 201:
                        disposeMsg(msg.arg1, msg.obj);
                        break;
                }
            }
        });
        Frame.HANDLERS.add(handler);
    }

    /**
     * Receives arg1 and obj of what==201 messages; the default does nothing.
     */
    public void disposeMsg(int arg1, Object obj) {

    }

    @Override
    public Context getContext() {
        // Returns the host activity, so it is null while detached; the dialog and toast code
        // depends on it.
        return this.getActivity();
    }

    /**
     * Removes every child of the parent, not just this view; nothing happens when the view is not
     * inflated or its parent is not a ViewGroup.
     */
    public void clearView() {
        if(contextView!=null){
            ViewParent parent=contextView.getParent();
            if(parent instanceof ViewGroup){
                ViewGroup viewGroup=(ViewGroup)parent;
                viewGroup.removeAllViewsInLayout();
            }
        }
    }

    /**
     * Uses commit(), which throws if called after the activity saved its state, unlike the
     * state-loss commits below.
     */
    protected void removeFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * Adds only once per tag: it returns early if the fragment is already added or the tag is
     * taken, and commitAllowingStateLoss lets the add run even after state is saved.
     */
    protected void addFragment(int resId, BaseFragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        FragmentManager manager = this.getActivity().getSupportFragmentManager();
        if (fragment.isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(resId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    private void showFragment(Fragment fragment) {
        if (fragment == null)
            return;
        FragmentManager manager = this.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void finish() {
        if (this.getActivity() != null)
            this.getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden before the handler is removed and the dialog dismissed.
        Utils.hideSoftKeyBoard(getActivity(), getActivity().getWindow().getDecorView());
        Frame.HANDLERS.remove(handler);
        dismissProgress();
    }

    @Override
    public void showProgress() {
        // An empty tip falls back to the label "加载中..", and the dialog can be cancelled with back.
        showProgress("", true);
    }

    public void showProgress(final String tip) {
        showProgress(tip, true);
    }

    /**
     * Posted to the UI thread so it can be called from any thread; when a dialog is already
     * visible it returns early, and only the first call sets canBack.
     */
    public void showProgress(final String tip, final boolean canBack) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing())
                    return;
                if (kProgressHUD == null) {
                    kProgressHUD = KProgressHUD.create(getContext())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel(TextUtils.isEmpty(tip) ? "加载中.." : tip)
                            .setCancellable(canBack)
                            .show();
                } else {
                    // Only the label changes on reuse; cancellability stays as it was set at
                    // creation.
                    kProgressHUD.setLabel(TextUtils.isEmpty(tip) ? "加载中.." : tip).show();
                }
            }
        });
    }

    @Override
    public void dismissProgress() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is null if showProgress was never called.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        });
    }

    @Override
    public boolean isShowing() {
        if (kProgressHUD == null)
            return false;
        return kProgressHUD.isShowing();
    }

    public void showToast(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, so this is safe to call from worker threads.
                Utils.showToast(getContext(), msg);
            }
        });
    }

    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registers on the activity, so the receiver must be removed through unregisterReceiver on
        // the same activity.
        return getActivity().registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 设置双击退出，默认不设置，只有需要设置的时候使用
     */
    public void setAgainBack() {
        // Hands off to BaseActivity; does nothing when the fragment is detached or the host is
        // another activity type.
        if (this.getActivity() == null)
            return;
        if (this.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getActivity()).setAgainBack();
        }
    }

    /**
     * 双击退出判断如果不满足退出则重现设置
     */
    public void againBack() {
        if (this.getActivity() == null)
            return;
        if (this.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getActivity()).againBack();
        }
    }

    /**
     * These key and touch hooks return false, meaning not handled; subclasses override them to
     * consume events.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event){
        return false;
    }

    public boolean onKeyShortcut(int keyCode, KeyEvent event){
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event){
        return false;
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event){
        return false;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev){
        return false;
    }

    public boolean onTouchEvent(MotionEvent event){
        return false;
    }
}
