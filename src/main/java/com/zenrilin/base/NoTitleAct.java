/*
 * Host activity with a title-less layout: it sets the layout, applies defineStyle and has no view
 * or data setup.
 */
package com.zenrilin.base;

import android.os.Bundle;

import com.zenrilin.R;

public class NoTitleAct extends BaseActivity {

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.base_no_title_act_layout);
        defineStyle();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

}
