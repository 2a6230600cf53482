/*
 * Account and security menu screen. initView finds three clickable rows and a text view and makes
 * this fragment the click handler for every row. onClick then branches on the clicked view's id,
 * and the linear_qyrz row opens FrgQyrz by passing it and TitleAct to Helper.startActivity.
 */
package com.mivivia.frg.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;

/*
* @文件描述 账户与安全
*/
public class FrgAccountsAndSecurity extends BaseFragment implements View.OnClickListener {

    private LinearLayout linear_qyrz;
    private LinearLayout linear_dsfdlzhgl;
    private LinearLayout linear_xgmm;
    private TextView tv_rz;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_accounts_and_security);
    }

    @Override
    public void initView() {
        linear_qyrz = (LinearLayout) findViewById(R.id.linear_qyrz);
        linear_dsfdlzhgl = (LinearLayout) findViewById(R.id.linear_dsfdlzhgl);
        linear_xgmm = (LinearLayout) findViewById(R.id.linear_xgmm);
        tv_rz = (TextView) findViewById(R.id.tv_rz);

        // All three rows share one listener, so onClick has to tell them apart by view id.
        linear_qyrz.setOnClickListener(this);
        linear_dsfdlzhgl.setOnClickListener(this);
        linear_xgmm.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each case matches a row id set in initView, and an id without a case falls through the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.linear_qyrz:
                Helper.startActivity(getContext(), FrgQyrz.class, TitleAct.class);
                break;
            case R.id.linear_dsfdlzhgl:

                break;
        }
    }

    /**
     * Sets the title and binds the back action to the hosting activity, after the base
     * implementation has run.
     */
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("账户与安全");
        headLayout.goBack(getActivity());
    }
}
