/*
 * Splash fragment that shows a layout and, after a delay, opens a target screen and finishes the
 * host. init must be called before the view is created, since create reads the layout, target and
 * delay. An activity target is started directly, while a fragment target is opened through Helper
 * inside NoTitleAct. With a null target nothing is opened and the host stays.
 */
package com.zenrilin.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zenrilin.Helper;

public class FrgBaseLoading extends BaseFragment {
    private int layoutResID;
    private Class<?> cls;
    /**
     * Delay in milliseconds; 1000 unless init replaces it.
     */
    private long seconds = 1000;
    private Handler handler;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(layoutResID);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(cls!=null){
                    if(BaseActivity.class.isAssignableFrom(cls)||Activity.class.isAssignableFrom(cls)){
                        startActivity(new Intent(getContext(),cls));
                    }else if(BaseFragment.class.isAssignableFrom(cls)){
                        Helper.startActivity(getContext(), cls, NoTitleAct.class);
                    }
                    finish();
                }
            }
        }, seconds);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token clears every pending runnable, so the delayed navigation cannot fire
            // after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * 加载界面初始化
     */
    public void init(int layoutResID, Class<?> cls, long seconds) {
        this.layoutResID = layoutResID;
        this.cls = cls;
        this.seconds = seconds;
    }
}
