/*
 * Binds each MyFormListBean to a row showing its name and a processed or unprocessed label taken
 * from is_read. Tapping a row opens FrgWodeXuqiuDetail inside TitleAct for that form. Items come
 * from the inherited mDataList by position, and the rows use the ada_wode_xuqiu layout.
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
import com.mivivia.bean.my.MyFormListBean;
import com.mivivia.frg.my.FrgWodeXuqiuDetail;

public class AdaWodeXuqiu extends ListBaseAdapter<MyFormListBean> {
    private Context context;
    private GetSelectPosition getSelectPosition;

    public AdaWodeXuqiu(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_wode_xuqiu;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int positionb) {
        final int position = positionb;
        MyFormListBean bean = mDataList.get(position);

        LinearLayout linear_item = (LinearLayout) holder.getView(R.id.linear_item);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);

        tv_name.setText(bean.getName() + "");
        // Only an is_read of exactly 0 shows 未处理; every other value shows 已处理.
        tv_state.setText((bean.getIs_read() == 0 ? "未处理" : "已处理") + "");


        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured bean is the one from the latest bind of this row; its id goes under
                // "id" and its name under "title".
                Helper.startActivity(context, FrgWodeXuqiuDetail.class, TitleAct.class,
                        "id", bean.getId(), "title", bean.getName());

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
