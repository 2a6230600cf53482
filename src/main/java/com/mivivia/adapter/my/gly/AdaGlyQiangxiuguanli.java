/*
 * Lists repair tasks for an administrator and colors each status label by the task's state. The
 * same state decides what a tap does. Binding sets the task name, a user name and phone line, and
 * the status text and color, and it shows the overdue message only when the state is -1. When the
 * row is tapped, the click handler reads the bean's state again and either shows a toast or opens
 * one of three fragments in TitleAct, passing the task id under "task_id".
 */
package com.mivivia.adapter.my.gly;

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
import com.mivivia.bean.my.TaskListForAdminBean;
import com.mivivia.frg.qx.gly.FrgGlyDingdan;
import com.mivivia.frg.qx.gly.FrgGlyPaidan;
import com.mivivia.frg.qx.gly.FrgGlyXiangqing;

public class AdaGlyQiangxiuguanli extends ListBaseAdapter<TaskListForAdminBean> {
    private Context context;

    public AdaGlyQiangxiuguanli(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_gly_qiangxiuguanli;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int positionb) {
        final int position = positionb;
        TaskListForAdminBean bean = mDataList.get(position);

        LinearLayout linear_item = (LinearLayout) holder.getView(R.id.linear_item);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_over_time = (TextView) holder.getView(R.id.tv_over_time);

        // The task name is set without appending "", so a null name reaches setText as null, not
        // as the text "null".
        tv_title.setText(bean.getTask_name());
        tv_time.setText(bean.getUser_name() + " " + bean.getUser_phone());
        // State -1 is the only case that shows tv_over_time. The other two branches hide it, so a
        // recycled row that last held an overdue task does not keep the message.
        if (bean.getState() == -1) { //已超时
            tv_state.setText("已超时");
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.yichaoshi));

            tv_over_time.setText(bean.getOut_time_msg() + "");
            tv_over_time.setVisibility(View.VISIBLE);
        } else if (bean.getState() == 0) {
            tv_state.setText("未派单");
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.pingfen));

            tv_over_time.setVisibility(View.GONE);
        } else {
            tv_state.setText("已派单");
            tv_state.setTextColor(ContextCompat.getColor(context, R.color.pingfen));

            tv_over_time.setVisibility(View.GONE);
        }

        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. -1 shows the overdue toast, 0 opens FrgGlyPaidan, 1
                // opens FrgGlyXiangqing and 4 shows the cancelled toast. Any other value, such as
                // 2 or 5, falls through to FrgGlyDingdan.
                if (bean.getState() == -1) {
                    Utils.showToast(context, "该订单已超时");
                } else if (bean.getState() == 0) { //是否派单
                    Helper.startActivity(context, FrgGlyPaidan.class, TitleAct.class,
                            "task_id", bean.getTask_id());
                } else if (bean.getState() == 1) {//是否详情
                    Helper.startActivity(context, FrgGlyXiangqing.class, TitleAct.class,
                            "task_id", bean.getTask_id());
                } else if (bean.getState() == 4) { //已取消
                    Utils.showToast(context, "该订单已被取消");
                } else {
                    Helper.startActivity(context, FrgGlyDingdan.class, TitleAct.class,
                            "task_id", bean.getTask_id());
                }

            }
        });
    }


}
