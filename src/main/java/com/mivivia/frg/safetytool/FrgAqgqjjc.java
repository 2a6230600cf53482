/*
 * Shows a service request form whose form code comes from the "type" intent extra and whose title,
 * case, introduction and contact content depend on that code. When data loads, the contact fields
 * are filled from the user's profile. Two radio buttons switch between a standard specification
 * and a custom one, and each switch shows its own panel and updates specs_type. Submitting checks
 * the inputs in order, posts an AddFormBean through AddForm and closes the page in the success
 * callback. initView reads type for the title, so create must have set it first.
 */
package com.mivivia.frg.safetytool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.pictureselector.FrgPhotoView;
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
 * description : 安全工器具检测
 */
public class FrgAqgqjjc extends BaseFragment {
    /**
     * linear_aqgqjjc and linear_other are the panels for the standard and custom specification;
     * only one is visible after either radio button is checked.
     */
    private LinearLayout mLinearLayout_back,linear_aqgqjjc,linear_other;
    private ImageButton ibtn_anli,ibtn_jieshao;
    private EditText et_name,et_phone,et_company,et_detail,et_other;
    private TextView tv_title;
    private RadioButton rb_aqgqjjc,rb_other;
    private ImageView imageView;
    private Button btn_submit,btn_kefu;
    /**
     * specs_type starts as the standard-specification value and changes only in the radio
     * listeners. type defaults to "qdty" unless create replaces it.
     */
    private String specs_type="标准10kV变电站安全工器具",type="qdty";
    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_aqgqjjc);
        // The intent extra, when present, replaces the field default, and this value is used both as the form
        // code sent on submit and as the key for looking up the case, introduction and contact
        // content.
        String extraType=getActivity().getIntent().getStringExtra("type");
        // An absent extra keeps the default, so type is never null and the equals calls in
        // initView cannot throw.
        if(extraType!=null) {
            type=extraType;
        }
    }
    @Override
    public void initView() {
        mLinearLayout_back=findViewById(R.id.mLinearLayout_back);
        linear_aqgqjjc=findViewById(R.id.linear_aqgqjjc);
        linear_other=findViewById(R.id.linear_other);
        tv_title=findViewById(R.id.tv_title);
        ibtn_anli=findViewById(R.id.ibtn_anli);
        ibtn_jieshao=findViewById(R.id.ibtn_jieshao);
        et_name=findViewById(R.id.et_name);
        et_phone=findViewById(R.id.et_phone);
        et_company=findViewById(R.id.et_company);
        et_other=findViewById(R.id.et_other);
        et_detail=findViewById(R.id.et_detail);
        rb_aqgqjjc=findViewById(R.id.rb_aqgqjjc);
        rb_other=findViewById(R.id.rb_other);
        imageView=findViewById(R.id.imageView);
        btn_submit=findViewById(R.id.btn_submit);
        btn_kefu=findViewById(R.id.btn_kefu);
        // Only these four codes change the title. Any other code, including the default "qdty",
        // keeps whatever title the layout sets.
        if(type.equals("xsfw")) {
            tv_title.setText("设备诊断");
        }else if(type.equals("rcxl")) {
            tv_title.setText("非紧急类修理");
        }else if(type.equals("yfxsy")) {
            tv_title.setText("预防性试验");
        }else if(type.equals("aqgqjsy")) {
            tv_title.setText("工器具试验");
        }
    }
    @Override
    public void initData() {
        // The profile arrives in a callback, so the fields below are filled only once the data is
        // delivered, not during initData itself.
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean bean) {
                // A user without a company name gets a prompt and the page is closed.
                if(TextUtils.isEmpty(bean.getCompany_name())){
                    showToast("请进行企业认证");
                    finish();
                }
                // Prefixing with "" turns each value into a String; a null value would display as
                // the text null.
                et_name.setText(""+bean.getUser_name());
                et_phone.setText(""+bean.getUser_phone());
                et_company.setText(""+bean.getCompany_name());
                // The company field is locked, so the company submitted is the one from the
                // profile.
                et_company.setEnabled(false);
            }
        });
        mLinearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ibtn_anli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new FormTypeInfo request keyed by type and opens a detail page
                // titled with the returned content, loading the target URL after F.addSuffix has
                // processed it.
                FormTypeInfo.init(FrgAqgqjjc.this.getActivity(),type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean bean) {
                        Helper.startActivity(getContext(), FrgContentDetail.class, TitleAct.class, "title", bean.getContent(), "url", F.addSuffix(bean.getTarget_url()));
                    }
                });

            }
        });
        ibtn_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormTypeInfo.init(FrgAqgqjjc.this.getActivity(),type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean bean) {
                        // The same type lookup feeds a text dialog; the appended "" keeps a null
                        // name or content from being passed as null.
                        DialogWenziJieshao.show(FrgAqgqjjc.this.getActivity(),type,bean.getName()+"",bean.getContent()+"");
                    }
                });

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo viewer on the bundled example image by resource id.
                Helper.startActivity(getContext(), FrgPhotoView .class, TitleAct.class, "imageId", R.mipmap.aqgqjjc);
            }
        });
        // Each radio listener unchecks the other button by hand. That second change calls the
        // other listener with isChecked false, which does nothing, so the two listeners never
        // bounce back and forth.
        rb_aqgqjjc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rb_other.setChecked(false);
                    linear_aqgqjjc.setVisibility(View.VISIBLE);
                    linear_other.setVisibility(View.GONE);
                    // The standard value is restored here, so switching back from the custom
                    // option also resets the value that is submitted.
                    specs_type="标准10kV变电站安全工器具";
                }
            }
        });
        rb_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rb_aqgqjjc.setChecked(false);
                    linear_aqgqjjc.setVisibility(View.GONE);
                    linear_other.setVisibility(View.VISIBLE);
                    specs_type="其他规则";
                }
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
                // Contact details come from a fresh Index request on every tap and are shown
                // together with the current type.
                Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean bean) {
                        DialogLianxiKefu.show(getActivity(),type,bean.getContact());
                    }
                });
            }
        });
    }
    /**
     * Checks name, phone and company in that order and stops at the first empty one with a prompt,
     * so no request is sent. Surrounding spaces are trimmed, so a field of only spaces counts as
     * empty.
     */
    private void submit(){
        String
        name=et_name.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            showToast("请填写真实姓名");
            return;
        }
        String
        phone=et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            showToast("请填写联系方式");
            return;
        }
        String
        company=et_company.getText().toString().trim();
        if(TextUtils.isEmpty(company)){
            showToast("请填写企业名称");
            return;
        }
        // The custom text is read in either mode but is required only when the custom option is
        // checked. When the standard option is chosen, whatever it holds is still sent as
        // form_desc.
        String
        other=et_other.getText().toString().trim();
        if(rb_other.isChecked()) {
            if (TextUtils.isEmpty(other)) {
                showToast("请输入您要求的规格");
                return;
            }
        }
        // The form code sent is type, the same code that chose the title and lookups.
        AddFormBean bean=new AddFormBean();
        bean.setForm_code(type);
        bean.setName(name);
        bean.setPhone(phone);
        bean.setCompany_name(company);
        bean.setSpecs_type(specs_type);
        bean.setForm_desc(other);
        // The detail text is optional and is sent even when empty.
        bean.setContent(et_detail.getText().toString().trim());
        // The page closes only inside the result callback, after the form request has returned.
        AddForm.init(getActivity(),bean).setOnGetDataListener(new AddForm.OnGetDataListener() {
            @Override
            public void getData(String result) {
                finish();
            }
        });
    }
}
