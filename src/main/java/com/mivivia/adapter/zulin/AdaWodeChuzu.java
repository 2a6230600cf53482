/*
 * Fills each row of a user's listed goods, taken as MyGoodListBean from the inherited mDataList,
 * with a rounded cover image, name, category, price and two buttons. The state button sends the
 * good's id and current status to ChangeGoodStatus. When its callback returns a status, that
 * status is written back into the bean and the button is relabelled, so later rebinds show the
 * same label. The edit button opens FrgFabuChuZu inside TitleAct for that good's id. The context
 * has to be an Activity, because the status call casts it to one.
 */
package com.mivivia.adapter.zulin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.glide.GlideRoundTransform;
import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.base.SuperViewHolder;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.zulin.MyGoodListBean;
import com.mivivia.frg.zulin.FrgFabuChuZu;
import com.mivivia.function.zulin.ChangeGoodStatus;

public class AdaWodeChuzu extends ListBaseAdapter<MyGoodListBean> {

    private Context context;

    public AdaWodeChuzu(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_wode_chuzu;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        final MyGoodListBean item = mDataList.get(i);

        LinearLayout linear_item = (LinearLayout) holder.getView(R.id.linear_item);
        NiceImageView niceIvHead = (NiceImageView) holder.getView(R.id.nice_iv_head);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvType = (TextView) holder.getView(R.id.tv_type);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        final Button btn_change_state = (Button) holder.getView(R.id.btn_change_state);
        Button btnEdit = (Button) holder.getView(R.id.btn_edit);

        // With no context, no image request is made and the image view is left unchanged.
        if (context != null) {
            Glide.with(context).load(item.getCover())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.picture_loading).error(R.mipmap.picture_loading).centerCrop().transform(new GlideRoundTransform(context, 5))
                    ).thumbnail(F.loadTransform(context, R.mipmap.picture_loading, 5)).thumbnail(F.loadTransform(context, R.mipmap.picture_loading, 5)).into(niceIvHead);
        }

        tvName.setText("" + item.getName());
        tvType.setText("" + item.getCate_name());
        // With an empty unit the price shows on its own; a price of 30 with unit "set" becomes
        // "￥30/set".
        if (TextUtils.isEmpty(item.getUnit())){
            tvPrice.setText("￥" + item.getPrice());
        }else {
            tvPrice.setText("￥" + item.getPrice()+ "/" + item.getUnit());
        }

        // Status 0 gets one label and every other status gets the other, so the button only ever
        // shows one of these two texts.
        if (item.getStatus() == 0) {
            btn_change_state.setText("上架");
        } else {
            btn_change_state.setText("下架");
        }

        btn_change_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label does not change here; it changes only once the callback delivers a
                // status.
                ChangeGoodStatus.init((Activity) context, item.getId(), item.getStatus()).setOnGetDataListener(new ChangeGoodStatus.OnGetDataListener() {
                    @Override
                    public void getData(int status) {
                        // Storing the returned status in the bean keeps it across rebinds, because
                        // each bind takes the button label from item.getStatus().
                        item.setStatus(status);
                        if (status == 0) {
                            btn_change_state.setText("上架");
                        } else {
                            btn_change_state.setText("下架");
                        }
                    }
                });
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(context, FrgFabuChuZu.class, TitleAct.class, "good_id", item.getId());
            }
        });
    }
}
