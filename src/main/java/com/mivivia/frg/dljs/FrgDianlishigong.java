/*
 * Runs a power-construction request form. It prefills the user's name, phone and company from the
 * profile, loads the selectable service types and lets the user pick a voltage level. Once both
 * are chosen, it fetches the construction units that match them. The selected service type ids,
 * the voltage level id and the single checked unit are kept in fields, and submit reads them,
 * checks every required choice, sends an AddFormBean with form code type and closes on success.
 * Help buttons fetch this form's type info to show an introduction dialog or a detail page, and a
 * contact button shows a contact dialog.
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
import com.zenrilin.utils.Utils;
import com.zenrilin.view.WarpLinearLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.dljs.CompanySgListBean;
import com.mivivia.bean.home.IdNameBean;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.znyw.AddFormBean;
import com.mivivia.bean.znyw.FormTypeInfoBean;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.dljs.CompanySgList;
import com.mivivia.function.main.Index;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.znyw.AddForm;
import com.mivivia.function.znyw.ChooseFormTagListForSelect;
import com.mivivia.function.znyw.DialogLianxiKefu;
import com.mivivia.function.znyw.DialogWenziJieshao;
import com.mivivia.function.znyw.FormTypeInfo;
import com.mivivia.view.dljs.DlsgServiceType;
import com.mivivia.view.dljs.ShiGongDanWei;

import java.util.ArrayList;
import java.util.List;

public class FrgDianlishigong extends BaseFragment {
    private LinearLayout mLinearLayout_back;
    private TextView tv_title;
    private TextView tv_voltage_level;
    private LinearLayout linear_sgdw;
    private WarpLinearLayout linear_service_type;
    private ImageButton ibtn_anli;
    private ImageButton ibtn_jieshao;
    private Button btn_submit;
    private Button btn_kefu;

    private EditText et_name;
    private EditText et_phone;
    private EditText et_company;
    private EditText et_detail;

    /**
     * Form code sent as the AddFormBean form code and passed to every info, dialog and contact
     * call; in this class it is fixed at "dlsg".
     */
    private String type = "dlsg";

    /**
     * Comma-joined copy of service_type_id_list, rebuilt by initSgdw and sent as the service type
     * in submit.
     */
    String service_type_ids = "";
    /**
     * Ids of the currently selected service types, in tap order; this stays null until the first
     * tap.
     */
    private List<String> service_type_id_list;
    /**
     * Id picked in the voltage level chooser; while it is empty, toggling a service type does not
     * reload units and submit refuses the form.
     */
    private String voltage_level_id;
    /**
     * Tag list last loaded for the service type row; its beans carry the select flag that each
     * toggle flips.
     */
    private List<IdNameBean> service_type_list;
    /**
     * Id of the checked construction unit, filled only inside submit.
     */
    private String sgdw_id;
    /**
     * Counter raised by each initSgdw call, so that a late response from an older request can be
     * recognised and dropped.
     */
    private int sgdwRequest;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_dianlishigong);
    }

    @Override
    public void initView() {
        mLinearLayout_back = (LinearLayout) findViewById(R.id.mLinearLayout_back);
        linear_sgdw = (LinearLayout) findViewById(R.id.linear_sgdw);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_voltage_level = (TextView) findViewById(R.id.tv_voltage_level);
        ibtn_anli = (ImageButton) findViewById(R.id.ibtn_anli);
        ibtn_jieshao = (ImageButton) findViewById(R.id.ibtn_jieshao);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_company = (EditText) findViewById(R.id.et_company);
        et_detail = (EditText) findViewById(R.id.et_detail);
        linear_service_type = (WarpLinearLayout) findViewById(R.id.linear_service_type);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_kefu = (Button) findViewById(R.id.btn_kefu);

        // Only the dlsg code sets a title here; any other code keeps the layout's title.
        if (type.equals("dlsg")){
            tv_title.setText("电力监理");
        }

    }

    @Override
    public void initData() {

        // Prefills the contact fields from the profile; a profile without a company name gets a
        // toast asking for company verification and the page closes. The company field is then
        // disabled, so the submitted company is the profile value.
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



        // Fetches this form type's info on open and shows the introduction dialog at once, the
        // same dialog that ibtn_jieshao shows on demand.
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
        // Each tap fetches the type info again and opens FrgContentDetail inside TitleAct, with
        // the info content as the title and the target url passed through F.addSuffix.
        ibtn_anli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


        // Loads the service type tags and builds one DlsgServiceType per tag; the index i given to
        // each view is the position it reports back, which indexes service_type_list.
        ChooseFormTagListForSelect.init(getActivity(),4,"服务类型").setOnGetDataListener(new ChooseFormTagListForSelect.OnGetDataListener() {
            @Override
            public void getData(List<IdNameBean> tag_list) {
                service_type_list = tag_list;
                linear_service_type.removeAllViews();
                int LEN = Utils.getListSize(tag_list);
                for (int i = 0; i < LEN; i++) {
                    // This local variable named type shadows the form code field, so type inside
                    // the listener below is the tapped view.
                    final DlsgServiceType type = new DlsgServiceType(getContext(),i,""+tag_list.get(i).getName());
                    type.setOnGetSelectListener(new DlsgServiceType.OnGetSelectListener() {
                        @Override
                        public void getSelect(int position) {
                            // toggle the tapped service type and keep the id list in step
                            boolean add = !service_type_list.get(position).isSelect();
                            service_type_list.get(position).setSelect(add);
                            type.setCheck(add);
                            if (service_type_id_list == null) {
                                service_type_id_list = new ArrayList<>();
                            }
                            String id = service_type_list.get(position).getId();
                            if (add){
                                service_type_id_list.add(id);
                            }else {
                                service_type_id_list.remove(id);
                            }
                            // Units depend on both filters, so the list reloads only when a
                            // voltage level is already chosen; deselecting the last type still
                            // reloads, with an empty id string.
                            if (!TextUtils.isEmpty(voltage_level_id)) {
                                initSgdw();
                            }
                        }
                    });
                    linear_service_type.addView(type);
                }
            }
        });
        tv_voltage_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the voltage level chooser; a pick stores its id and name, and reloads
                // units only if a service type is already selected, mirroring the check in the
                // service type listener.
                ChooseFormTagListForSelect.init(getActivity(),3,"电压等级").setOnGetSelectListener(new ChooseFormTagListForSelect.OnGetSelectListener() {
                    @Override
                    public void getSelect(List<IdNameBean> tag_list, int position) {
                        voltage_level_id = tag_list.get(position).getId();
                        tv_voltage_level.setText(""+tag_list.get(position).getName());
                        if (Utils.getListSize(service_type_id_list)>0){
                            initSgdw();
                        }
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
                // Fetches the index data on each tap and shows its contact in the contact dialog
                // for this form code.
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
     * Reloads the construction units matching the chosen voltage level and service types.
     */
    private void initSgdw() {
        // Builds the joined string from scratch on each call, with commas only between items: ids
        // 3, 7, 9 give "3,7,9", and a single id 5 gives "5".
        service_type_ids = "";
        int len = Utils.getListSize(service_type_id_list);
        for (int k = 0; k < len; k++) {
            if (k == len - 1) {
                service_type_ids += service_type_id_list.get(k);
            } else {
                service_type_ids += service_type_id_list.get(k) + ",";
            }
        }
        // Old rows are cleared before the request, so a unit from the previous filters cannot stay
        // checked and be submitted while the new list loads.
        linear_sgdw.removeAllViews();
        // Each call takes the next number: if calls 1 and 2 are both in flight and response 1
        // arrives last, its check compares 1 with 2 and returns without adding rows.
        final int request = ++sgdwRequest;
        CompanySgList.init(getActivity(),voltage_level_id,service_type_ids).setOnGetDataListener(new CompanySgList.OnGetDataListener() {
            @Override
            public void getData(List<CompanySgListBean> list) {
                // only the latest request may fill the rows
                if (request != sgdwRequest) {
                    return;
                }
                int LEN = Utils.getListSize(list);
                for (int i=0;i<LEN;i++){
                    // Row index i is also the child index in linear_sgdw, which the select
                    // listener relies on when it skips the tapped row.
                    ShiGongDanWei shiGongDanWei = new ShiGongDanWei(getContext(),i,list.get(i));
                    if (i==LEN-1){
                        shiGongDanWei.showFenge(false);
                    }
                    shiGongDanWei.setOnSelectListener(new ShiGongDanWei.OnSelectListener() {
                        @Override
                        public void onSelect(int position) {
                            // only one unit may stay checked
                            int childCount = linear_sgdw.getChildCount();
                            for (int k=0;k<childCount;k++){
                                if (k!=position){
                                    ShiGongDanWei view = (ShiGongDanWei) linear_sgdw.getChildAt(k);
                                    view.setChecked(false);
                                }
                            }
                        }
                    });
                    linear_sgdw.addView(shiGongDanWei);
                }
            }
        });
    }

    /**
     * Returns the bean of the first checked row, or null when no row is checked or the list is
     * empty; every child is a ShiGongDanWei because initSgdw adds nothing else.
     */
    private CompanySgListBean getSelectSgdw() {
        int childCount = linear_sgdw.getChildCount();
        for (int k=0;k<childCount;k++){
            ShiGongDanWei view = (ShiGongDanWei) linear_sgdw.getChildAt(k);
            if (view.isChecked()){
                return view.getSgdwBean();
            }
        }
        return null;
    }

    /**
     * Checks the fields in display order and stops at the first failure with a toast: name, phone,
     * company, a service type, a voltage level, then a construction unit. The detail text is
     * optional.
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

        if (Utils.getListSize(service_type_id_list)==0){
            showToast("请选择服务类型");
            return;
        }
        if (TextUtils.isEmpty(voltage_level_id)){
            showToast("请选择电压等级");
            return;
        }
        // getSelectSgdw is called twice here; if no unit is checked, the id is empty and the toast
        // below is shown.
        sgdw_id = getSelectSgdw()==null?"":getSelectSgdw().getId();
        if (TextUtils.isEmpty(sgdw_id)){
            showToast("请选择施工单位");
            return;
        }



        AddFormBean bean = new AddFormBean();
        bean.setForm_code(type);
        bean.setName(username);
        bean.setPhone(phone);
        bean.setCompany_name(company);

        // service_type_ids was built by the last initSgdw call; every change made after both
        // filters are set re-runs it, so it matches service_type_id_list by the time a unit can be
        // checked.
        bean.setService_type(service_type_ids);
        bean.setVoltage_level(voltage_level_id);
        bean.setCompany_sg(sgdw_id);

        bean.setContent(et_detail.getText().toString().trim());
        // The page closes only when AddForm reports success through its listener; the returned
        // info string is not shown.
        AddForm.init(getActivity(), bean).setOnGetDataListener(new AddForm.OnGetDataListener() {
            @Override
            public void getData(String info) {
                finish();
            }
        });
    }

}
