/*
 * Admin panel screen with three entry rows. Each row's click listener opens a different management
 * fragment inside TitleAct: FrgGlyZulin, FrgGlyQiangxiuguanli or FrgGlyXuqiu. No extras are
 * passed, and each target loads its own data.
 */
package com.mivivia.frg.my.gly;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;

public class FrgGlyMianban extends BaseFragment {
    private LinearLayout linear_zlgl, linear_qxgl, linear_xqgl;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_gly_mianban);
    }

    @Override
    public void initView() {
        linear_zlgl = (LinearLayout) findViewById(R.id.linear_zlgl);
        linear_qxgl = (LinearLayout) findViewById(R.id.linear_qxgl);
        linear_xqgl = (LinearLayout) findViewById(R.id.linear_xqgl);
    }

    @Override
    public void initData() {
        // The listeners are attached in initData, after initView has found the rows, so the fields
        // are set before they are used.
        linear_zlgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getContext(), FrgGlyZulin.class, TitleAct.class);
            }
        });

        linear_qxgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getContext(), FrgGlyQiangxiuguanli.class, TitleAct.class);
            }
        });

        linear_xqgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getContext(), FrgGlyXuqiu.class, TitleAct.class);
            }
        });
    }

    /**
     * The header shows the fixed panel title, and its back action is tied to the hosting activity.
     */
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("管理员面板");
        headLayout.goBack(getActivity());
    }
}
