/*
 * Shows the account and security screen. It loads the user profile to display the company name, or
 * an uncertified label when there is none. It also opens the company certification, third-party
 * login and change-password pages, each hosted in TitleAct. The profile callback saves the company
 * id under the "CompanyId" preference key, so code that reads that key gets the value from the
 * latest load.
 */
package com.mivivia.frg.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.function.my.UserInfo;

public class FrgZhyaq extends BaseFragment {
    private LinearLayout linear_qyrz;
    private LinearLayout linear_third_login;
    private LinearLayout linear_change_pwd;
    private TextView tv_qyrz;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_zhyaq);
    }

    @Override
    public void initView() {
        linear_qyrz = (LinearLayout) findViewById(R.id.linear_qyrz);
        linear_third_login = (LinearLayout) findViewById(R.id.linear_third_login);
        linear_change_pwd = (LinearLayout) findViewById(R.id.linear_change_pwd);
        tv_qyrz = (TextView) findViewById(R.id.tv_qyrz);
    }

    @Override
    public void initData() {
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean userInfoBean) {
                PrefUtil.putString("CompanyId",userInfoBean.getCompany_id(),getContext());
                // An empty company name shows the uncertified label instead of a blank row.
                tv_qyrz.setText(""+(TextUtils.isEmpty(userInfoBean.getCompany_name())?"未认证":userInfoBean.getCompany_name()));
            }
        });
        linear_qyrz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getContext(), FrgQyrz.class, TitleAct.class);
            }
        });
        linear_third_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getContext(), FrgDsfdlgl.class, TitleAct.class);
            }
        });
        linear_change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this page gets an extra argument: a "title" key carrying the
                // change-password text.
                Helper.startActivity(getContext(), FrgXiugaiMima.class, TitleAct.class,"title","修改密码");
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("账号与安全");
        headLayout.goBack(getActivity());
    }
}
