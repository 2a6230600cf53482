/*
 * Binds each FormListForAdminBean to an administrator row showing the form name, the submitter's
 * name and phone, and a processed or unprocessed label from is_read. Tapping a row opens
 * FrgGlyXuqiuDetail in TitleAct with that form's id and name. Items come from the inherited
 * mDataList by position, and the rows use the ada_gly_xuqiu layout.
 */
package com.mivivia.adapter.my.gly;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.base.SuperViewHolder;
import com.mivivia.R;
import com.mivivia.bean.gly.FormListForAdminBean;
import com.mivivia.frg.my.gly.FrgGlyXuqiuDetail;

public class AdaGlyXuqiu extends ListBaseAdapter<FormListForAdminBean> {
    private Context context;

    public AdaGlyXuqiu(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_gly_xuqiu;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int positionb) {
        final int position = positionb;
        FormListForAdminBean bean = mDataList.get(position);

        LinearLayout linear_item = (LinearLayout) holder.getView(R.id.linear_item);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_name_phone = (TextView) holder.getView(R.id.tv_name_phone);
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);

        tv_title.setText(bean.getName() + "");
        // Name and phone are joined with two spaces; a null field appears as the text "null".
        tv_name_phone.setText(bean.getUser_name() + "  " + bean.getUser_phone());
        // Only an is_read of 0 shows 未处理; any other value shows 已处理.
        tv_state.setText((bean.getIs_read() == 0 ? "未处理" : "已处理") + "");


        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form name doubles as the "title" extra, next to its id under "id".
                Helper.startActivity(context, FrgGlyXuqiuDetail.class, TitleAct.class,
                        "id", bean.getId(), "title", bean.getName());

            }
        });

    }


}
