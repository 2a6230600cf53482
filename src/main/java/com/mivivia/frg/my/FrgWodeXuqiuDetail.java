/*
 * Shows the details of one form record. create reads the record id and page title from the hosting
 * activity's intent, and initData passes the id to FormInfo. The FormInfo callback fills the text
 * views and shows or hides each section depending on which fields are empty. The priced item list
 * is rebuilt on every callback by inflating one row per item. The call button runs an Index
 * request on every click and passes its contact value to F.callPhone02. initView must run before
 * initData, since the callback and the click listener write to the views that initView finds.
 */
package com.mivivia.frg.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.my.FormInfoBean;
import com.mivivia.bean.my.FormInfoBodyBean;
import com.mivivia.function.main.Index;
import com.mivivia.function.my.FormInfo;

import java.util.List;

public class FrgWodeXuqiuDetail extends BaseFragment {
    private String id = "";
    private String title = "";
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_state;
    private TextView tv_state_detail;
    private TextView tv_result;
    private TextView tv_result_detail;
    private TextView tv_company;
    private TextView tv_area;
    private TextView tv_area_detail;
    private TextView tv_date;
    private TextView tv_service_type;
    private TextView tv_voltage_level;
    private TextView tv_rongliang;
    private TextView tv_builder;
    private TextView tv_wtdw;
    private TextView tv_other;
    private TextView tv_other_detail;
    private LinearLayout linear_wyjz;
    private LinearLayout linear_area;
    private LinearLayout linear_area_detail;
    private LinearLayout linear_date;
    private LinearLayout linear_result;
    private LinearLayout linear_service_voltage_builder;
    private LinearLayout linear_rongliang;
    private LinearLayout linear_wtdw;
    private LinearLayout linear_other;
    private LinearLayout linear_aqgqjjc;
    private LinearLayout linear_aqgqjjc_content;
    private TextView tv_total_price;
    private Button btn_call;
    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_wode_xuqiu_detail);
        // getStringExtra returns null when the extra is absent, which replaces the "" field
        // default, and id is then passed to FormInfo.init as it is.
        id = getActivity().getIntent().getStringExtra("id");
        title = getActivity().getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {

        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_state_detail = (TextView) findViewById(R.id.tv_state_detail);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_result_detail = (TextView) findViewById(R.id.tv_result_detail);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_area_detail = (TextView) findViewById(R.id.tv_area_detail);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        tv_voltage_level = (TextView) findViewById(R.id.tv_voltage_level);
        tv_rongliang = (TextView) findViewById(R.id.tv_rongliang);
        tv_builder = (TextView) findViewById(R.id.tv_builder);
        tv_wtdw = (TextView) findViewById(R.id.tv_wtdw);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other_detail = (TextView) findViewById(R.id.tv_other_detail);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        linear_wyjz = (LinearLayout) findViewById(R.id.linear_wyjz);
        linear_area = (LinearLayout) findViewById(R.id.linear_area);
        linear_area_detail = (LinearLayout) findViewById(R.id.linear_area_detail);
        linear_date = (LinearLayout) findViewById(R.id.linear_date);
        linear_result = (LinearLayout) findViewById(R.id.linear_result);
        linear_service_voltage_builder = (LinearLayout) findViewById(R.id.linear_service_voltage_builder);
        linear_rongliang = (LinearLayout) findViewById(R.id.linear_rongliang);
        linear_wtdw = (LinearLayout) findViewById(R.id.linear_wtdw);
        linear_other = (LinearLayout) findViewById(R.id.linear_other);
        linear_aqgqjjc = (LinearLayout) findViewById(R.id.linear_aqgqjjc);
        linear_aqgqjjc_content = (LinearLayout) findViewById(R.id.linear_aqgqjjc_content);
        btn_call = (Button) findViewById(R.id.btn_call);
    }

    @Override
    public void initData() {
        FormInfo.init(getActivity(),id).setOnGetDataListener(new FormInfo.OnGetDataListener() {
            @Override
            public void getData(final FormInfoBean dataBean) {
                // An is_read of 0 shows the form as not yet handled and hides the result row. Any
                // other value shows the result row and fills it from getResult.
                if (dataBean.getIs_read() == 0){
                    tv_state.setText("未处理");
                    tv_state_detail.setText("您的需求订单未处理");
                    linear_result.setVisibility(View.GONE);
                }else {
                    tv_state.setText("已处理");
                    tv_state_detail.setText("您的需求订单已处理完成");
                    linear_result.setVisibility(View.VISIBLE);
                    tv_result_detail.setText(""+dataBean.getResult());
                }
                // When area_info is empty, the whole linear_wyjz block (area, address and install
                // time) is hidden and the free-text section header changes to read as other
                // requirements. Otherwise the three values are filled and the header reads as
                // other notes.
                if (TextUtils.isEmpty(dataBean.getArea_info())){
                    linear_wyjz.setVisibility(View.GONE);
                    tv_other.setText("其他需求");
                }else {
                    linear_wyjz.setVisibility(View.VISIBLE);
                    tv_area.setText(""+dataBean.getArea_info());
                    tv_area_detail.setText(""+dataBean.getAddress());
                    tv_date.setText(""+dataBean.getInstall_time());
                    tv_other.setText("其他说明");
                }
                // Prefixing "" turns each value into a String before setText, so a non-string
                // value such as a number is shown as text. A null value appears as the text null.
                tv_name.setText(""+dataBean.getUser_name());
                tv_phone.setText(""+dataBean.getUser_phone());
                tv_company.setText(""+dataBean.getCompany_name());
                // Tapping the phone number passes the same getUser_phone value to F.callPhone02.
                // dataBean is final so that this listener can capture it.
                tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        F.callPhone02(getActivity(), ""+dataBean.getUser_phone());
                    }
                });
                // The service-type, voltage and builder rows are shown or hidden together, based
                // only on whether service_type is empty. voltage_level and company_sg_name are not
                // checked on their own.
                if (TextUtils.isEmpty(dataBean.getService_type())){
                    linear_service_voltage_builder.setVisibility(View.GONE);
                }else {
                    linear_service_voltage_builder.setVisibility(View.VISIBLE);
                    tv_service_type.setText(""+dataBean.getService_type());
                    tv_voltage_level.setText(""+dataBean.getVoltage_level());
                    tv_builder.setText(""+dataBean.getCompany_sg_name());
                }
                // This row and the ones after it are each hidden when their own field is empty and
                // filled otherwise. TextUtils.isEmpty treats null and "" alike.
                if (TextUtils.isEmpty(dataBean.getCapacity())){
                    linear_rongliang.setVisibility(View.GONE);
                }else {
                    linear_rongliang.setVisibility(View.VISIBLE);
                    tv_rongliang.setText(""+dataBean.getCapacity());
                }
                if (TextUtils.isEmpty(dataBean.getCompany_wt_name())){
                    linear_wtdw.setVisibility(View.GONE);
                }else {
                    linear_wtdw.setVisibility(View.VISIBLE);
                    tv_wtdw.setText(""+dataBean.getCompany_wt_name());
                }
                if (TextUtils.isEmpty(dataBean.getContent())){
                    linear_other.setVisibility(View.GONE);
                }else {
                    linear_other.setVisibility(View.VISIBLE);
                    tv_other_detail.setText(""+dataBean.getContent());
                }
                // Clearing the container first stops rows from an earlier callback from piling up
                // if the listener fires more than once.
                linear_aqgqjjc_content.removeAllViews();
                final List<FormInfoBodyBean> mData = dataBean.getContent_json();
                // The section and the total price are shown only when Utils.getListSize reports at
                // least one item. Otherwise the whole block is hidden.
                final int listSize = Utils.getListSize(mData);
                if (listSize > 0) {
                    linear_aqgqjjc.setVisibility(View.VISIBLE);
                    tv_total_price.setText(""+dataBean.getTotal_money());
                    for (int i=0;i<listSize;i++){
                        // The row is inflated with a null parent, so the layout attributes on the
                        // row's own root are not applied when it is added to the LinearLayout.
                        // Each row shows name, specs, price and num from one FormInfoBodyBean.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_aqgqjcgqd, null);
                        // This local tv_name belongs to the inflated row and shadows the field of
                        // the same name, so the header name view is not changed here.
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_spec = (TextView) view.findViewById(R.id.tv_spec);
                        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                        tv_name.setText(""+mData.get(i).getName());
                        tv_spec.setText(""+mData.get(i).getSpecs());
                        tv_price.setText(""+mData.get(i).getPrice());
                        tv_num.setText(""+mData.get(i).getNum());
                        linear_aqgqjjc_content.addView(view);
                    }
                }else {
                    linear_aqgqjjc.setVisibility(View.GONE);
                }
            }
        });
        // Every click starts a new Index request. The phone number is passed on only when its
        // callback delivers a bean, using getContact as it is.
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean bean) {
                        F.callPhone02(getActivity(),bean.getContact());
                    }
                });
            }
        });
    }

    //可以设置页面的标题、回退按钮、更多功能按钮
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // The title comes from the intent extra read in create.
        headLayout.setTitle("" + title);
        headLayout.goBack(getActivity());
    }
}
