/*
 * Base activity that runs a fixed startup sequence, hosts one fragment at a time, and passes input
 * to that fragment first. onCreate may switch the theme, then calls the subclass hook create. It
 * then loads the fragment named by the EXTRA_CLASSNAME intent extra, registers a message handler
 * in Frame.HANDLERS, and calls initView and initData in that order. Touch and key events go to the
 * hosted fragment when it is a BaseFragment, and reach the platform only when that fragment does
 * not consume them. Each instance keeps its own lazily built progress HUD and a timestamp for the
 * press-Back-twice exit.
 */
package com.zenrilin.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zenrilin.Frame;
import com.zenrilin.R;
import com.zenrilin.handle.MHandler;
import com.zenrilin.progress.ProgressListener;
import com.zenrilin.utils.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * <p>Description: BaseActivity </p>
 *
 */
public abstract class BaseActivity extends FragmentActivity implements ProgressListener {

    /**
     * 启动时所传类名.
     */
    public static final String EXTRA_CLASSNAME = "className";

    // 点击两次退出程序
    private long exitTime = 0L;
    /**
     * onKeyDown diverts Back to againBack() only while this is true; setAgainBack turns it on and
     * nothing in this class turns it off again.
     */
    public boolean againBack = false; // 控制再按一次Back键退出程序,默认为false即不再按Back退出程序

    /**
     * Set to this at the very start of onCreate, so handler callbacks and the HUD builder can
     * reach the activity from anonymous classes.
     */
    private BaseActivity context;
    /**
     * Null until the first showProgress call, then reused; isShowing reports false while it is
     * null.
     */
    private KProgressHUD kProgressHUD;
    private MHandler handler;
    private String className;
    /**
     * The fragment last passed to showFragment. It is assigned before its transaction actually
     * runs, and it is where forwarded touch and key events go.
     */
    private Fragment mFragment;

    /**
     * Spacer view found by defineStyle; it stays null until defineStyle finds R.id.v_status_bar in
     * the layout.
     */
    private View v_status_bar;// 透明状态栏 和 透明导航栏 所使用的View对象
    /**
     * Only set in defineStyle, and only on devices with a navigation bar; otherwise it stays
     * false.
     */
    private boolean isNavigationTransparent; // 判断是否透明了导航栏
    private int mThemeID = 0;// 样式对应的ID


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This is the application-level theme from the manifest, not a theme declared on this
        // activity.
        this.mThemeID = getApplicationInfo().theme;
        // On devices without a navigation bar, the translucent-navigation theme is replaced by the
        // translucent-status theme. mThemeID is updated too, so defineStyle sees the theme
        // actually applied.
        if (!Utils.hasNavigationBar() && this.mThemeID == R.style.Activity_translucent_navigation_bar)
        {
            // setTheme must run before create, so it takes effect before any layout is inflated.
            setTheme(R.style.Activity_translucent_status_bar);
            this.mThemeID = R.style.Activity_translucent_status_bar;
        }
        // Order matters: subclass setup first, then the fragment from the intent, the handler, and
        // finally initView and initData.
        create(savedInstanceState);
        initBaseData();
        initHandler();
        initView();
        initData();
    }

    /**
     * 初始化Activity数据
     */
    private void initBaseData() {
        // The extra may be absent; TextUtils.isEmpty treats both null and "" as "no fragment".
        className = getIntent().getStringExtra(EXTRA_CLASSNAME);
        if (!TextUtils.isEmpty(className))
            initFrament(className);
    }

    private void initHandler() {
        handler = new MHandler();
        String key = getClass().getSimpleName();
        // The id is the simple class name, so two live instances of the same activity register
        // handlers with the same id.
        handler.setId(key);
        handler.setMsglisnener(new MHandler.HandleMsgLisnener() {
            @Override
            public void onMessage(Message msg) {
                // Only what == 0 and what == 201 are handled; any other message is ignored.
                switch (msg.what) {
                    // 关闭界面
                    case 0:
                        context.finish();
                        break;

                    // 其他消息
                    case 201:
                        disposeMsg(msg.arg1, msg.obj);
                        break;
                }
            }
        });
        // Removed again only in onDestroy.
        Frame.HANDLERS.add(handler);
    }

    /**
     * 处理其他消息
     */
    public void disposeMsg(int arg1, Object obj) {
    }

    public Activity getContext() {
        return context;
    }

    public Activity getActivity() {
        return context;
    }

    /**
     * find Id
     *
     * @param paramInt id
     * @param <T>      返回android.view
     * @return 返回android.view
     */
    @Nullable
    public <T extends View> T $(@IdRes int paramInt) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller, not here.
        return (T) getWindow().findViewById(paramInt);
    }

    /***
     * 触碰屏幕
     *
     * @param event motion
     * @return 是不是触屏了
     */
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard on any press that reaches the activity, meaning no child view
        // consumed it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (context.getCurrentFocus() != null && context.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // Runs after the keyboard check, so the keyboard is hidden even when the fragment consumes
        // the event.
        if (mFragment != null && mFragment instanceof BaseFragment)
            if (((BaseFragment) mFragment).onTouchEvent(event))
                return true;
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        isTaskRoot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup order: hide the keyboard, unregister the handler so no more messages arrive,
        // then dismiss any visible HUD.
        Utils.hideSoftKeyBoard(context, context.getWindow().getDecorView());
        Frame.HANDLERS.remove(this.handler);
        dismissProgress();
    }

    @Override
    public void showProgress() {
        // An empty label falls back to the default loading text inside the three-argument
        // overload.
        showProgress("", true);
    }

    public void showProgress(String label) {
        showProgress(label, true);
    }

    public void showProgress(final String label, final boolean isCanceled) {
        // Posted to the UI thread, so it can be called from worker threads. If the HUD is already
        // showing, the call does nothing, and the new label is dropped.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    // isCanceled is applied only when the HUD is first built; later calls reuse
                    // the instance and keep its original cancellable setting.
                    if (kProgressHUD == null)
                        kProgressHUD = KProgressHUD.create(context)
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
                // Dismissing keeps the instance, so the next showProgress reuses it.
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
     * 初始化Fragmnet（反射）
     *
     * @param clsName 类名
     */
    private void initFrament(String clsName) {

        try {
            // initialize=false defers static initialization until newInstance. The class needs an
            // accessible no-argument constructor; otherwise the exception is printed and no
            // fragment is shown.
            Class<?> clazz = Class.forName(clsName, false, getClassLoader());
            // A name that resolves to a non-Fragment class is ignored silently.
            if (!Fragment.class.isAssignableFrom(clazz))
                return;
            Object mfragment = clazz.newInstance();
            if (mfragment instanceof Fragment) {
            	// Only logs the class name; BaseFragment instances get no extra setup here.
            	if(mfragment instanceof BaseFragment){
            		BaseFragment mBaseFragment=(BaseFragment)mfragment;
            		if(mBaseFragment!=null)
            			Log.e("system.run", mBaseFragment.getClass().getName());
            	}
                showFragment((Fragment) mfragment);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Fragment
     *
     * @param fragment mFragment
     */
    public void showFragment(Fragment fragment) {
        Log.e("system.run", "showfragment");
        // commit() runs asynchronously and throws if the activity's state has already been saved,
        // so call this before onSaveInstanceState.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mFragment != null)
            transaction.remove(mFragment);
        // replace() targets R.id.defautlt_container, so the activity's layout must contain that id
        // by the time the transaction runs.
        transaction.replace(R.id.defautlt_container, fragment);
        mFragment = fragment;
        transaction.commit();
    }

    /**
     * 初始化时定义样式
     */
    public void defineStyle() {
        // Not called from onCreate. A subclass has to call it after setting a layout that contains
        // R.id.v_status_bar; otherwise the lookup below finds nothing and the method returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) //4.4以下不支持状态栏透明
            if (this.mThemeID == R.style.Activity_translucent_status_bar || this.mThemeID == R.style.Activity_translucent_navigation_bar)
            {
                this.v_status_bar = this.findViewById(R.id.v_status_bar);
                if (this.v_status_bar == null)
                    return;
                // Reads the system's own status-bar height, so the spacer matches the real bar on
                // each device.
                int statusBarHeightResourceID = getResources().getIdentifier("status_bar_height", "dimen", "android");//获取状态条高度的资源ID
                this.v_status_bar.getLayoutParams().height = getResources().getDimensionPixelOffset(statusBarHeightResourceID);
                // On API 19–20 the spacer is painted bar_color and shown. On API 21 and up it is
                // hidden only for the translucent-navigation theme; for the status-only theme its
                // visibility stays as the layout sets it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                {//Android 4.4-5.0
                    this.v_status_bar.setBackgroundColor(ContextCompat.getColor(this, R.color.bar_color));// 设置透明状态栏的颜色
                    this.v_status_bar.setVisibility(View.VISIBLE);
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    if (this.mThemeID == R.style.Activity_translucent_navigation_bar)
                        this.v_status_bar.setVisibility(View.GONE);// 也是说，只要导航栏透明了（Android5.0以上），状态栏一定是透明的，不需要额外处理。
                // Without a navigation bar this is skipped, and isNavigationTransparent keeps its
                // previous value.
                if (Utils.hasNavigationBar())
                    this.isNavigationTransparent = this.mThemeID == R.style.Activity_translucent_navigation_bar ? true : false;
            }
    }

    /**
     * 初始化
     */
    public abstract void initView();

    /**
     * 创建
     */
    public abstract void create(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * This and the following key callbacks all use one pattern: a BaseFragment gets the event
     * first, and true from it stops the platform default.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (mFragment != null && mFragment instanceof BaseFragment)
            if (((BaseFragment) mFragment).onKeyLongPress(keyCode, event))
                return true;
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mFragment != null && mFragment instanceof BaseFragment)
            if (((BaseFragment) mFragment).onKeyUp(keyCode, event))
                return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (mFragment != null && mFragment instanceof BaseFragment)
            if (((BaseFragment) mFragment).onKeyMultiple(keyCode, repeatCount, event))
                return true;
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        if (mFragment != null && mFragment instanceof BaseFragment)
            if (((BaseFragment) mFragment).onKeyShortcut(keyCode, event))
                return true;
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment != null && mFragment instanceof BaseFragment)
            if (((BaseFragment) mFragment).onKeyDown(keyCode, event))
                return true;

        // Back reaches the two-press exit only if the fragment did not consume it first.
        if (againBack && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 按两次退出程序
            againBack();
            // Consuming the key stops the default Back behaviour from finishing the activity on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 执行再按一次Back键退出程序功能
     *
     * <p>
     * EG: 第一次点击Back键，提醒再按一次推出程序；两秒内第二次点击Back键，直接退出程序。
     * </p>
     */
    public void againBack() {
        // 如果两次按键时间间隔大于2秒，则不退出
        if (System.currentTimeMillis() - exitTime > 2 * 1000) {
            // Example: the first press at t=10000 ms sees 10000-0 > 2000, so a toast shows and
            // exitTime becomes 10000. A press at 11500 gives 1500 ≤ 2000 and exits. A press at
            // 12500 instead gives 2500, so the toast shows again and the window restarts.
            Toast.makeText(getApplicationContext(), "再按一次退出程序!",
                    Toast.LENGTH_SHORT).show();
            // 将系统当前的时间赋值给exitTime
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // System.exit ends the whole process, so every activity of the app goes away, not just
            // this one.
            System.exit(0);
        }
    }

    /**
     * 设置为：再按一次退出程序功能的可用
     */
    public void setAgainBack() {
        // One-way switch; it affects only this activity instance.
        this.againBack = true;
    }

}
