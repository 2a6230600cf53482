/*
 * Shows one demand order's details for the id passed in the hosting activity's intent, filling the
 * layout from a FormInfoBean that FormInfo loads asynchronously. create reads the intent extras,
 * initView looks up the views, and initData requests the record. In its callback, initData shows
 * or hides rows depending on which fields are empty. Orders not yet handled offer a button that
 * opens FrgXuqiuChuli with the same id. Once that screen saves a result it sends message 18, which
 * disposeMsg answers by calling initData again, so the page redraws in its handled form.
 */
package com.mivivia.frg.my.gly;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.view.HeadLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.my.FormInfoBean;
import com.mivivia.function.my.FormInfo;

public class FrgGlyXuqiuDetail extends BaseFragment {

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_gly_xuqiu_detail);
        // Both extras come from the activity's intent, not fragment arguments; getStringExtra
        // yields null when an extra is missing, replacing the empty-string defaults below.
        id = getActivity().getIntent().getStringExtra("id");
        title = getActivity().getIntent().getStringExtra("title");
    }

    /**
     * Read in create and used both for the FormInfo request and as the extra handed to
     * FrgXuqiuChuli, so both screens work on the same order.
     */
    private String id = "";
    private String title = "";

    private TextView tv_state;
    private TextView tv_state_detail;
    private TextView tv_result;
    private TextView tv_result_detail;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_company;
    private TextView tv_area;
    private TextView tv_area_detail;
    private TextView tv_date;
    private TextView tv_service_type;
    private TextView tv_voltage_level;
    private TextView tv_builder;
    private TextView tv_other;
    private TextView tv_other_detail;
    private LinearLayout linear_wyjz;
    private LinearLayout linear_area;
    private LinearLayout linear_area_detail;
    private LinearLayout linear_date;
    private LinearLayout linear_result;
    private LinearLayout linear_service_voltage_builder;
    private LinearLayout linear_other;
    private Button btn_call;

    @Override
    public void disposeMsg(int type, Object msg) {
        super.disposeMsg(type, msg);
        switch (type) {
            case 18://刷新
                // The message can arrive after the fragment has been detached; returning early
                // avoids a reload that would call getActivity and touch views of a fragment no
                // longer attached.
                if (!isAdded()) {
                    return;
                }
                initData();
                break;
        }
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
        tv_builder = (TextView) findViewById(R.id.tv_builder);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other_detail = (TextView) findViewById(R.id.tv_other_detail);
        linear_wyjz = (LinearLayout) findViewById(R.id.linear_wyjz);
        linear_area = (LinearLayout) findViewById(R.id.linear_area);
        linear_area_detail = (LinearLayout) findViewById(R.id.linear_area_detail);
        linear_date = (LinearLayout) findViewById(R.id.linear_date);
        linear_result = (LinearLayout) findViewById(R.id.linear_result);
        linear_service_voltage_builder = (LinearLayout) findViewById(R.id.linear_service_voltage_builder);
        linear_other = (LinearLayout) findViewById(R.id.linear_other);
        btn_call = (Button) findViewById(R.id.btn_call);
    }

    @Override
    public void initData() {
        // FormInfo fetches the record for id and hands it to the listener; every view update
        // happens inside that callback, so nothing below runs until the data arrives.
        FormInfo.init(getActivity(), id)
                .setOnGetDataListener(new FormInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormInfoBean dataBean) {
                        // is_read 0 means not yet handled: the result row is hidden and the button
                        // leads to the handling screen. Any other value takes the handled branch,
                        // which shows the result text and hides the button, so a reload after
                        // handling removes the button.
                        if (dataBean.getIs_read() == 0) {
                            tv_state.setText("未处理");
                            tv_state_detail.setText("您的需求订单未处理");
                            linear_result.setVisibility(View.GONE);
                            btn_call.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Context context = getContext();
                                    // Opens FrgXuqiuChuli inside TitleAct, passing the order id
                                    // under the "id" extra that screen reads back.
                                    Helper.startActivity(context, FrgXuqiuChuli.class, TitleAct.class, "id", id);
                                }
                            });
                        } else {
                            tv_state.setText("已处理");
                            tv_state_detail.setText("您的需求订单已处理完成");
                            linear_result.setVisibility(View.VISIBLE);
                            // Appending an empty string turns the value into text; a null field
                            // would show as the word null rather than a blank.
                            tv_result_detail.setText(dataBean.getResult() + "");
                            btn_call.setVisibility(View.GONE);
                        }

                        // Area info alone decides the whole address and install-time block:
                        // without it the block is hidden and the free-text row gets the
                        // other-requirements label, with it the row gets the other-notes label.
                        if (TextUtils.isEmpty(dataBean.getArea_info())) {
                            linear_wyjz.setVisibility(View.GONE);
                            tv_other.setText("其他需求");
                        } else {
                            linear_wyjz.setVisibility(View.VISIBLE);
                            tv_area.setText(dataBean.getArea_info() + "");
                            tv_area_detail.setText(dataBean.getAddress() + "");
                            tv_date.setText(dataBean.getInstall_time() + "");
                            tv_other.setText("其他说明");
                        }

                        tv_name.setText(dataBean.getUser_name() + "");
                        tv_phone.setText(dataBean.getUser_phone() + "");
                        tv_company.setText(dataBean.getCompany_name() + "");

                        tv_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // setOnClickListener replaces any earlier listener, so after a
                                // reload the phone view dials the number from the latest bean.
                                F.callPhone02(getActivity(), dataBean.getUser_phone() + "");
                            }
                        });

                        // Service type, voltage level and builder share one row, shown only when
                        // service type is non-empty; the other two fields are not checked on their
                        // own.
                        if (TextUtils.isEmpty(dataBean.getService_type())) {
                            linear_service_voltage_builder.setVisibility(View.GONE);
                        } else {
                            linear_service_voltage_builder.setVisibility(View.VISIBLE);
                            tv_service_type.setText(dataBean.getService_type() + "");
                            tv_voltage_level.setText(dataBean.getVoltage_level() + "");
                            tv_builder.setText(dataBean.getCompany_sg_name() + "");
                        }

                        // An empty content field hides the free-text row entirely.
                        if (TextUtils.isEmpty(dataBean.getContent())) {
                            linear_other.setVisibility(View.GONE);
                        } else {
                            linear_other.setVisibility(View.VISIBLE);
                            tv_other_detail.setText(dataBean.getContent() + "");
                        }
                    }
                });
    }

    @Override
    public void setHeadLayout(HeadLayout mHead) {
        super.setHeadLayout(mHead);
        mHead.setTitle("详情");
        mHead.goBack(getActivity());
    }
}
