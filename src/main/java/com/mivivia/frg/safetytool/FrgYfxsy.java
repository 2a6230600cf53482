/*
 * Collects a service request form for the type named by the "type" intent extra, and also requires
 * a customer location before submitting. A tap on the address view asks for location permission
 * and then opens FrgChooseAddress. A LocationBean delivered to disposeMsg with code 17 is kept in
 * selectLocationBean, which submit reads. create must set type before initView and initData, which
 * both use it for titles, lookups and the form code. submit validates the fields, then copies the
 * contact data, chosen region, coordinates and typed place into an AddFormBean and closes the page
 * once the server answers.
 */
package com.mivivia.frg.safetytool;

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
import com.mivivia.frg.qx.yh.FrgChooseAddress;
import com.mivivia.frg.qx.yh.loc.LocationBean;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.PermissionRequest;
import com.mivivia.function.main.Index;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.znyw.AddForm;
import com.mivivia.function.znyw.DialogLianxiKefu;
import com.mivivia.function.znyw.DialogWenziJieshao;
import com.mivivia.function.znyw.FormTypeInfo;

/**
 * Fragment whose selectLocationBean stays null until an address result arrives; submit refuses to
 * send while it is null.
 */
public class FrgYfxsy extends BaseFragment {

    //顶部标题
    private TextView tv_title;
    //返回
    private LinearLayout mLinearLayout_back;
    //选择客户地址
    private TextView tv_address;
    //案例
    private ImageButton ibtn_anli;
    //介绍
    private ImageButton ibtn_jieshao;
    //姓名
    private EditText et_name;
    //手机号
    private EditText et_phone;
    //企业名称
    private EditText et_company;
    //客户位置
    private EditText et_place;
    //问题描述
    private EditText et_problem_description;
    //详细说明
    private EditText et_detail;
    //提交
    private Button btn_submit;
    //客服
    private Button btn_kefu;

    //表单编号
    private String type="qdty";

    //选择的地址信息
    private LocationBean selectLocationBean;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_yfxsy);

        // The intent extra overwrites the "qdty" default; everything that runs later, from title
        // selection to the submitted form code, reads this value.
        type=getActivity().getIntent().getStringExtra("type");
    }

    @Override
    public void disposeMsg(int i, Object o) {
        // Calls the base handler first so other message codes keep their shared handling, then
        // treats only code 17 as an address result.
        super.disposeMsg(i, o);
        // 17: 地址选择结果
        if(i==17){
            // A result that arrives while the fragment is not added is ignored, so nothing is
            // stored or shown on a detached fragment.
            if(!isAdded()) {
                return;
            }
            // Keeps the whole bean for submit, which reads province, city, district, coordinates
            // and the edited address from it; only the edited address is shown here. A later
            // result replaces an earlier one.
            selectLocationBean = (LocationBean) o;
            tv_address.setText(selectLocationBean.getMy_edit_address());
        }
    }

    @Override
    public void initView() {
        //顶部标题
        tv_title= (TextView) findViewById(R.id.tv_title);
        //返回
        mLinearLayout_back= (LinearLayout) findViewById(R.id.mLinearLayout_back);
        //案例
        ibtn_anli= (ImageButton) findViewById(R.id.ibtn_anli);
        //介绍
        ibtn_jieshao= (ImageButton) findViewById(R.id.ibtn_jieshao);
        //选择客户地址
        tv_address = (TextView) findViewById(R.id.tv_address);
        //姓名
        et_name= (EditText) findViewById(R.id.et_name);
        //手机号
        et_phone= (EditText) findViewById(R.id.et_phone);
        //企业名称
        et_company= (EditText) findViewById(R.id.et_company);
        //详细说明
        et_detail= (EditText) findViewById(R.id.et_detail);
        //提交
        btn_submit= (Button) findViewById(R.id.btn_submit);
        //客服
        btn_kefu= (Button) findViewById(R.id.btn_kefu);
        //客户位置
        et_place = (EditText) findViewById(R.id.et_place);
        //问题描述
        et_problem_description = (EditText) findViewById(R.id.et_problem_description);

        //服务
        if(type.equals("xsfw")){
            // Known types map to fixed titles; any other type leaves the title view as the layout
            // set it.
            tv_title.setText("设备诊断");
        }else if(type.equals("rcxl")){
            tv_title.setText("非紧急类修理");
        }else if(type.equals("yfxsy")){
            tv_title.setText("预防性试验");
        }else if(type.equals("aqgqjsy")){
            tv_title.setText("工器具试验");
        }

    }

    @Override
    public void initData() {

        // Prefills name, phone and company from the user's profile and disables the company field
        // so it cannot be edited.
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean userInfoBean) {
                // A profile without a company name closes the page with a certification prompt,
                // because submit rejects an empty company.
                if(TextUtils.isEmpty(userInfoBean.getCompany_name())){
                    showToast("请进行企业认证");
                    finish();
                }
                et_name.setText(""+userInfoBean.getUser_name());
                et_phone.setText(""+userInfoBean.getUser_phone());
                et_company.setText(""+userInfoBean.getCompany_name());
                et_company.setEnabled(false);
            }
        });

        // Shows this type's intro dialog once when the page opens, using the same lookup as the
        // intro button.
        FormTypeInfo.init(getActivity(),type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
            @Override
            public void getData(FormTypeInfoBean formTypeInfoBean) {
                DialogWenziJieshao.show(getActivity(),type,""+formTypeInfoBean.getName(),""+formTypeInfoBean.getContent());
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
                // Fetches the form-type info on each tap and opens FrgContentDetail in TitleAct
                // with the content as "title" and the suffixed target URL as "url".
                FormTypeInfo.init(getActivity(),type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean formTypeInfoBean) {
                        Helper.startActivity(getContext(),FrgContentDetail.class,TitleAct.class,"title",formTypeInfoBean.getContent(),"url", F.addSuffix(formTypeInfoBean.getTarget_url()));
                    }
                });
            }
        });

        ibtn_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormTypeInfo.init(getActivity(),type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean formTypeInfoBean) {
                        DialogWenziJieshao.show(getActivity(),type,""+formTypeInfoBean.getName(),""+formTypeInfoBean.getContent());
                    }
                });
            }
        });

        //客户地址
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Location permission is requested first, and the address picker opens only from
                // the success callback, so a denied request opens nothing and leaves
                // selectLocationBean unchanged.
                PermissionRequest permissionRequest = PermissionRequest.init(getContext());
                permissionRequest.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        Helper.startActivity(getContext(), FrgChooseAddress.class, TitleAct.class);
                    }
                });
                permissionRequest.requestLoc();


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
                //获取联系电话
                Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean indexBean) {
                        // The contact value comes from index data fetched on each tap of the
                        // customer service button.
                        DialogLianxiKefu.show(getActivity(),type,indexBean.getContact());
                    }
                });
            }
        });

    }

    /**
     * Validates in this order: name, phone, company, a chosen address, then the typed customer
     * place, stopping with a toast at the first failure. Detail and problem description are
     * optional. For example, with every text field filled but no address picked, it stops at the
     * address toast before reading et_place.
     */
    private void submit() {
        String name=et_name.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            showToast("请填写真实姓名");
            return;
        }

        String phone=et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            showToast("请填写联系方式");
            return;
        }

        String company=et_company.getText().toString().trim();
        if(TextUtils.isEmpty(company)){
            showToast("请填写企业名称");
            return;
        }

        if (selectLocationBean==null){
            showToast("请选择客户地址");
            return;
        }

        String customerAddress=et_place.getText().toString().trim();
        if(TextUtils.isEmpty(customerAddress)){
            showToast("请填写客户位置");
            return;
        }



        AddFormBean addFormBean=new AddFormBean();
        // The form code is the same type that chose the title and the intro content, which ties
        // the request to this service kind.
        addFormBean.setForm_code(type);
        addFormBean.setName(name);
        addFormBean.setPhone(phone);
        addFormBean.setCompany_name(company);
        // 填写的地址信息
        addFormBean.setProvince(selectLocationBean.getProvince());
        addFormBean.setCity(selectLocationBean.getCity());
        addFormBean.setArea(selectLocationBean.getDistrict());
        addFormBean.setAddress(selectLocationBean.getMy_edit_address());
        // 客户地点
        addFormBean.setAddress_detail(customerAddress);
        //经纬度
        addFormBean.setLongitude(selectLocationBean.getLongitude());
        addFormBean.setLatitude(selectLocationBean.getLatitude());
        addFormBean.setContent(et_detail.getText().toString().trim());
        //问题描述
        addFormBean.setForm_desc(et_problem_description.getText().toString().trim());

        // Closing happens only in this callback, so the page and its inputs stay until the server
        // answers.
        AddForm.init(getActivity(),addFormBean).setOnGetDataListener(new AddForm.OnGetDataListener() {
            @Override
            public void getData(String s) {
                //提交成功
                finish();
            }
        });

    }


}
