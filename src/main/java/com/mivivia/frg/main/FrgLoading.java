/*
 * Splash screen that, in onCreate, sets frg_dl_loading as the layout, FrgMain as the target and
 * 2000 as the seconds value.
 */
package com.mivivia.frg.main;

import android.os.Bundle;

import com.mivivia.R;

/**
 *      开屏页
 *
 */
public class FrgLoading extends FrgDlBaseLoading {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.frg_dl_loading, FrgMain.class, 2000);
    }

    public void init() {

    }

}
