/*
 * Lays out rental goods two to a row: each DoubleGoodListBean holds a first GoodListBean that is
 * always drawn and a second one that may be null. For each good that is present, the row shows a
 * cover image, name, sales count, price with an optional unit and a category line. A tap on that
 * good opens FrgZulinDetail2 inside TitleAct with the good's id. When the second good is missing,
 * its column is made invisible rather than removed, so it still takes up its space in the layout.
 */
package com.mivivia.adapter.zulin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.base.SuperViewHolder;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.R;
import com.mivivia.bean.zulin.DoubleGoodListBean;
import com.mivivia.bean.zulin.GoodListBean;
import com.mivivia.frg.zulin.FrgZulinDetail2;

public class AdaZulin extends ListBaseAdapter<DoubleGoodListBean> {

    private Context context;
    private GetSelectPosition getSelectPosition;

    public AdaZulin(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_zulin;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int i) {
        final DoubleGoodListBean dbean = mDataList.get(i);
        LinearLayout linearItem01 = (LinearLayout) holder.getView(R.id.linear_item01);
        LinearLayout linearItem02 = (LinearLayout) holder.getView(R.id.linear_item02);
        NiceImageView niceIvHead01 = (NiceImageView) holder.getView(R.id.nice_iv_head01);
        NiceImageView niceIvHead02 = (NiceImageView) holder.getView(R.id.nice_iv_head02);
        TextView tvName01 = (TextView) holder.getView(R.id.tv_name01);
        TextView tvName02 = (TextView) holder.getView(R.id.tv_name02);
        TextView tvSaleQty01 = (TextView) holder.getView(R.id.tv_sale_qty01);
        TextView tvSaleQty02 = (TextView) holder.getView(R.id.tv_sale_qty02);
        TextView tvPrice01 = (TextView) holder.getView(R.id.tv_price01);
        TextView tvPrice02 = (TextView) holder.getView(R.id.tv_price02);
        TextView tvDescription01 = (TextView) holder.getView(R.id.tv_description01);
        TextView tvDescription02 = (TextView) holder.getView(R.id.tv_description02);

        // bean01 is used without a null check, so every pair must carry a first good.
        final GoodListBean bean01 = dbean.getBean01();
        if (context != null) {
            // Error and placeholder both use the loading image, so a cover that is missing or
            // fails to load looks the same as one still loading.
            Glide.with(context).load(bean01.getCover())
                    .apply(new RequestOptions().error(R.mipmap.picture_loading))
                    .apply(new RequestOptions().placeholder(R.mipmap.picture_loading))
                    .into(niceIvHead01);
        }
        tvName01.setText("" + bean01.getName());
        tvSaleQty01.setText("销量 " + bean01.getSale_count());
        // A price of 12 with unit "month" shows as "￥12/month", and with an empty unit as "￥12".
        if (TextUtils.isEmpty(bean01.getUnit())){
            tvPrice01.setText("￥" + bean01.getPrice());
        }else {
            tvPrice01.setText("￥" + bean01.getPrice()+ "/" + bean01.getUnit());
        }
        // The description is hidden when empty and shown otherwise, so a recycled row is reset.
        if (TextUtils.isEmpty(bean01.getCate_name())) {
            tvDescription01.setVisibility(View.GONE);
        } else {
            tvDescription01.setVisibility(View.VISIBLE);
            tvDescription01.setText("" + bean01.getCate_name());
        }

        linearItem01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity here, so the adapter has to be built with an
                // Activity context.
                Helper.startActivity((Activity) context, FrgZulinDetail2.class,
                        TitleAct.class, "good_id",bean01.getId());
            }
        });

        final GoodListBean bean02 = dbean.getBean02();
        // A row reused from a full pair would otherwise keep the old second good's click handler,
        // so the handler is cleared as well as the column being hidden.
        if (bean02 == null) {
            linearItem02.setVisibility(View.INVISIBLE);
            linearItem02.setOnClickListener(null);
        } else {
            // Visibility is set back here because a reused row may have had its second column
            // hidden.
            linearItem02.setVisibility(View.VISIBLE);
            if (context != null) {
                Glide.with(context).load(bean02.getCover())
                        .apply(new RequestOptions()
                                .error(R.mipmap.picture_loading)).apply(new RequestOptions()
                        .placeholder(R.mipmap.picture_loading)).into(niceIvHead02);
            }
            tvName02.setText("" + bean02.getName());
            tvSaleQty02.setText("销量 " + bean02.getSale_count());
            if (TextUtils.isEmpty(bean02.getUnit())){
                tvPrice02.setText("￥" + bean02.getPrice());
            }else {
                tvPrice02.setText("￥" + bean02.getPrice()+ "/" + bean02.getUnit());
            }
            // Same hiding and showing as the first column.
            if (TextUtils.isEmpty(bean02.getCate_name())) {
                tvDescription02.setVisibility(View.GONE);
            } else {
                tvDescription02.setVisibility(View.VISIBLE);
                tvDescription02.setText("" + bean02.getCate_name());
            }

            linearItem02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.startActivity((Activity) context, FrgZulinDetail2.class,
                            TitleAct.class, "good_id",bean02.getId());
                }
            });
        }
    }

    public void setOnGetSelectPositionListener(GetSelectPosition getSelectPosition) {
        this.getSelectPosition = getSelectPosition;
    }

    public interface GetSelectPosition{
        void selectPositon(int postion);
    }
}
