/*
 * Binds each rental order to a card that shows the goods' cover image, name, spec lines, unit
 * price and quantity. The card also shows the order total, an optional rental time range and a
 * status label. The goods fields all come from the order's nested good_data, while the total, time
 * range and state come from the order itself. Tapping the card opens FrgGlyDingdanXiangqing in
 * TitleAct and passes only the order number, under "order_sn".
 */
package com.mivivia.adapter.my.gly;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.mivivia.frg.my.gly.FrgGlyDingdanXiangqing;

import java.util.List;

public class AdaGlyZulin extends ListBaseAdapter<OrderListBean> {
    private Context context;

    public AdaGlyZulin(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_gly_zulin;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int i) {
        OrderListBean bean = mDataList.get(i);

        LinearLayout linear_item = (LinearLayout) holder.getView(R.id.linear_item);

        NiceImageView nice_iv_head = (NiceImageView) holder.getView(R.id.nice_iv_head);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        TextView tv_total_num = (TextView) holder.getView(R.id.tv_total_num);
        TextView tv_total_price = (TextView) holder.getView(R.id.tv_total_price);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);


        // good_data is used below without a null check, so each order in the list needs one.
        OrderListGoodDataBean good_data = bean.getGood_data();
        // The image loads only when a context was given. picture_loading serves as both
        // placeholder and error image, and the cover is center-cropped and then rounded with a
        // radius of 5.
        if (context != null) {
            Glide.with(context).load(good_data.getGood_cover())
                    .apply(new RequestOptions().placeholder(R.mipmap.picture_loading)
                            .error(R.mipmap.picture_loading).centerCrop()
                            .transform(new GlideRoundTransform(context, 5)))
                    .thumbnail(F.loadTransform(context, R.mipmap.picture_loading, 5))
                    .thumbnail(F.loadTransform(context, R.mipmap.picture_loading, 5)).into(nice_iv_head);
        }

        tv_name.setText(good_data.getGood_name() + "");

        List<OrderListGoodDataSpecsBean> listSpecsBeans = good_data.getSpecs_data();
        int length = Utils.getListSize(listSpecsBeans);

        String msg = "";
        // Each spec adds its type name, four spaces and its value, and every spec except the last
        // ends with a newline. For example, two specs A/x and B/y give "A    x\nB    y" with no
        // trailing break. With no specs, msg stays empty.
        for (int m = 0; m < length; m++) {
            if (m == (length - 1)) {  //最后一个
                msg += listSpecsBeans.get(m).getSpecs_type_name() + "    " + listSpecsBeans.get(m).getSpecs_name() + "";
            } else {
                msg += listSpecsBeans.get(m).getSpecs_type_name() + "    " + listSpecsBeans.get(m).getSpecs_name() + "\n";
            }
        }
        tv_type.setText(msg + "");
        // The unit price and the total get a full-width yuan sign, and the total also has the 总价
        // prefix. The quantity is shown as a bare number.
        tv_price.setText("￥" + good_data.getUnit_price());
        tv_total_num.setText(good_data.getNum() + "");
        tv_total_price.setText("总价￥" + bean.getMoney());


        // TextUtils.isEmpty treats both null and "" as empty and hides the row. The else branch
        // makes it visible again, since a recycled card may have hidden it.
        if (TextUtils.isEmpty(bean.getTime_range())) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText("租赁时间   " + bean.getTime_range());
        }
        // States 0 through 6 each map to one label. A value outside that range sets no text, so
        // the label keeps whatever the recycled view last showed.
        if (bean.getState() == 0) {
            tv_state.setText("待支付");
        } else if (bean.getState() == 1) {
            tv_state.setText("待发货");
        } else if (bean.getState() == 2) {
            tv_state.setText("待收货");
        } else if (bean.getState() == 3) {
            tv_state.setText("已完成");
        } else if (bean.getState() == 4) {
            tv_state.setText("已取消");
        } else if (bean.getState() == 5) {
            tv_state.setText("租赁中");
        } else if (bean.getState() == 6) {
            tv_state.setText("已评价");
        }


        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes only the order number; the detail fragment gets nothing else from
                // this row.
                Helper.startActivity(context, FrgGlyDingdanXiangqing.class, TitleAct.class,
                        "order_sn", bean.getOrder_sn());
            }
        });
    }


}
