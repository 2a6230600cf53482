/*
 * Shows an order form for safety tools. The form's code and title come from the launching intent's
 * "type" extra. Once the user's profile arrives, the form pre-fills the contact fields and builds
 * a fixed catalogue of 19 items. Each catalogue item is inflated as a row with a checkbox and a
 * quantity stepper. The AqgqjcgqdBean list is shared state: row listeners, the select-all box,
 * getTotalPrice, isAllSelected and submit all read it or write it. A row's index in linear_list
 * must match its index in that list. Submitting sends the selected items as JSON together with the
 * total, then opens the resulting request detail.
 */
package com.mivivia.frg.syjc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.utils.Utils;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.AqgqjcgqdBean;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.bean.znyw.AddFormBean;
import com.mivivia.bean.znyw.FormTypeInfoBean;
import com.mivivia.frg.my.FrgWodeXuqiuDetail;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.znyw.AddForm;
import com.mivivia.function.znyw.DialogWenziJieshao;
import com.mivivia.function.znyw.FormTypeInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全工器具请求单
 */
public class FrgAqgqjcgqd extends BaseFragment {

    /**
     * Form code sent as form_code on submit and used to look up the intro and example content;
     * create replaces this default with the intent extra.
     */
    private String type = "qdty";

    private ImageButton ibtn_anli;

    private ImageButton ibtn_jieshao;

    private CheckBox cb_all;

    private TextView tv_total_price;

    private EditText et_name;

    private EditText et_phone;

    private EditText et_company;

    private Button btn_submit;

    private TextView tv_title;

    private LinearLayout mLinearLayout_back;

    private LinearLayout linear_list;

    /**
     * Catalogue items in display order; stays null until the user-info callback in initData builds
     * it.
     */
    private List<AqgqjcgqdBean> list;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_aqgqjcgqd);

        // Runs before initView, so the title switch there and every later use see the intent's
        // value rather than the default.
        type = getActivity().getIntent().getStringExtra("type");
    }

    @Override
    public void initView() {
        mLinearLayout_back = (LinearLayout) findViewById(R.id.mLinearLayout_back);
        linear_list = (LinearLayout) findViewById(R.id.linear_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        ibtn_anli = (ImageButton) findViewById(R.id.ibtn_anli);
        ibtn_jieshao = (ImageButton) findViewById(R.id.ibtn_jieshao);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_company = (EditText) findViewById(R.id.et_company);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Only these four codes change the heading; any other code keeps whatever title the layout
        // defines.
        if(type.equals("xsfw")){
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
        // The whole catalogue and its rows are built inside this asynchronous callback, so the
        // list and the row views appear only after user info is returned.
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean bean) {
                // A user without a company name gets a toast and the screen is asked to close.
                if(TextUtils.isEmpty(bean.getCompany_name())){
                    showToast("请进行企业认证");
                    finish();
                }
                et_name.setText(bean.getUser_name()+"");
                et_phone.setText(bean.getUser_phone()+"");
                et_company.setText(bean.getCompany_name()+"");
                // The company comes from the profile and is locked, so submit sends the profile
                // value unless it is blank.
                et_company.setEnabled(false);

                // A fresh list is made on each callback, and each item carries its own name,
                // optional spec and unit price.
                list = new ArrayList<>();

                AqgqjcgqdBean bean1 = new AqgqjcgqdBean();
                bean1.setName("标识牌");
                bean1.setSpec("规格【在此工作】");
                bean1.setPrice(65d);
                list.add(bean1);

                AqgqjcgqdBean bean2 = new AqgqjcgqdBean();
                bean2.setName("标识牌");
                bean2.setSpec("规格【从此进出】");
                bean2.setPrice(65d);
                list.add(bean2);

                AqgqjcgqdBean bean3 = new AqgqjcgqdBean();
                bean3.setName("标识牌");
                bean3.setSpec("规格【从此上下】");
                bean3.setPrice(65d);
                list.add(bean3);

                AqgqjcgqdBean bean4 = new AqgqjcgqdBean();
                bean4.setName("标识牌");
                bean4.setSpec("规格【禁止分闸】");
                bean4.setPrice(65d);
                list.add(bean4);

                AqgqjcgqdBean bean5 = new AqgqjcgqdBean();
                bean5.setName("标识牌");
                bean5.setSpec("规格【禁止合闸，有人工作】");
                bean5.setPrice(65d);
                list.add(bean5);

                AqgqjcgqdBean bean6 = new AqgqjcgqdBean();
                bean6.setName("标识牌");
                bean6.setSpec("规格【禁止合闸，线路有人工作】");
                bean6.setPrice(65d);
                list.add(bean6);

                AqgqjcgqdBean bean7 = new AqgqjcgqdBean();
                bean7.setName("标识牌");
                bean7.setSpec("规格【止步，高压危险】");
                bean7.setPrice(65d);
                list.add(bean7);

                AqgqjcgqdBean bean8 = new AqgqjcgqdBean();
                bean8.setName("标识牌");
                bean8.setSpec("规格【禁止攀登，高压危险】");
                bean8.setPrice(65d);
                list.add(bean8);

                AqgqjcgqdBean bean9 = new AqgqjcgqdBean();
                bean9.setName("绝缘手套");
                bean9.setPrice(60d);
                list.add(bean9);

                AqgqjcgqdBean bean10 = new AqgqjcgqdBean();
                bean10.setName("绝缘靴");
                bean10.setPrice(108d);
                list.add(bean10);

                AqgqjcgqdBean bean11 = new AqgqjcgqdBean();
                bean11.setName("验电笔");
                bean11.setSpec("规格【10千伏】");
                bean11.setPrice(82d);
                list.add(bean11);

                AqgqjcgqdBean bean12 = new AqgqjcgqdBean();
                bean12.setName("验电笔");
                bean12.setSpec("规格【400伏】");
                bean12.setPrice(60d);
                list.add(bean12);

                AqgqjcgqdBean bean13 = new AqgqjcgqdBean();
                bean13.setName("接地线");
                bean13.setSpec("规格【10千伏】");
                bean13.setPrice(520d);
                list.add(bean13);

                AqgqjcgqdBean bean14 = new AqgqjcgqdBean();
                bean14.setName("接地线");
                bean14.setSpec("规格【400伏】");
                bean14.setPrice(560d);
                list.add(bean14);

                AqgqjcgqdBean bean15 = new AqgqjcgqdBean();
                bean15.setName("令克棒");
                bean15.setPrice(130d);
                list.add(bean15);

                AqgqjcgqdBean bean16 = new AqgqjcgqdBean();
                bean16.setName("安全工器具陈列柜");
                bean16.setPrice(2900d);
                list.add(bean16);

                AqgqjcgqdBean bean17 = new AqgqjcgqdBean();
                bean17.setName("伸缩式硬质围栏");
                bean17.setPrice(280d);
                list.add(bean17);

                AqgqjcgqdBean bean18 = new AqgqjcgqdBean();
                bean18.setName("红布幔");
                bean18.setSpec("规格【0.3m*2.4m】");
                bean18.setPrice(30d);
                list.add(bean18);

                AqgqjcgqdBean bean19 = new AqgqjcgqdBean();
                bean19.setName("红布幔");
                bean19.setSpec("规格【0.3m*0.5m】");
                bean19.setPrice(70d);
                list.add(bean19);

                // Rows are added to linear_list in list order, so child i of linear_list is the
                // row for list item i; the select-all handler relies on this.
                int size = Utils.getListSize(list);
                for (int i = 0; i < size; i++) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.ada_aqgqjcgqd, null);
                    LinearLayout linear_item = (LinearLayout) view.findViewById(R.id.linear_item);
                    CheckBox cb_aqgqjjc = (CheckBox) view.findViewById(R.id.cb_aqgqjjc);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_spec = (TextView) view.findViewById(R.id.tv_spec);
                    TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                    TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                    ImageView iv_decrese = (ImageView) view.findViewById(R.id.iv_decrese);
                    ImageView iv_plus = (ImageView) view.findViewById(R.id.iv_plus);

                    // Copied into a final local so the anonymous listeners below can capture this
                    // row's index.
                    final int finalI = i;
                    // The checkbox is set before its listener is attached, so this initial state
                    // does not run the selection logic.
                    cb_aqgqjjc.setChecked(list.get(finalI).isSelected());
                    tv_name.setText(list.get(finalI).getName());
                    tv_spec.setText(list.get(finalI).getSpec());
                    tv_price.setText(list.get(finalI).getPrice()+"");
                    tv_num.setText(list.get(finalI).getNum()+"");
                    iv_decrese.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The minus button does nothing at a quantity of 1 or less, so it
                            // never lowers a quantity to zero or below.
                            if(list.get(finalI).getNum() > 1) {
                                list.get(finalI).setNum(list.get(finalI).getNum() - 1);
                                tv_num.setText(list.get(finalI).getNum() + "");

                                // The total is recomputed from the whole list, so a quantity
                                // change on an unselected row leaves the total unchanged.
                                tv_total_price.setText("" + getTotalPrice());
                            }
                        }
                    });
                    iv_plus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // There is no upper limit on quantity.
                            list.get(finalI).setNum(list.get(finalI).getNum()+1);
                            tv_num.setText(list.get(finalI).getNum()+"");

                            tv_total_price.setText(""+getTotalPrice());
                        }
                    });
                    linear_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping anywhere on the row toggles the checkbox, which then runs
                            // the checkbox listener below.
                            cb_aqgqjjc.setChecked(!cb_aqgqjjc.isChecked());
                        }
                    });

                    cb_aqgqjjc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The bean's flag is the source of truth for totals and submission;
                            // the checkbox only mirrors it.
                            list.get(finalI).setSelected(isChecked);
                            // Keeps the select-all box in step: it turns on only when the last
                            // unselected row is checked, and it turns off when any row is
                            // unchecked.
                            cb_all.setChecked(isAllSelected());
                            tv_total_price.setText(""+getTotalPrice());
                        }
                    });

                    linear_list.addView(view);
                }
            }
        });
        // Fetches this form type's info once on load and shows its name and content in the intro
        // dialog straight away.
        FormTypeInfo.init(getActivity(),type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
            @Override
            public void getData(FormTypeInfoBean bean) {
                DialogWenziJieshao.show(getActivity(),type,""+bean.getName(),""+bean.getContent());
            }
        });
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // unchecked because a single item was deselected: leave the other items alone
                if (!isChecked && !isAllSelected()) {
                    return;
                }
                // When the user unchecks select-all while every item is selected, this loop
                // deselects all of them; when the box is checked, it selects all of them.
                int size = Utils.getListSize(list);
                for (int i = 0; i < size; i++) {
                    list.get(i).setSelected(isChecked);
                    // Finds the row's checkbox by child position, which works only because rows
                    // were added in list order.
                    CheckBox cb_aqgqjjc = (CheckBox) linear_list.getChildAt(i).findViewById(R.id.cb_aqgqjjc);
                    // Each row listener can call cb_all.setChecked(false) while later rows are
                    // still unselected. That re-enters this handler with false, and the guard
                    // above makes the re-entry return. The last row then sets cb_all back to true.
                    cb_aqgqjjc.setChecked(isChecked);
                }
                tv_total_price.setText(""+getTotalPrice());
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
                // Each tap starts a new info request instead of reusing the result fetched on
                // load.
                FormTypeInfo.init(getActivity(),type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean bean) {
                        // Opens the content detail screen, using the info's content as the title
                        // and passing the target URL through F.addSuffix.
                        Helper.startActivity(getContext(), FrgContentDetail.class, TitleAct.class,
                                "title",bean.getContent(),
                                "url", F.addSuffix(bean.getTarget_url()));
                    }
                });
            }
        });
        ibtn_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-fetches the same info shown on load and shows the intro dialog again.
                FormTypeInfo.init(getActivity(),type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean bean) {
                        DialogWenziJieshao.show(getActivity(),type,""+bean.getName(),""+bean.getContent());
                    }
                });
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Sums price × quantity over selected items only. For example, selecting the 65 sign with
     * quantity 2 and the 108 boots with quantity 1 gives 130 + 108 = 238.0.
     */
    private double getTotalPrice() {
        double total_price = 0;

        int size = Utils.getListSize(list);
        for (int i = 0; i < size; i++) {
            if (list.get(i).isSelected()) {
                total_price+=(list.get(i).getPrice()*list.get(i).getNum());
            }
        }

        return total_price;
    }

    /**
     * Scans every item without stopping early, and returns true for an empty list because no item
     * fails the check.
     */
    private boolean isAllSelected() {
        boolean isAllSelected = true;

        int size = Utils.getListSize(list);
        for (int i = 0; i < size; i++) {
            if (!list.get(i).isSelected()) {
                isAllSelected = false;
            }
        }

        return isAllSelected;
    }

    /**
     * Checks name, phone and company in that order; the first blank one shows a toast and stops
     * the submit.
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

        // At least one item must be selected; otherwise nothing is sent.
        boolean isSelected = false;
        List<AqgqjcgqdBean> list_selected = new ArrayList<>();
        int size = Utils.getListSize(list);
        for (int i = 0; i < size; i++) {
            if (list.get(i).isSelected()) {
                list_selected.add(list.get(i));
                isSelected = true;
            }
        }

        if (!isSelected) {
            showToast("请选择安全工器具");
            return;
        }


        AddFormBean bean = new AddFormBean();
        bean.setForm_code(type);
        bean.setName(name);
        bean.setPhone(phone);
        bean.setCompany_name(company);
        // Only the selected beans are serialised, each with its name, spec, price, quantity and
        // selection flag.
        bean.setContent_json(new Gson().toJson(list_selected));
        // The double is turned into a string by concatenation, so the total above is sent as
        // "238.0".
        bean.setTotal_money(""+ getTotalPrice());

        // Nothing happens here until the server returns the new request's id.
        AddForm.init(getActivity(),bean).setOnGetDataListener(new AddForm.OnGetDataListener() {
            @Override
            public void getData(String id) {
                // The form closes first, then the detail of the created request opens with that
                // id.
                finish();
                Helper.startActivity(getContext(), FrgWodeXuqiuDetail.class, TitleAct.class,
                        "id",id,
                        "title","试验检测.工器具试验");
            }
        });
    }

}
