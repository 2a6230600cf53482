/*
 * Shows a form for submitting an application whose form code is the type field, "sbsq". initData
 * requests the user's info, prefills name, phone and company, and locks the company field. A user
 * with an empty company name gets a toast and the screen is finished. submit checks name, phone
 * and company in that order, builds an AddFormBean, sends it through AddForm and finishes on
 * success. The customer-service button fetches index data and opens DialogLianxiKefu with the same
 * type and the returned contact.
 */
package com.mivivia.frg.zulin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.base.BaseFragment;
import com.mivivia.R;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.znyw.AddFormBean;
import com.mivivia.function.main.Index;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.znyw.AddForm;
import com.mivivia.function.znyw.DialogLianxiKefu;

public class FrgShebeiShenqing extends BaseFragment {

    private LinearLayout mLinearLayout_back;
    private TextView tv_title;
    private EditText et_name, et_phone, et_company, et_detail;
    private Button btn_submit, btn_kefu;
    /**
     * Used both as the submitted form code and as the dialog argument, so both always refer to the
     * same form kind.
     */
    private String type = "sbsq";

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_shebei_shenqing);
    }

    @Override
    public void initView() {
        mLinearLayout_back = findViewById(R.id.mLinearLayout_back);
        tv_title = findViewById(R.id.tv_title);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_company = findViewById(R.id.et_company);
        et_detail = findViewById(R.id.et_detail);
        btn_submit = findViewById(R.id.btn_submit);
        btn_kefu = findViewById(R.id.btn_kefu);
    }

    @Override
    public void initData() {
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean bean) {
                // Execution continues after finish(), so the fields below are still filled from
                // the same bean.
                if (TextUtils.isEmpty(bean.getCompany_name())) {
                    showToast("请进行企业认证");
                    finish();
                }

                et_name.setText(bean.getUser_name() + "");
                et_phone.setText(bean.getUser_phone() + "");
                et_company.setText(bean.getCompany_name() + "");
                // Disabled so the company sent on submit is the one from the user's info rather
                // than typed text.
                et_company.setEnabled(false);
            }
        });

        mLinearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        btn_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index data is requested again on every click; nothing is cached between clicks.
                Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean bean) {
                        DialogLianxiKefu.show(getActivity(), type, bean.getContact());
                    }
                });
            }
        });
    }

    /**
     * The first empty field among name, phone and company shows its toast and stops. The detail
     * field is optional and may be sent empty.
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

        AddFormBean bean = new AddFormBean();
        bean.setForm_code(type);
        bean.setName(name);
        bean.setPhone(phone);
        bean.setCompany_name(company);
        bean.setContent(et_detail.getText().toString().trim());

        // The screen closes only from the success callback, so the form stays open until AddForm
        // returns data.
        AddForm.init(getActivity(), bean).setOnGetDataListener(new AddForm.OnGetDataListener() {
            @Override
            public void getData(String bean) {
                finish();
            }
        });
    }
}
