/*
 * Renders a user's rental orders, OrderListBean, as rows showing the ordered good's cover, name,
 * spec lines, unit price, quantity, order total and rental period, with a status text and up to
 * two action buttons. Each bind reads the order's numeric state to choose which buttons show and
 * what the pay button says, while the status text itself comes from the order's state_name.
 * Tapping the row or the pay button opens FrgDingdanXiangqing for the order number. The cancel
 * button goes through CancelOrder, and its callback sends code 18 with an empty payload under the
 * FrgWodeZulin key through Frame.HANDLERS. The context has to be an Activity for the cancel call.
 */
package com.mivivia.adapter.zulin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.glide.GlideRoundTransform;
import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.base.SuperViewHolder;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.zulin.OrderListBean;
import com.mivivia.bean.zulin.OrderListGoodDataBean;
import com.mivivia.bean.zulin.OrderListGoodDataSpecsBean;
import com.mivivia.frg.zulin.FrgDingdanXiangqing;
import com.mivivia.function.zulin.CancelOrder;

import java.util.List;

public class AdaWodeZulin extends ListBaseAdapter<OrderListBean> {

    private Context context;

    public AdaWodeZulin(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_wode_zulin;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        final OrderListBean item = mDataList.get(i);

        LinearLayout linear_item = (LinearLayout) holder.getView(R.id.linear_item);
        LinearLayout linear_bottom = (LinearLayout) holder.getView(R.id.linear_bottom);
        NiceImageView niceIvHead = (NiceImageView) holder.getView(R.id.nice_iv_head);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvState = (TextView) holder.getView(R.id.tv_state);
        TextView tvType = (TextView) holder.getView(R.id.tv_type);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        TextView tvTotalNum = (TextView) holder.getView(R.id.tv_total_num);
        TextView tvTotalPrice = (TextView) holder.getView(R.id.tv_total_price);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        Button btnCancel = (Button) holder.getView(R.id.btn_cancel);
        Button btnPay = (Button) holder.getView(R.id.btn_pay);

        // good_data is used without a null check, so every order bound here must carry one.
        OrderListGoodDataBean good_data = item.getGood_data();

        if (context != null) {
            Glide.with(context).load(good_data.getGood_cover())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.picture_loading).error(R.mipmap.picture_loading).centerCrop().transform(new GlideRoundTransform(context, 5))
                    ).thumbnail(F.loadTransform(context, R.mipmap.picture_loading, 5)).thumbnail(F.loadTransform(context, R.mipmap.picture_loading, 5)).into(niceIvHead);
        }

        tvName.setText("" + good_data.getGood_name());
        List<OrderListGoodDataSpecsBean> specs_data = good_data.getSpecs_data();
        int listSize = Utils.getListSize(specs_data);
        String str = "";
        // Joins one "type    name" line per spec, with a newline between lines and none after the
        // last; two specs A/x and B/y give "A    x\nB    y", and no specs give an empty string.
        for (int i2 = 0; i2 < listSize; i2++) {
            if (i2 == listSize - 1) {
                str += specs_data.get(i2).getSpecs_type_name() + "    " + specs_data.get(i2).getSpecs_name() ;
            } else {
                str += specs_data.get(i2).getSpecs_type_name() + "    " + specs_data.get(i2).getSpecs_name() + "\n";
            }
        }
        tvType.setText("" + str);
        tvPrice.setText("￥" + good_data.getUnit_price());
        tvTotalNum.setText("" + good_data.getNum());
        // This is the order's own money rather than the unit price multiplied by the quantity.
        tvTotalPrice.setText("总价￥" + item.getMoney());

        // An empty time range hides the time line, and a non-empty one sets it visible again,
        // which resets a row reused from an order that had no range.
        if (TextUtils.isEmpty(item.getTime_range())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("租赁时间   " + item.getTime_range() + "");
        }

        // Each state from 0 to 6 sets the visibility of both buttons and, where the pay button
        // shows, its label; the cancel button is shown only in states 0 and 1.
        if (item.getState() == 0) {
            tvState.setText("租赁中");
            btnCancel.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.VISIBLE);
            btnPay.setText("立即支付");
        } else if (item.getState() == 1) {
            tvState.setText("待发货");
            btnCancel.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.GONE);
        } else if (item.getState() == 2) {
            tvState.setText("待收货");
            btnCancel.setVisibility(View.GONE);
            btnPay.setVisibility(View.VISIBLE);
            btnPay.setText("确认收货");
        } else if (item.getState() == 3) {
            tvState.setText("已完成");
            btnCancel.setVisibility(View.GONE);
            btnPay.setVisibility(View.VISIBLE);
            btnPay.setText("立即评价");
        } else if (item.getState() == 4) {
            tvState.setText("已取消");
            btnCancel.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
        } else if (item.getState() == 5) {
            tvState.setText("租赁中");
            btnCancel.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
        } else if (item.getState() == 6) {
            tvState.setText("已评价");
            btnCancel.setVisibility(View.GONE);
            btnPay.setVisibility(View.VISIBLE);
            btnPay.setText("查看评价");
        }
        // This runs after the state branches, so the status text on screen always comes from
        // state_name, replacing whatever text a branch set.
        tvState.setText(""+item.getState_name());

        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(context, FrgDingdanXiangqing.class, TitleAct.class, "order_sn", item.getOrder_sn());
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrder.init((Activity) context, item.getOrder_sn()).setOnGetDataListener(new CancelOrder.OnGetDataListener() {
                    @Override
                    public void getData() {
                        Frame.HANDLERS.sentAll("FrgWodeZulin", 18, "");
                    }
                });
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever its label, the pay button opens the same order detail screen as a tap
                // on the row.
                Helper.startActivity(context, FrgDingdanXiangqing.class, TitleAct.class, "order_sn", item.getOrder_sn());
            }
        });
    }

}
