/*
 * Binds MyTaskListBean items into rows of ada_wode_baoxiu and turns a tap into navigation or a
 * toast, keyed on the same getState() value, -1 to 7, used for binding. While binding, only state
 * -1 uses the yichaoshi color and shows the over-time line; the other states use cyan01, and each
 * state picks its own labelled time field. On a tap, state 0 opens FrgYhDengdai. States 1, 2, 3
 * and 5 share FrgYhBeijiedan and also pass the state number under the key state. States 6 and 7
 * share FrgYhYiwancheng, and states -1 and 4 only show a toast.
 */
package com.mivivia.adapter.my.yh;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.base.SuperViewHolder;
import com.zenrilin.utils.Utils;
import com.mivivia.R;
import com.mivivia.bean.my.MyTaskListBean;
import com.mivivia.frg.qx.yh.FrgYhBeijiedan;
import com.mivivia.frg.qx.yh.FrgYhDengdai;
import com.mivivia.frg.qx.yh.FrgYhYiwancheng;

public class AdaWodeBaoxiu extends ListBaseAdapter<MyTaskListBean> {
    /**
     * Set once in the constructor; it is used for color lookups, starting activities and toasts.
     */
    private Context context;

    public AdaWodeBaoxiu(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_wode_baoxiu;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Made final so the click listener can capture the item bound at this position.
        final MyTaskListBean item = mDataList.get(position);

        LinearLayout linear_item = holder.getView(R.id.linear_item);

        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_state = holder.getView(R.id.tv_state);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_overTime = holder.getView(R.id.tv_over_time);

        tv_title.setText(item.getTask_name());
        tv_state.setText(item.getState_name());

        // Each branch sets the over-time visibility again, because a recycled row may still show
        // the line from an earlier item in state -1. Any state outside -1 to 7 leaves the row's
        // color, time text and visibility unchanged.
        if (item.getState() == -1) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.yichaoshi));
            tv_time.setText("抢修时间：" + item.getCreated_time());
            // The empty-string prefix turns the message into a String, so a null message is
            // displayed as the text null.
            tv_overTime.setText("" + item.getOut_time_msg());
            tv_overTime.setVisibility(View.VISIBLE);
        } else if (item.getState() == 0) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.cyan01));
            tv_time.setText("发布时间：" + item.getCreated_time());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 1) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.cyan01));
            tv_time.setText("接单时间：" + item.getGet_task_time());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 2) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.cyan01));
            // State 2 shows the expected time from getArrive_time, while states 3 and 5 both show
            // getArrive_time_real under the same label.
            tv_time.setText("预计上门时间：" + item.getArrive_time());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 3) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.cyan01));
            tv_time.setText("实际上门时间：" + item.getArrive_time_real());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 4) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.cyan01));
            tv_time.setText("取消时间：" + item.getCancel_time());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 5) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.cyan01));
            tv_time.setText("实际上门时间：" + item.getArrive_time_real());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 6) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.cyan01));
            tv_time.setText("完成时间：" + item.getFinsh_time());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 7) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.cyan01));
            tv_time.setText("评价时间：" + item.getEvaluate_time());
            tv_overTime.setVisibility(View.GONE);
        }

        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getState() == -1) {//已超时
                    Utils.showToast(context, "该订单已超时");
                } else if (item.getState() == 0) {//待接单
                    Helper.startActivity(context, FrgYhDengdai.class, TitleAct.class, "task_id", item.getTask_id());
                } else if (item.getState() == 1 || item.getState() == 2 || item.getState() == 3) {
                    Helper.startActivity(context, FrgYhBeijiedan.class, TitleAct.class, "task_id", item.getTask_id(), "state", item.getState());
                } else if (item.getState() == 5) {//被接单
                    Helper.startActivity(context, FrgYhBeijiedan.class, TitleAct.class, "task_id", item.getTask_id(), "state", item.getState());
                } else if (item.getState() == 6 || item.getState() == 7) {//已维修、已评价
                    Helper.startActivity(context, FrgYhYiwancheng.class, TitleAct.class, "task_id", item.getTask_id());
                } else if (item.getState() == 4) {//已取消
                    Utils.showToast(context, "该订单已被取消");
                }
            }
        });

    }
}
