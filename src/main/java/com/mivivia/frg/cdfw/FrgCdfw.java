/*
 * Presents a charging-service menu with two entries. The first opens FrgWoYaoJianZhuang inside a
 * NoTitleAct, passing "wyjz" as the "type" extra. The second only shows a reminder dialog with
 * fixed text. The header gets a fixed title and a back action.
 */
package com.mivivia.frg.cdfw;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.dialog.define.RemindDialog01;
import com.mivivia.R;

public class FrgCdfw extends BaseFragment {
    private LinearLayout linear_dwfw;
    private LinearLayout linear_qdty;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_cdfw);
    }

    @Override
    public void initView() {
        linear_dwfw = (LinearLayout) findViewById(R.id.linear_dwfw);
        linear_qdty = (LinearLayout) findViewById(R.id.linear_qdty);
    }

    @Override
    public void initData() {
        linear_dwfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FrgWoYaoJianZhuang reads the "type" extra in create, and that value picks its
                // title and becomes the form code it submits.
                Helper.startActivity(getContext(), FrgWoYaoJianZhuang.class, NoTitleAct.class, "type", "wyjz");
            }
        });

        linear_qdty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry opens no screen; it only shows the fixed reminder text.
                RemindDialog01.show(getActivity(), "建设中");
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("充电服务");
        headLayout.goBack(getActivity());
    }

}
