/*
 * Shows an enquiry form for one of several service categories, chosen by the "type" string that
 * the launching intent carries. create reads that string, initView binds the views and picks a
 * title from it, and initData pre-fills the contact fields from the user profile and wires the
 * buttons. It also shows the category's text introduction as soon as that info arrives. submit
 * validates the form, sends it, and closes the screen when the send callback returns. The one type
 * value drives the title, every category info query, the support contact dialog and the submitted
 * form code.
 */
package com.mivivia.frg.zhny;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.znyw.AddFormBean;
import com.mivivia.bean.znyw.FormTypeInfoBean;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.main.Index;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.znyw.AddForm;
import com.mivivia.function.znyw.DialogLianxiKefu;
import com.mivivia.function.znyw.DialogWenziJieshao;
import com.mivivia.function.znyw.FormTypeInfo;

/**
 * 光伏
 */
public class FrgGuangfu extends BaseFragment {
    private LinearLayout mLinearLayout_back;
    private TextView tv_title;
    private ImageButton ibtn_anli;//查看案例

    private ImageButton ibtn_jieshao;//文字介绍

    private EditText et_name;
    private EditText et_phone;
    private EditText et_company;
    private EditText et_detail;
    private Button btn_submit;
    private Button btn_kefu;
    /**
     * The create step replaces this default with the intent's value, so "qdty" only stands until
     * then.
     */
    private String type = "qdty";

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_guangfu);
        // FrgZhny launches this screen with one of five codes: "gf", "cn", "nxzl", "nytg" or
        // "qt1".
        type = getActivity().getIntent().getStringExtra("type");
    }

    @Override
    public void initView() {
        mLinearLayout_back = (LinearLayout) findViewById(R.id.mLinearLayout_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ibtn_anli = (ImageButton) findViewById(R.id.ibtn_anli);
        ibtn_jieshao = (ImageButton) findViewById(R.id.ibtn_jieshao);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_company = (EditText) findViewById(R.id.et_company);
        et_detail = (EditText) findViewById(R.id.et_detail);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_kefu = (Button) findViewById(R.id.btn_kefu);

        // Each of the five launch codes gets its own title. Any other code leaves the title as the
        // layout sets it.
        if (type.equals("gf")) {
            tv_title.setText("光伏");
        } else if (type.equals("cn")) {
            tv_title.setText("储能");
        } else if (type.equals("nxzl")) {
            tv_title.setText("能效治理");
        } else if (type.equals("nytg")) {
            tv_title.setText("能源托管");
        } else if (type.equals("qt1")) {
            tv_title.setText("其他");
        }
    }

    @Override
    public void initData() {
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean userInfoBean) {
                // An account with no company name gets a toast asking for enterprise
                // certification, and the screen is closed.
                if (TextUtils.isEmpty(userInfoBean.getCompany_name())) {
                    showToast("请进行企业认证");
                    finish();
                }

                // Concatenating with "" turns a null profile value into the text "null" rather
                // than throwing.
                et_name.setText("" + userInfoBean.getUser_name());

                et_phone.setText("" + userInfoBean.getUser_phone());

                et_company.setText("" + userInfoBean.getCompany_name());
                // The company field is locked to the profile value, so submit always sends the
                // company from the profile.
                et_company.setEnabled(false);
            }
        });

        // Fetches this category's info once when the screen opens and shows its name and content
        // in the introduction dialog.
        FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
            @Override
            public void getData(FormTypeInfoBean formTypeInfoBean) {
                DialogWenziJieshao.show(getActivity(), type, "" + formTypeInfoBean.getName(), "" + formTypeInfoBean.getContent());
            }
        });

        mLinearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ibtn_anli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info is fetched again on every click, not cached. The info's content is
                // passed as the page title, and its target URL goes through F.addSuffix first.
                FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean formTypeInfoBean) {
                        Helper.startActivity(getContext(), FrgContentDetail.class, TitleAct.class,
                                "title", formTypeInfoBean.getContent(), "url", F.addSuffix(formTypeInfoBean.getTarget_url()));
                    }
                });
            }
        });

        ibtn_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the same query as the opening one, so the introduction dialog can be shown
                // again on demand.
                FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean formTypeInfoBean) {
                        DialogWenziJieshao.show(getActivity(), type, "" + formTypeInfoBean.getName(), "" + formTypeInfoBean.getContent());
                    }
                });
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        btn_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index data is fetched per click, and only its contact value is shown in the
                // support dialog.
                Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean indexBean) {
                        DialogLianxiKefu.show(getActivity(), type, indexBean.getContact());
                    }
                });
            }
        });
    }

    /**
     * Name, phone and company are checked in that order, and the first empty one shows its toast
     * and stops the submit. The values are trimmed, so input of only spaces, such as "  ", becomes
     * "" and is rejected. The detail field is optional and may be sent empty.
     */
    private void submit() {
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写真实姓名");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
            return;
        }
        String company = et_company.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            showToast("请填写企业名称");
            return;
        }
        String detail = et_detail.getText().toString().trim();

        AddFormBean addFormBean = new AddFormBean();
        // The category code is sent as the form code, so the server can tell which category the
        // enquiry is for.
        addFormBean.setForm_code(type);
        addFormBean.setName(name);
        addFormBean.setPhone(phone);
        addFormBean.setCompany_name(company);
        addFormBean.setContent(detail);

        AddForm.init(getActivity(), addFormBean).setOnGetDataListener(new AddForm.OnGetDataListener() {
            @Override
            public void getData(String s) {
                // The screen closes only once AddForm returns, and the returned string is ignored.
                finish();
            }
        });
    }
}
