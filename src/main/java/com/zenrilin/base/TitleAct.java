/*
 * Host activity whose layout includes a HeadLayout header; create sets the layout and style, and
 * initView then looks up the header.
 */
package com.zenrilin.base;

import android.os.Bundle;

import com.zenrilin.R;
import com.zenrilin.view.HeadLayout;

public class TitleAct extends BaseActivity {
    /**
     * Filled in initView from R.id.mHeadLayout; null before then.
     */
    private HeadLayout mHeadLayout;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.base_title_act_layout);
        defineStyle();
    }

    @Override
    public void initView() {
        mHeadLayout=(HeadLayout)findViewById(R.id.mHeadLayout);
    }

    @Override
    public void initData() {

    }

}
