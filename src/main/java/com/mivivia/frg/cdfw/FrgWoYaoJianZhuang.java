/*
 * Collects and submits a service request form, whose kind comes from the host activity's "type"
 * extra. That value picks the title, the intro text and the contact info, and it is sent as the
 * form code. initData loads the user's profile to prefill name, phone and company, and it shows an
 * intro dialog for the form type. It also wires the buttons. Province, city and area are picked
 * from nested lists that are rebuilt from AreaList on every tap. A date picker fills in the date
 * and the timestamp. submit checks the fields in order and posts them through AddForm, closing the
 * screen when the result comes back.
 */
package com.mivivia.frg.cdfw;

import android.graphics.Color;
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.cdfw.AreaBean;
import com.mivivia.bean.cdfw.CityBean;
import com.mivivia.bean.cdfw.ProvinceBean;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.znyw.AddFormBean;
import com.mivivia.bean.znyw.FormTypeInfoBean;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.cdfw.AreaList;
import com.mivivia.function.main.Index;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.znyw.AddForm;
import com.mivivia.function.znyw.DialogLianxiKefu;
import com.mivivia.function.znyw.DialogWenziJieshao;
import com.mivivia.function.znyw.FormTypeInfo;
import com.mivivia.function.zulin.HmsTimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FrgWoYaoJianZhuang extends BaseFragment {
    /**
     * The default is replaced in create by the activity's "type" extra. That value is then used as
     * the form code and passed to every FormTypeInfo, DialogWenziJieshao and DialogLianxiKefu
     * call.
     */
    private String type = "qdty";
    private LinearLayout mLinearLayout_back;
    private TextView tv_title;
    private TextView tv_area;
    private TextView tv_date;
    private ImageButton ibtn_anli;
    private ImageButton ibtn_jieshao;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_detail;
    private EditText et_company;
    private Button btn_submit;
    private Button btn_kefu;
    private EditText et_area_detail;
    /**
     * Set only by the date picker callback and sent as install_at; it stays 0 until a date has
     * been picked.
     */
    private long timeStick;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_woyaojianzhuang);
        type = getActivity().getIntent().getStringExtra("type");
    }

    @Override
    public void initView() {
        mLinearLayout_back = (LinearLayout) findViewById(R.id.mLinearLayout_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ibtn_anli = (ImageButton) findViewById(R.id.ibtn_anli);
        ibtn_jieshao = (ImageButton) findViewById(R.id.ibtn_jieshao);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_company = (EditText) findViewById(R.id.et_company);
        et_area_detail = (EditText) findViewById(R.id.et_area_detail);
        et_detail = (EditText) findViewById(R.id.et_detail);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_kefu = (Button) findViewById(R.id.btn_kefu);
        // Only "wyjz" and "ydsj" change the title; any other type keeps whatever the layout shows.
        if (type.equals("wyjz")) {
            tv_title.setText("我要建桩");
        } else if (type.equals("ydsj")) {
            tv_title.setText("用电设计");
        }
    }

    @Override
    public void initData() {
        // Prefills the contact fields from the user profile. With no company name the fragment
        // shows a toast and calls finish, but the fields below are still set.
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean bean) {
                if (TextUtils.isEmpty(bean.getCompany_name())) {
                    FrgWoYaoJianZhuang.this.showToast("请进行企业认证");
                    finish();
                }
                et_name.setText(bean.getUser_name() + "");
                et_phone.setText(bean.getUser_phone() + "");
                et_company.setText(bean.getCompany_name() + "");
                // Disabling the field makes the submitted company name the one from the profile.
                et_company.setEnabled(false);
            }
        });
        // Shows the intro dialog for this form type as soon as the data for the type arrives.
        FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
            @Override
            public void getData(FormTypeInfoBean bean) {
                DialogWenziJieshao.show(getActivity(), type, bean.getName() + "", bean.getContent() + "");
            }
        });
        mLinearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fetches the form type info again on each tap and opens its target URL in
        // FrgContentDetail, using the content text as the page title.
        ibtn_anli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean bean) {
                        Helper.startActivity(getContext(), FrgContentDetail.class, TitleAct.class
                                , "title", bean.getContent()
                                , "url", F.addSuffix(bean.getTarget_url()));

                    }
                });
            }
        });
        // Shows the same intro dialog as on open, after fetching the data again.
        ibtn_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean bean) {
                        DialogWenziJieshao.show(getActivity(), type, bean.getName() + "", bean.getContent() + "");
                    }
                });
            }
        });
        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three lists are cleared and rebuilt on every tap. The picker indexes stay
                // aligned because each province adds exactly one entry to all three lists.
                AreaList.init(getActivity()).setOnGetDataListener(new AreaList.OnGetDataListener() {
                    @Override
                    public void getData(List<ProvinceBean> provinceBeanList) {
                        options1Items.clear();
                        options2Items.clear();
                        options3Items.clear();
                        // The nested loops turn the province tree into the three parallel lists:
                        // names at index i, the city names of province i, and the area names of
                        // city j within province i.
                        int provinceNum = Utils.getListSize(provinceBeanList);
                        for (int i = 0; i < provinceNum; i++) {
                            ArrayList<String> mCityList = new ArrayList<>();//该省的城市列表（第二级）
                            ArrayList<ArrayList<String>> mAreaList = new ArrayList<>();//该省的所有地区列表（第三极）
                            options1Items.add(provinceBeanList.get(i).getName());//添加省份
                            int cityNum = Utils.getListSize(provinceBeanList.get(i).getCity_list());
                            for (int j = 0; j < cityNum; j++) {
                                mCityList.add(((CityBean) provinceBeanList.get(i).getCity_list().get(j)).getName());//添加城市
                                ArrayList<String> mArea = new ArrayList<>();
                                int areaNum = Utils.getListSize(((CityBean) provinceBeanList.get(i).getCity_list().get(j)).getArea_list());

                                // A city with no areas gets a single empty entry, so the third
                                // column still has a row at index 0. Picking it adds "" to the
                                // text.
                                if (areaNum == 0) {
                                    mArea.add("");
                                } else {
                                    for (int k = 0; k < areaNum; k++) {//该城市对应地区所有数据
                                        mArea.add(((AreaBean) ((CityBean) provinceBeanList.get(i).getCity_list().get(j)).getArea_list().get(k)).getName());
                                    }
                                }
                                mAreaList.add(mArea);//添加该省所有地区数据
                            }
                            /**
                             * 添加城市数据
                             */
                            options2Items.add(mCityList);
                            /**
                             * 添加地区数据
                             */
                            options3Items.add(mAreaList);
                        }
                        // Opens the picker from inside the callback, so it always shows the lists
                        // just rebuilt.
                        showPickerView();
                    }
                });
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = tv_date.getText().toString();
                // The current text is passed as the starting value, and the picker's result
                // replaces both the shown date and the stored timestamp.
                HmsTimePicker.init(getContext(), date, 2).setOnGetListener(new HmsTimePicker.OnGetListener() {
                    @Override
                    public void onGet(String time, long timeStick, Date date) {
                        tv_date.setText(time);
                        FrgWoYaoJianZhuang.this.timeStick = timeStick;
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
        btn_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the index data on each tap and shows the contact dialog with its contact
                // value for this form type.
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
     * Shared by the AreaList callback, which fills these lists, and the picker listener, which
     * reads them. An area is read as options3Items.get(i).get(j).get(k).
     */
    private List<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                //返回的分别是三个级别的选中位置

                String tx = (options1Items.size() > 0 ? options1Items.get(options1) : "") + (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(option2) : "") + (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(option2).size() > 0 ? options3Items.get(options1).get(option2).get(options3) : "");

                tv_area.setText("" + tx);

            }
        }).setTitleText("省市区选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();

        // With three nested lists the second and third columns follow the row chosen in the column
        // to their left.
        pvNoLinkOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器

        pvNoLinkOptions.show();
    }

    /**
     * Checks name, phone, company, area, address and date in that order. The first empty one shows
     * its toast and stops the submit. The detail text is optional and is sent even when empty.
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
        String company_name = et_company.getText().toString().trim();
        if (TextUtils.isEmpty(company_name)) {
            showToast("请填写企业名称");
            return;
        }
        // Not trimmed, since this text is only ever set by the picker.
        String area = tv_area.getText().toString();
        if (TextUtils.isEmpty(area)) {
            showToast("请选择省市区");
            return;
        }
        String address = et_area_detail.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast("请输入详细地址");
            return;
        }
        String date = tv_date.getText().toString();
        if (TextUtils.isEmpty(date)) {
            showToast("请选择安装日");
            return;
        }
        AddFormBean bean = new AddFormBean();
        bean.setForm_code(type);
        bean.setName(name);
        bean.setPhone(phone);
        bean.setCompany_name(company_name);
        bean.setArea_info(area);
        bean.setAddress(address);
        // Sends the picker's timestamp as a string, not the shown date text; it is "0" if no date
        // was picked through the picker.
        bean.setInstall_at(timeStick + "");
        bean.setContent(et_detail.getText().toString().trim());
        // finish runs only in the AddForm callback, so the screen stays open until the request
        // reports back.
        AddForm.init(getActivity(), bean).setOnGetDataListener(new AddForm.OnGetDataListener() {
            @Override
            public void getData(String msg) {
                finish();
            }
        });
    }
}
