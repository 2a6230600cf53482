/*
 * Shows a test-and-inspection menu of four entries, and each one opens a form page in a title-less
 * host activity with a "type" extra. The XML ids do not match the codes sent: linear_dwfw sends
 * "xsfw", linear_qdty sends "rcxl", linear_sbzd sends "yfxsy" and linear_yccb sends "aqgqjsy".
 */
package com.mivivia.frg.safetytool;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.frg.syjc.FrgAqgqjcgqd;

public class FrgSyjc extends BaseFragment {

    private LinearLayout linear_dwfw, linear_qdty, linear_sbzd, linear_yccb;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_syjc);
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("试验检测");
        headLayout.goBack(getActivity());
    }

    @Override
    public void initView() {
        linear_dwfw = (LinearLayout) findViewById(R.id.linear_dwfw);
        linear_qdty = (LinearLayout) findViewById(R.id.linear_qdty);
        linear_sbzd = (LinearLayout) findViewById(R.id.linear_sbzd);
        linear_yccb = (LinearLayout) findViewById(R.id.linear_yccb);
    }

    @Override
    public void initData() {
        linear_dwfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getContext(), FrgXiushifuwu.class, NoTitleAct.class, "type", "xsfw");
            }
        });

        linear_qdty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FrgFjjlxl reads this extra in create and uses it both for its title and as the
                // form code it submits.
                Helper.startActivity(getContext(), FrgFjjlxl.class, NoTitleAct.class, "type", "rcxl");
            }
        });

        linear_sbzd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getContext(), FrgYfxsy.class, NoTitleAct.class, "type", "yfxsy");
            }
        });


        linear_yccb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "aqgqjsy" code is passed on to a different page package.
                Helper.startActivity(getContext(), FrgAqgqjcgqd.class, NoTitleAct.class, "type", "aqgqjsy");
            }
        });

    }
}
