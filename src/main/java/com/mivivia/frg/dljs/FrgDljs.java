/*
 * Shows a menu of five service entries. Four of them open the FrgYongdianzixun form in NoTitleAct,
 * each with a different type code, and the fifth opens FrgDianlishigong with the dlsg code.
 */
package com.mivivia.frg.dljs;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;

public class FrgDljs extends BaseFragment {
    private LinearLayout linear_dwfw;
    private LinearLayout linear_qdty;
    private LinearLayout linear_sbzd;
    private LinearLayout linear_sbcg;
    private LinearLayout linear_yccb;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_dljs);
    }

    @Override
    public void initView() {
        linear_dwfw = (LinearLayout) findViewById(R.id.linear_dwfw);
        linear_qdty = (LinearLayout) findViewById(R.id.linear_qdty);
        linear_sbzd = (LinearLayout) findViewById(R.id.linear_sbzd);
        linear_sbcg = (LinearLayout) findViewById(R.id.linear_sbcg);
        linear_yccb = (LinearLayout) findViewById(R.id.linear_yccb);
    }

    @Override
    public void initData() {
        // FrgYongdianzixun reads the type extra set here in its create method, and it decides that
        // page's title and form code.
        linear_dwfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.startActivity(getContext(), FrgYongdianzixun.class, NoTitleAct.class,
                        "type", "ydzx");
            }
        });
        linear_qdty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.startActivity(getContext(), FrgYongdianzixun.class, NoTitleAct.class,
                        "type", "ydsj");
            }
        });
        linear_sbzd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.startActivity(getContext(), FrgYongdianzixun.class, NoTitleAct.class,
                        "type", "ydbb");
            }
        });
        linear_sbcg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.startActivity(getContext(), FrgYongdianzixun.class, NoTitleAct.class,
                        "type", "sbcg");
            }
        });
        linear_yccb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the separate construction form, which adds service type, voltage level
                // and unit pickers that the generic form lacks.
                Helper.startActivity(getContext(), FrgDianlishigong.class, NoTitleAct.class,
                        "type", "dlsg");
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout mHeadLayout) {
        super.setHeadLayout(mHeadLayout);
        mHeadLayout.setTitle("电力施工");
        mHeadLayout.goBack(getActivity());
    }
}
