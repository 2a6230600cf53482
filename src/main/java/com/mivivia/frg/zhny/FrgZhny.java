/*
 * Shows a menu of five entries, and each one opens FrgGuangfu inside a NoTitleAct with its own
 * category code in the "type" extra. The codes map as follows: linear_dwfw sends "gf", linear_qdty
 * "cn", linear_sbzd "nxzl", linear_sbcg "nytg" and linear_yccb "qt1". The view names don't match
 * the codes they send. Adding an entry needs a matching title branch in FrgGuangfu.initView, or
 * the screen keeps its layout's default title.
 */
package com.mivivia.frg.zhny;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;

public class FrgZhny extends BaseFragment {
    private LinearLayout linear_dwfw;
    private LinearLayout linear_qdty;
    private LinearLayout linear_sbzd;
    private LinearLayout linear_sbcg;
    private LinearLayout linear_yccb;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_zhny);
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
        linear_dwfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A NoTitleAct is used because FrgGuangfu draws its own back control and title
                // view. FrgGuangfu reads the "type" value from its activity intent in create.
                Helper.startActivity(getContext(), FrgGuangfu.class, NoTitleAct.class, "type", "gf");
            }
        });

        linear_qdty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.startActivity(getContext(), FrgGuangfu.class, NoTitleAct.class, "type", "cn");
            }
        });

        linear_sbzd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the code "nxzl", even though the view is named linear_sbzd.
                Helper.startActivity(getContext(), FrgGuangfu.class, NoTitleAct.class, "type", "nxzl");
            }
        });

        linear_sbcg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.startActivity(getContext(), FrgGuangfu.class, NoTitleAct.class, "type", "nytg");
            }
        });

        linear_yccb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the code "qt1", which FrgGuangfu titles as the "other" category.
                Helper.startActivity(getContext(), FrgGuangfu.class, NoTitleAct.class, "type", "qt1");
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("综合能源");
        headLayout.goBack(getActivity());
    }
}
