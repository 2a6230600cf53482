/*
 * Runs a generic request form whose form code comes from the type extra of the launching intent.
 * That code picks the page title, the info fetched for the introduction dialog and detail page,
 * the contact dialog, and the form code of the submitted AddFormBean. Name, phone and company are
 * prefilled from the profile and the company is locked. submit sends them with the optional detail
 * text and closes the page once AddForm succeeds.
 */
package com.mivivia.frg.dljs;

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

public class FrgYongdianzixun extends BaseFragment {
    private LinearLayout mLinearLayout_back;
    private TextView tv_title;
    private ImageButton ibtn_anli;
    private ImageButton ibtn_jieshao;
    private Button btn_submit;
    private Button btn_kefu;

    private EditText et_name;
    private EditText et_phone;
    private EditText et_company;
    private EditText et_detail;

    /**
     * Default code, replaced in create by the intent's type extra.
     */
    private String type = "qdty";

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_yongdianzixun);
        // initView and initData both read type, so it is assigned here together with the layout.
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

        // Maps each known code to its title; a code with no match keeps whatever title the layout
        // defines.
        if (type.equals("ydzx")){
            tv_title.setText("用电咨询");
        }else if (type.equals("ydsj")){
            tv_title.setText("用电设计");
        }else if (type.equals("ydbb")){
            tv_title.setText("用电报装");
        }else if (type.equals("sbcg")){
            tv_title.setText("设备采购");
        }else if (type.equals("dlsg")){
            tv_title.setText("电力施工");
        }else if (type.equals("btdzy")){
            tv_title.setText("不停电作业");
        }

    }

    @Override
    public void initData() {

        // Prefills the contact fields from the profile; without a company name, a toast asks for
        // company verification and the page closes. The disabled company field keeps the profile
        // value.
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean userInfoBean) {
                if (TextUtils.isEmpty(userInfoBean.getCompany_name())) {
                    showToast("请进行企业认证");
                    finish();
                }
                et_name.setText(""+userInfoBean.getUser_name());
                et_phone.setText(""+userInfoBean.getUser_phone());
                et_company.setText(""+userInfoBean.getCompany_name());
                et_company.setEnabled(false);
            }
        });



        // Shows the introduction for this code as soon as its info arrives.
        FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
            @Override
            public void getData(FormTypeInfoBean bean) {
                DialogWenziJieshao.show(getActivity(), type, "" + bean.getName(), "" + bean.getContent());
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
                // Opens the detail page for this code, titled with the info content and pointing
                // at F.addSuffix of its target url.
                FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean bean) {
                        Helper.startActivity(getContext(), FrgContentDetail.class, TitleAct.class,
                                "title", bean.getContent(),
                                "url", F.addSuffix(bean.getTarget_url()));
                    }
                });
            }
        });
        ibtn_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean bean) {
                        DialogWenziJieshao.show(getActivity(), type, "" + bean.getName(), "" + bean.getContent());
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
                Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean indexBean) {
                        DialogLianxiKefu.show(getActivity(),type,indexBean.getContact());
                    }
                });
            }
        });

    }

    /**
     * Requires only name, phone and company, checked in that order, with a toast at the first
     * empty one. Unlike the construction form, it sends no service type, voltage level or unit,
     * and an empty detail is allowed.
     */
    private void submit() {
        String username = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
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
        bean.setName(username);
        bean.setPhone(phone);
        bean.setCompany_name(company);

        bean.setContent(et_detail.getText().toString().trim());
        // The page closes only on a success callback from AddForm.
        AddForm.init(getActivity(), bean).setOnGetDataListener(new AddForm.OnGetDataListener() {
            @Override
            public void getData(String info) {
                finish();
            }
        });
    }

}
