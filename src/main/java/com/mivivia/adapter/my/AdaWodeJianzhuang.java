/*
 * Binds each WodeJianzhuangBean to a row showing its address and a processed or unprocessed label
 * taken from is_read. Tapping a row opens FrgWodeXuqiuDetail hosted in TitleAct for that item.
 * Items come from the inherited mDataList by position, and the rows use the ada_wode_jianzhuang
 * layout.
 */
package com.mivivia.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.base.SuperViewHolder;
import com.mivivia.R;
import com.mivivia.bean.my.WodeJianzhuangBean;
import com.mivivia.frg.my.FrgWodeXuqiuDetail;

public class AdaWodeJianzhuang extends ListBaseAdapter<WodeJianzhuangBean> {
    private Context context;
    private GetSelectPosition getSelectPosition;

    public AdaWodeJianzhuang(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_wode_jianzhuang;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int positionb) {
        final int position = positionb;
        WodeJianzhuangBean bean = mDataList.get(position);

        LinearLayout linear_item = (LinearLayout) holder.getView(R.id.linear_item);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);

        tv_name.setText(bean.getAddress() + "");
        // Only an is_read of exactly 0 shows 未处理; any other value, such as 1 or 2, shows 已处理.
        tv_state.setText((bean.getIs_read() == 0 ? "未处理" : "已处理") + "");


        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's bean, so a recycled row opens the item it was
                // last bound to; the id and address are passed under the keys "id" and "title".
                Helper.startActivity(context, FrgWodeXuqiuDetail.class, TitleAct.class,
                        "id", bean.getId(), "title", bean.getAddress());

            }
        });
    }


    /**
     * Keeps one callback and replaces any earlier one; passing null clears it.
     */
    public void setOnGetSelectPositionListener(GetSelectPosition getSelectPosition) {
        this.getSelectPosition = getSelectPosition;
    }

    public interface GetSelectPosition {
        void selectPositon(int position);
    }
}
