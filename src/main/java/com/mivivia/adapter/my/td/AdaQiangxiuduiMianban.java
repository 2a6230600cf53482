/*
 * Fills one list row per repair task from TaskListForRepairBean, and on a tap either opens a
 * detail screen chosen by the task's state or shows a toast. The base class inflates the layout
 * from getLayoutId and calls onBindItemHolder with a position into mDataList. The same getState()
 * integer, from -1 to 7, picks both the row's status color and time text when binding and the
 * fragment to open when the row is tapped. Each opened fragment is hosted in TitleAct and receives
 * the task id under the key task_id.
 */
package com.mivivia.adapter.my.td;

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
import com.mivivia.bean.my.TaskListForRepairBean;
import com.mivivia.frg.qx.td.FrgTdDaijiedan;
import com.mivivia.frg.qx.td.FrgTdWeixiuzhong;
import com.mivivia.frg.qx.td.FrgTdYichufa;
import com.mivivia.frg.qx.td.FrgTdYidaoda;
import com.mivivia.frg.qx.td.FrgTdYijiedan;
import com.mivivia.frg.qx.td.FrgTdYipingjia;
import com.mivivia.frg.qx.td.FrgTdYiwancheng;

public class AdaQiangxiuduiMianban extends ListBaseAdapter<TaskListForRepairBean> {
    /**
     * Holds the Context given at construction; color lookups and the click listener's navigation
     * and toast all go through it.
     */
    private Context context;

    public AdaQiangxiuduiMianban(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain linear_item, tv_title, tv_state, tv_time and tv_over_time,
        // because onBindItemHolder looks up each of them by id.
        return R.layout.ada_qiangxiudui_mianban;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // item is final so the anonymous click listener below can capture it and read its state
        // when the row is tapped.
        final TaskListForRepairBean item = mDataList.get(position);

        LinearLayout linear_item = holder.getView(R.id.linear_item);

        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_state = holder.getView(R.id.tv_state);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_overTime = holder.getView(R.id.tv_over_time);

        tv_title.setText(item.getTask_name());
        tv_state.setText(item.getState_name());

        // States -1 and 0 use the yichaoshi color and states 1 to 7 use pingfen, and each state
        // shows its own time field after its own label. Rows are recycled, so every branch sets
        // the visibility of tv_overTime again. A state outside -1 to 7 matches no branch, so the
        // color, time text and over-time line stay as the previous item left them.
        if (item.getState() == -1) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.yichaoshi));
            tv_time.setText("抢修时间：" + item.getCreated_time());
            // Concatenating with an empty string makes the argument a String, so a null message is
            // shown as the text null. Only state -1 makes this line visible.
            tv_overTime.setText("" + item.getOut_time_msg());
            tv_overTime.setVisibility(View.VISIBLE);
        } else if (item.getState() == 0) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.yichaoshi));
            tv_time.setText("抢修时间：" + item.getCreated_time());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 1) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.pingfen));
            tv_time.setText("接单时间：" + item.getGet_task_time());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 2) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.pingfen));
            // State 2 reads getArrive_time, while states 3 and 5 read getArrive_time_real under a
            // different label.
            tv_time.setText("预计到达时间：" + item.getArrive_time());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 3) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.pingfen));
            tv_time.setText("到达时间：" + item.getArrive_time_real());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 4) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.pingfen));
            tv_time.setText("取消时间：" + item.getCancel_time());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 5) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.pingfen));
            tv_time.setText("到达时间：" + item.getArrive_time_real());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 6) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.pingfen));
            tv_time.setText("完成时间：" + item.getFinsh_time());
            tv_overTime.setVisibility(View.GONE);
        } else if (item.getState() == 7) {
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.pingfen));
            tv_time.setText("评价时间：" + item.getEvaluate_time());
            tv_overTime.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind and replaces the one from the row's previous
        // item. It reads item.getState() at tap time, from the bean this row was bound to.
        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getState() == -1) {
                    // States -1 and 0 open the same fragment. Each startActivity call passes the
                    // fragment class, the TitleAct host and the pair task_id with the task's id.
                    Helper.startActivity(context, FrgTdDaijiedan.class, TitleAct.class, "task_id", item.getTask_id());
                } else if (item.getState() == 0) {
                    Helper.startActivity(context, FrgTdDaijiedan.class, TitleAct.class, "task_id", item.getTask_id());
                } else if (item.getState() == 1) {
                    Helper.startActivity(context, FrgTdYijiedan.class, TitleAct.class, "task_id", item.getTask_id());
                } else if (item.getState() == 2) {
                    Helper.startActivity(context, FrgTdYichufa.class, TitleAct.class, "task_id", item.getTask_id());
                } else if (item.getState() == 3) {
                    Helper.startActivity(context, FrgTdYidaoda.class, TitleAct.class, "task_id", item.getTask_id());
                } else if (item.getState() == 4) {
                    // State 4 opens no screen and only shows a toast. A state outside -1 to 7 does
                    // nothing on tap.
                    Utils.showToast(context, "该订单已被取消");
                } else if (item.getState() == 5) {
                    Helper.startActivity(context, FrgTdWeixiuzhong.class, TitleAct.class, "task_id", item.getTask_id());
                } else if (item.getState() == 6) {
                    Helper.startActivity(context, FrgTdYiwancheng.class, TitleAct.class, "task_id", item.getTask_id());
                } else if (item.getState() == 7) {
                    Helper.startActivity(context, FrgTdYipingjia.class, TitleAct.class, "task_id", item.getTask_id());
                }
            }
        });

    }
}
