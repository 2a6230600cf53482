/*
 * Inflates frg_yh_yipingjia, finds its linear_problem wrapping container, and gives the header a
 * transparent background, a fixed title and a back action; initData loads nothing, so the
 * container keeps whatever the layout defines.
 */
package com.mivivia.frg.qx.yh;

import android.os.Bundle;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.WarpLinearLayout;
import com.mivivia.R;

public class FrgYhYipingjia extends BaseFragment {

    private WarpLinearLayout linear_problem;


    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_yh_yipingjia);
    }

    @Override
    public void initView() {
        linear_problem = findViewById(R.id.linear_problem);
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setBackgroundResource(R.color.transparent);
        headLayout.setTitle("已完成");
        headLayout.goBack(getActivity());
    }

    @Override
    public void initData() {
    }

}
