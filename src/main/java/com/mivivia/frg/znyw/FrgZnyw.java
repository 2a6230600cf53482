/*
 * Collects a 智能运维 service request and posts it through AddForm. initView pairs each code in codes
 * with a named GetCompanyWtBean in type_list, so entry i of type_list maps back to codes[i].
 * initData then loads the user's profile into the contact fields and wires every button. The type
 * field is shared by setType, the info and kefu buttons and submit, so each of them acts on the
 * type picked last. The tag and 委托单位 picks are only kept in fields until submit reads them.
 */
package com.mivivia.frg.znyw;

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
import com.zenrilin.view.HeadLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.home.IdNameBean;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.znyw.AddFormBean;
import com.mivivia.bean.znyw.FormTypeInfoBean;
import com.mivivia.bean.znyw.GetCompanyWtBean;
import com.mivivia.function.main.Index;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.znyw.AddForm;
import com.mivivia.function.znyw.ChooseFormTagListForSelect;
import com.mivivia.function.znyw.DialogLianxiKefu;
import com.mivivia.function.znyw.DialogWenziJieshao;
import com.mivivia.function.znyw.FormTypeInfo;
import com.mivivia.function.znyw.FormTypeList;
import com.mivivia.function.znyw.PopSelectEnum;
import com.mivivia.view.znyw.WtdwDialog02;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能运维 request form. The service type (代维服务, 启动投运, 设备诊断, 远程抄表) is picked from a
 * popup and is the submitted form code; a service-type tag may be picked, and 代维服务 also takes a
 * 委托单位 searched by name.
 */
public class FrgZnyw extends BaseFragment {
    private ImageButton ibtn_anli;
    private ImageButton ibtn_jieshao;
    private TextView tv_type;
    private TextView tv_service_type;
    private LinearLayout linear_wtdw;
    private TextView tv_wtdw;
    private Button btn_submit;
    private Button btn_kefu;

    private EditText et_name;
    private EditText et_phone;
    private EditText et_company;
    private EditText et_detail;

    /**
     * The 智能运维 form codes, in the popup's order; the first one is chosen on entry.
     */
    private String[] codes = {FormTypeList.dwfw, FormTypeList.qdty, FormTypeList.sbzd, FormTypeList.yccb};
    /**
     * One display bean per code, in the same order, so a pick in the popup is turned back into a
     * code by its index in this list.
     */
    private List<GetCompanyWtBean> type_list = new ArrayList<>();
    /**
     * Current form code; it starts as the first entry of codes and is changed only through
     * setType.
     */
    private String type = FormTypeList.dwfw;
    /**
     * Empty until a 委托单位 is chosen; an emptied dialog text sets it back to empty.
     */
    private String company_wt_name = "";
    /**
     * Id of the picked service-type tag, or empty if none was picked; submit sends it as it is.
     */
    private String service_type = "";

    /**
     * Built on the first tap, when tv_type has its width.
     */
    private PopSelectEnum popSelectEnum;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_znyw);
    }

    @Override
    public void initView() {
        ibtn_anli = (ImageButton) findViewById(R.id.ibtn_anli);
        ibtn_jieshao = (ImageButton) findViewById(R.id.ibtn_jieshao);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        linear_wtdw = (LinearLayout) findViewById(R.id.linear_wtdw);
        tv_wtdw = (TextView) findViewById(R.id.tv_wtdw);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_company = (EditText) findViewById(R.id.et_company);
        et_detail = (EditText) findViewById(R.id.et_detail);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_kefu = (Button) findViewById(R.id.btn_kefu);

        // The popup shows the names from FormTypeList.getName, while codes stays the source of the
        // submitted value.
        for (int i = 0; i < codes.length; i++) {
            GetCompanyWtBean bean = new GetCompanyWtBean();
            bean.setName(FormTypeList.getName(codes[i]));
            type_list.add(bean);
        }
        // Applied once so the label and the 委托单位 row match the starting code before any tap.
        setType(type);
    }

    @Override
    public void initData() {
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean userInfoBean) {
                // A user with no company name gets a toast and the screen closes, because the
                // company field below is only ever filled from the profile.
                if (TextUtils.isEmpty(userInfoBean.getCompany_name())) {
                    showToast("请进行企业认证");
                    finish();
                }
                et_name.setText("" + userInfoBean.getUser_name());
                et_phone.setText("" + userInfoBean.getUser_phone());
                et_company.setText("" + userInfoBean.getCompany_name());
                // Locked so the user cannot type a company other than the one the profile holds.
                et_company.setEnabled(false);
            }
        });

        // Shows the introduction dialog of the first service type once on entry.
        FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
            @Override
            public void getData(FormTypeInfoBean bean) {
                DialogWenziJieshao.show(getActivity(), type, "" + bean.getName(), "" + bean.getContent());
            }
        });

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popSelectEnum == null) {
                    // The popup gets the list and the current code; on later taps it is reused,
                    // with the new current code passed to show.
                    popSelectEnum = PopSelectEnum.init(getActivity(), tv_type, type_list, type);
                    popSelectEnum.setOnSelectListener(new PopSelectEnum.OnSelectListener() {
                        @Override
                        public void OnSelect(GetCompanyWtBean bean) {
                            // indexOf turns the picked bean back into its position, which is also
                            // the position of its code; for example, the third entry gives
                            // FormTypeList.sbzd.
                            setType(codes[type_list.indexOf(bean)]);
                            popSelectEnum.dismiss();
                        }
                    });
                }
                // Opens the popup marked with the current code, whether it was just built or is
                // being reused.
                popSelectEnum.show(type);
            }
        });

        tv_service_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag group 4 holds the service types; the picked tag's id is sent as service_type.
                ChooseFormTagListForSelect.init(getActivity(), 4, "服务类型").setOnGetSelectListener(new ChooseFormTagListForSelect.OnGetSelectListener() {
                    @Override
                    public void getSelect(List<IdNameBean> tag_list, int position) {
                        service_type = tag_list.get(position).getId();
                        tv_service_type.setText("" + tag_list.get(position).getName());
                    }
                });
            }
        });

        tv_wtdw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog searches the companies by the typed name; a picked row or 确定 hands
                // back the text.
                WtdwDialog02.show(getActivity()).setOnSubmitListener(new WtdwDialog02.OnSubmitListener() {
                    @Override
                    public void onSubmit(String text) {
                        company_wt_name = text;
                        // An empty text clears the choice and brings back the placeholder label.
                        tv_wtdw.setText(TextUtils.isEmpty(text) ? "选择委托单位" : text);
                    }
                });
            }
        });

        ibtn_anli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info is fetched again for the current type on each tap, so a type picked
                // after entry shows its own case page.
                FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean bean) {
                        // Opens FrgContentDetail inside TitleAct, with the info's content as the
                        // title extra and its target URL passed through F.addSuffix.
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
                // The same intro dialog as on entry, but for the type picked now.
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
                // The customer-service contact comes from the index data, which is fetched on each
                // tap and shown together with the current type.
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
     * Shows the chosen service type; the 委托单位 row is only for 代维服务, the one code AddForm
     * sends company_wt_name with.
     */
    private void setType(String code) {
        type = code;
        tv_type.setText(FormTypeList.getName(code));
        linear_wtdw.setVisibility(FormTypeList.dwfw.equals(code) ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires name, phone and company. The tag, the 委托单位 and the detail text may be empty, and
     * the screen closes only after the server accepts the form.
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
        // The form code is the current type, so one bean shape serves all four service types.
        AddFormBean bean = new AddFormBean();
        bean.setForm_code(type);
        bean.setName(username);
        bean.setPhone(phone);
        bean.setCompany_name(company);
        bean.setCompany_wt_name(company_wt_name);
        bean.setService_type(service_type);

        // The detail text is trimmed like the required fields, but it may be empty.
        bean.setContent(et_detail.getText().toString().trim());
        AddForm.init(getActivity(), bean).setOnGetDataListener(new AddForm.OnGetDataListener() {
            @Override
            public void getData(String info) {
                finish();
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout mHeadLayout) {
        super.setHeadLayout(mHeadLayout);
        // The head bar carries the fixed screen title and a back action bound to this activity.
        mHeadLayout.setTitle("智能运维");
        mHeadLayout.goBack(getActivity());
    }
}
