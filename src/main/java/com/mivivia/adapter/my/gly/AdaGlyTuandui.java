/*
 * Binds each RepairListBean to a row showing its name and its average star score followed by 分. A
 * tap does not start a screen or change any views. Instead it hands the row's position to the
 * GetSelectPosition registered through setOnGetSelectPositionListener, if there is one.
 */
package com.mivivia.adapter.my.gly;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.base.SuperViewHolder;
import com.mivivia.R;
import com.mivivia.bean.gly.RepairListBean;

public class AdaGlyTuandui extends ListBaseAdapter<RepairListBean> {
    private Context context;
    private GetSelectPosition getSelectPosition;

    public AdaGlyTuandui(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_gly_tuandui;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        RepairListBean bean = mDataList.get(position);

        LinearLayout linear_item = (LinearLayout) holder.getView(R.id.linear_item);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_score = (TextView) holder.getView(R.id.tv_score);

        tv_name.setText(bean.getName() + "");
        // The score is joined with 分 as a string; for example, a star_avg that prints as 4.5 is
        // shown as 4.5分.
        tv_score.setText(bean.getStar_avg() + "分");


        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets rows be tapped before any listener is set. The position
                // passed is the index from this row's latest bind.
                if (getSelectPosition != null) {
                    getSelectPosition.selectPositon(position);
                }
            }
        });
    }


    /**
     * Keeps one callback and replaces any earlier one. Later taps report to the new callback, and
     * null turns the reporting off.
     */
    public void setOnGetSelectPositionListener(GetSelectPosition getSelectPosition) {
        this.getSelectPosition = getSelectPosition;
    }

    public interface GetSelectPosition {
        void selectPositon(int position);
    }
}
