/*
 * Shows one order's details on an admin screen, and lets the admin act on that order. initData
 * reads the order number from the hosting activity's intent and calls initDingdan. initDingdan
 * asks OrderDetail for the order and, in the callback, fills the goods, address, price and time
 * fields from the returned bean. The bean's numeric state, handled for values 0 to 6, picks the
 * status texts, the timestamp rows to show and the visible buttons. The button listeners are
 * attached in the same callback, so they read that fetch's bean. Message 18 reaching disposeMsg
 * reruns the whole fetch.
 */
package com.mivivia.frg.my.gly;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.glide.GlideRoundTransform;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.zulin.OrderDetailBean;
import com.mivivia.bean.zulin.OrderListGoodDataBean;
import com.mivivia.bean.zulin.OrderListGoodDataSpecsBean;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.frg.zulin.FrgZulinDingdanPingJia;
import com.mivivia.function.zulin.CancelOrder;
import com.mivivia.function.zulin.OrderDetail;

import java.util.List;

public class FrgGlyDingdanXiangqing extends BaseFragment {
    private NiceImageView nice_iv_head;
    private TextView tv_name, tv_type, tv_price, tv_time, tv_order_num, tv_remark,
            tv_create_time, tv_pay_time, tv_send_time, tv_receive_time, tv_finish_time, tv_pj_time,
            tv_total_num, tv_total_price, tv_state, tv_state_content,
            tv_user_name, tv_user_phone, tv_user_address, tv_address_empty;
    /**
     * linear_time is shown or hidden on each load, and linear_bottom is only ever hidden. The five
     * per-step timestamp rows are only ever set VISIBLE, so once a load shows a row it stays shown
     * even if a later reload lands in an earlier state.
     */
    private LinearLayout linear_time, linear_bottom, linear_call, linear_state,
            linear_pay_time, linear_send_time, linear_receive_time, linear_finish_time, linear_pj_time;
    /**
     * Separator lines under the timestamp rows; each is switched on together with the row of the
     * same suffix.
     */
    private View view_fenge_pay_time, view_fenge_send_time, view_fenge_receive_time, view_fenge_finish_time, view_fenge_pj_time;
    private Button btn_adress, btn_cancel, btn_pay, btn_call;
    /**
     * Order number from the intent extra "order_sn". It is read once and reused by the fetch, the
     * cancel call, the shipping screen and the evaluation screen.
     */
    private String order_sn;

    @Override
    public void create(Bundle savedInstanceState) {
        // The layout inflated here supplies every id that initView looks up.
        setContentView(R.layout.frg_gly_dingdan_xiangqing);
    }

    @Override
    public void disposeMsg(int what, Object obj) {
        super.disposeMsg(what, obj);
        switch (what) {
            // Code 18 is the reload signal; this screen sends the same code to "FrgGlyZulin" after
            // a cancel. The isAdded check skips the reload when the fragment is not attached to an
            // activity, since initDingdan needs getActivity().
            case 18:
                if (!isAdded()) return;
                initDingdan();
                break;
        }
    }

    @Override
    public void initView() {
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_state_content = (TextView) findViewById(R.id.tv_state_content);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        tv_address_empty = (TextView) findViewById(R.id.tv_address_empty);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_total_num = (TextView) findViewById(R.id.tv_total_num);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_receive_time = (TextView) findViewById(R.id.tv_receive_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_pj_time = (TextView) findViewById(R.id.tv_pj_time);
        view_fenge_pay_time = findViewById(R.id.view_fenge_pay_time);
        view_fenge_send_time = findViewById(R.id.view_fenge_send_time);
        view_fenge_receive_time = findViewById(R.id.view_fenge_receive_time);
        view_fenge_finish_time = findViewById(R.id.view_fenge_finish_time);
        view_fenge_pj_time = findViewById(R.id.view_fenge_pj_time);
        nice_iv_head = (NiceImageView) findViewById(R.id.nice_iv_head);
        linear_state = (LinearLayout) findViewById(R.id.linear_state);
        linear_time = (LinearLayout) findViewById(R.id.linear_time);
        linear_pay_time = (LinearLayout) findViewById(R.id.linear_pay_time);
        linear_send_time = (LinearLayout) findViewById(R.id.linear_send_time);
        linear_receive_time = (LinearLayout) findViewById(R.id.linear_receive_time);
        linear_finish_time = (LinearLayout) findViewById(R.id.linear_finish_time);
        linear_pj_time = (LinearLayout) findViewById(R.id.linear_pj_time);
        linear_call = (LinearLayout) findViewById(R.id.linear_call);
        linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
        btn_adress = (Button) findViewById(R.id.btn_adress);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_call = (Button) findViewById(R.id.btn_call);
    }

    @Override
    public void initData() {
        // getStringExtra returns null when the extra is absent, and that null is then passed on to
        // OrderDetail and the other calls unchanged.
        order_sn = getActivity().getIntent().getStringExtra("order_sn");
        initDingdan();
    }

    /**
     * Each call starts a new fetch and, when it answers, registers new click listeners.
     * setOnClickListener replaces the previous one, so the buttons always act on the latest bean.
     * Fields that only some states write keep their old text if a reload comes back in a state
     * that skips them.
     */
    private void initDingdan() {
        OrderDetail.init(getActivity(), order_sn)
                .setOnGetDataListener(new OrderDetail.OnGetDataListener() {
                    @Override
                    public void getData(OrderDetailBean dataBean) {
                        // Appending "" turns the value into a String, so a null from a getter is
                        // shown as the text "null".
                        tv_user_name.setText(dataBean.getAddress_name() + "");
                        tv_user_phone.setText(dataBean.getAddress_phone() + "");
                        tv_user_address.setText(dataBean.getAddress() + "");
                        OrderListGoodDataBean good_data = dataBean.getGood_data();
                        // The callback may arrive after the fragment has left its context, so the
                        // image load is skipped when getContext() is null. The text fields below
                        // are still filled.
                        if (getContext() != null) {
                            Glide.with(getContext())
                                    .load(good_data.getGood_cover())
                                    .apply(new RequestOptions()
                                            .placeholder(R.mipmap.picture_loading)
                                            .error(R.mipmap.picture_loading)
                                            .centerCrop()
                                            .transform(new GlideRoundTransform(getContext(), 5)))
                                    .thumbnail(F.loadTransform(getContext(), R.mipmap.picture_loading, 5))
                                    .thumbnail(F.loadTransform(getContext(), R.mipmap.picture_loading, 5))
                                    .into(nice_iv_head);
                        }
                        tv_name.setText(good_data.getGood_name() + "");
                        List<OrderListGoodDataSpecsBean> specs_data = good_data.getSpecs_data();
                        // The loop bound comes from Utils.getListSize rather than
                        // specs_data.size(), and the loop runs zero times when that returns 0.
                        int listSize = Utils.getListSize(specs_data);
                        // Builds one line per spec, "type    name", with a newline between lines
                        // but none after the last. Example: specs (Color, Red) and (Size, L) give
                        // "Color    Red\nSize    L". An empty list gives "".
                        String spec = "";
                        for (int i = 0; i < listSize; i++) {
                            if (i == listSize - 1) {
                                spec = spec + specs_data.get(i).getSpecs_type_name() + "    " + specs_data.get(i).getSpecs_name();
                            } else {
                                spec = spec + specs_data.get(i).getSpecs_type_name() + "    " + specs_data.get(i).getSpecs_name() + "\n";
                            }
                        }
                        tv_type.setText(spec + "");
                        // Unit price and total are shown as the bean returns them, with only the
                        // currency sign or label prefixed. No formatting or rounding is done here.
                        tv_price.setText("￥" + good_data.getUnit_price());
                        tv_total_num.setText(good_data.getNum() + "");
                        tv_total_price.setText("总价￥" + dataBean.getMoney());
                        // TextUtils.isEmpty is true for both null and "", so a missing rental
                        // range hides the whole time row instead of showing the label alone.
                        if (TextUtils.isEmpty(dataBean.getTime_range())) {
                            linear_time.setVisibility(View.GONE);
                        } else {
                            linear_time.setVisibility(View.VISIBLE);
                            tv_time.setText("租赁时间   " + dataBean.getTime_range());
                        }
                        tv_order_num.setText(dataBean.getOrder_sn() + "");
                        tv_remark.setText(dataBean.getRemark() + "");
                        // State 0, waiting for payment: only the creation time is filled. The call
                        // button is shown, while the address and pay buttons are hidden.
                        if (dataBean.getState() == 0) {
                            tv_state.setText("待付款");
                            tv_state_content.setText("等待买家付款");
                            tv_create_time.setText(dataBean.getCreated_time() + "");
                            btn_adress.setVisibility(View.GONE);
                            btn_call.setVisibility(View.VISIBLE);
                            btn_pay.setVisibility(View.GONE);
                        } else if (dataBean.getState() == 1) {
                            tv_state.setText("待发货");
                            tv_state_content.setText("买家已付款，请发货");
                            tv_create_time.setText(dataBean.getCreated_time() + "");
                            tv_pay_time.setText(dataBean.getPay_time() + "");
                            btn_adress.setVisibility(View.GONE);
                            btn_call.setVisibility(View.GONE);
                            btn_pay.setVisibility(View.VISIBLE);
                        } else if (dataBean.getState() == 2) {
                            tv_state.setText("待收货");
                            tv_state_content.setText("已发货，等待买家收货");
                            tv_create_time.setText(dataBean.getCreated_time() + "");
                            tv_pay_time.setText(dataBean.getPay_time() + "");
                            btn_adress.setVisibility(View.GONE);
                            btn_adress.setVisibility(View.VISIBLE);
                            btn_adress.setText("查看物流信息");
                            linear_pay_time.setVisibility(View.VISIBLE);
                            view_fenge_pay_time.setVisibility(View.VISIBLE);
                            btn_call.setVisibility(View.VISIBLE);
                            btn_pay.setVisibility(View.GONE);
                            btn_adress.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tracking page URL is the kuaidi100 result page with the
                                    // order's send code appended as-is to the nu parameter.
                                    // FrgContentDetail opens inside TitleAct with "title" and
                                    // "url" extras.
                                    String url = "https://m.kuaidi100.com/result.jsp?nu=" + dataBean.getOrder_send_code();
                                    Helper.startActivity(getContext(), FrgContentDetail.class, TitleAct.class,
                                            "title", "物流信息", "url", url);
                                }
                            });
                        } else if (dataBean.getState() == 3) {
                            tv_state.setText("已完成");
                            tv_state_content.setText("订单已完成");
                            tv_create_time.setText(dataBean.getCreated_time() + "");
                            tv_pay_time.setText(dataBean.getPay_time() + "");
                            tv_send_time.setText(dataBean.getSend_time() + "");
                            tv_receive_time.setText(dataBean.getReceive_time() + "");
                            tv_finish_time.setText(dataBean.getFinsh_time() + "");
                            tv_pj_time.setText(dataBean.getEvaluate_time() + "");
                            linear_pay_time.setVisibility(View.VISIBLE);
                            view_fenge_pay_time.setVisibility(View.VISIBLE);
                            linear_send_time.setVisibility(View.VISIBLE);
                            view_fenge_send_time.setVisibility(View.VISIBLE);
                            linear_receive_time.setVisibility(View.VISIBLE);
                            view_fenge_receive_time.setVisibility(View.VISIBLE);
                            linear_finish_time.setVisibility(View.VISIBLE);
                            view_fenge_finish_time.setVisibility(View.VISIBLE);
                            linear_pj_time.setVisibility(View.VISIBLE);
                            view_fenge_pj_time.setVisibility(View.VISIBLE);
                            btn_adress.setVisibility(View.GONE);
                            btn_cancel.setVisibility(View.GONE);
                            btn_pay.setVisibility(View.GONE);
                            btn_call.setVisibility(View.VISIBLE);
                        } else if (dataBean.getState() == 4) {
                            tv_state.setText("已取消");
                            tv_state_content.setText("买家已取消订单");
                            linear_bottom.setVisibility(View.GONE);
                            btn_adress.setVisibility(View.GONE);
                            btn_cancel.setVisibility(View.GONE);
                            btn_pay.setVisibility(View.GONE);
                            btn_call.setVisibility(View.VISIBLE);
                        } else if (dataBean.getState() == 5) {
                            tv_state.setText("租赁中");
                            tv_state_content.setText("买家租赁中");
                            tv_create_time.setText(dataBean.getCreated_time() + "");
                            tv_pay_time.setText(dataBean.getPay_time() + "");
                            tv_send_time.setText(dataBean.getSend_time() + "");
                            tv_receive_time.setText(dataBean.getReceive_time() + "");
                            linear_pay_time.setVisibility(View.VISIBLE);
                            view_fenge_pay_time.setVisibility(View.VISIBLE);
                            linear_send_time.setVisibility(View.VISIBLE);
                            view_fenge_send_time.setVisibility(View.VISIBLE);
                            linear_receive_time.setVisibility(View.VISIBLE);
                            view_fenge_receive_time.setVisibility(View.VISIBLE);
                            linear_bottom.setVisibility(View.GONE);
                            btn_adress.setVisibility(View.GONE);
                            btn_cancel.setVisibility(View.GONE);
                            btn_pay.setVisibility(View.GONE);
                            btn_call.setVisibility(View.VISIBLE);
                        } else if (dataBean.getState() == 6) {
                            tv_state.setText("已评价");
                            tv_state_content.setText("点击查看评价详情");
                            tv_create_time.setText(dataBean.getCreated_time() + "");
                            tv_pay_time.setText(dataBean.getPay_time() + "");
                            tv_send_time.setText(dataBean.getSend_time() + "");
                            tv_receive_time.setText(dataBean.getReceive_time() + "");
                            tv_finish_time.setText(dataBean.getFinsh_time() + "");
                            tv_pj_time.setText(dataBean.getEvaluate_time() + "");
                            linear_pay_time.setVisibility(View.VISIBLE);
                            view_fenge_pay_time.setVisibility(View.VISIBLE);
                            linear_send_time.setVisibility(View.VISIBLE);
                            view_fenge_send_time.setVisibility(View.VISIBLE);
                            linear_receive_time.setVisibility(View.VISIBLE);
                            view_fenge_receive_time.setVisibility(View.VISIBLE);
                            linear_finish_time.setVisibility(View.VISIBLE);
                            view_fenge_finish_time.setVisibility(View.VISIBLE);
                            linear_pj_time.setVisibility(View.VISIBLE);
                            view_fenge_pj_time.setVisibility(View.VISIBLE);
                            linear_bottom.setVisibility(View.GONE);
                            btn_adress.setVisibility(View.GONE);
                            btn_cancel.setVisibility(View.GONE);
                            btn_pay.setVisibility(View.GONE);
                            btn_call.setVisibility(View.VISIBLE);
                            // Only state 6 makes the state header clickable, opening the
                            // evaluation for this order read-only (state extra other than 6).
                            // The listener is never removed, so it survives a reload into another
                            // state.
                            linear_state.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Helper.startActivity(getContext(), FrgZulinDingdanPingJia.class, TitleAct.class, "order_sn", order_sn, "state", 7);
                                }
                            });
                        }
                        // The cancel listener is attached whatever the state. Its button is only
                        // ever hidden here, so whether it shows in states 0 to 2 depends on the
                        // layout's default.
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CancelOrder.init(getActivity(), order_sn)
                                        .setOnGetDataListener(new CancelOrder.OnGetDataListener() {
                                            @Override
                                            public void getData() {
                                                // Sends message 18 with the name "FrgGlyZulin"
                                                // through Frame.HANDLERS; this fragment's own
                                                // disposeMsg treats that code as a reload. The
                                                // message is sent before finish() closes this
                                                // screen.
                                                Frame.HANDLERS.sentAll("FrgGlyZulin", 18, "");
                                                finish();
                                            }
                                        });
                            }
                        });
                        // Opens FrgFahuo in TitleAct with this order number. The button is visible
                        // only in state 1.
                        btn_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Helper.startActivity(getContext(), FrgFahuo.class, TitleAct.class, "order_sn", order_sn);
                            }
                        });
                        // Dials the delivery address phone from this fetch's bean. Nothing happens
                        // when that number is null or empty.
                        btn_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(dataBean.getAddress_phone()))
                                    F.callPhone02(getActivity(), dataBean.getAddress_phone());
                            }
                        });
                    }
                });
    }

    /**
     * The header shows the fixed title and a back action tied to the hosting activity.
     */
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("订单详情");
        headLayout.goBack(getActivity());
    }
}
