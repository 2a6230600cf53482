/*
 * Runs the splash screen: it shows a layout and then either moves on straight away or first asks
 * for consent. The consent result is stored in the "agree" preference, so the dialog appears only
 * until the user accepts once. Accepting saves the flag and continues; cancelling closes the
 * screen and ends the process. skip() opens the configured target and then starts the X5
 * environment. init must be called before create runs, because create reads layoutResID.
 */
package com.mivivia.frg.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseActivity;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.utils.PrefUtil;
import com.mivivia.view.main.XyDialog;
import com.tencent.smtt.sdk.QbSdk;

/**
 *      开屏页
 *
 */
public class FrgDlBaseLoading extends BaseFragment {

    /**
     * Holds zero until init sets it; create passes it straight to setContentView.
     */
    private int layoutResID;
    private Class<?> cls;
    private long seconds = 1000;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(layoutResID);
        if (PrefUtil.getBoolean("agree", false, getContext()))
            skip();
        else {
            XyDialog.show(getActivity()).setOnSubmitListener(new XyDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    PrefUtil.putBoolean("agree", true, getContext());
                    skip();
                }
            }).setOnCancelListener(new XyDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    // System.exit ends the whole process after finish, so a user who declines
                    // cannot reach any other screen.
                    finish();
                    System.exit(0);
                }
            });
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    private void skip() {
        if (cls != null) {
            // Activity types are started directly and BaseFragment types are hosted in NoTitleAct.
            // Any other class starts nothing, but this screen is still finished.
            if (BaseActivity.class.isAssignableFrom(cls) || Activity.class.isAssignableFrom(cls))
                startActivity(new Intent(getContext(), cls));
            else if (BaseFragment.class.isAssignableFrom(cls)) {
                Helper.startActivity(getContext(), cls, NoTitleAct.class);
            }
            finish();
        }
        // Runs even when cls is null. Both callbacks are empty, so the result of the X5 setup is
        // ignored here.
        QbSdk.initX5Environment(getContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean arg0) {

            }
        });
    }

    /**
     * Supplies the layout, the target to open and the seconds value for create and skip to use.
     */
    public void init(int layoutResID, Class<?> cls, long seconds) {
        this.layoutResID = layoutResID;
        this.cls = cls;
        this.seconds = seconds;
    }
}
