/*
 * Binds each QuestionListBean to a row that shows its title and keeps its content text hidden
 * until the row is tapped. Each tap switches the content between shown and hidden and swaps the
 * arrow image to match. Rows read their item from the inherited mDataList by the bound position
 * and use the ada_common_problem layout.
 */
package com.mivivia.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.base.SuperViewHolder;
import com.mivivia.R;
import com.mivivia.bean.my.QuestionListBean;

public class AdaCommonProblem extends ListBaseAdapter<QuestionListBean> {
    private Context context;
    private GetSelectPosition getSelectPosition;

    public AdaCommonProblem(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_common_problem;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int positionb) {
        final int position = positionb;
        QuestionListBean bean = mDataList.get(position);

        LinearLayout linear_item = (LinearLayout) holder.getView(R.id.linear_item);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        ImageView iv_arror = (ImageView) holder.getView(R.id.iv_arror);

        // Appending "" turns a null title or content into the literal text "null" instead of
        // passing null to setText.
        tv_name.setText(bean.getTitle() + "");
        tv_content.setText(bean.getContent() + "");
        // The collapsed arrow set here is the same image the click handler restores when closing,
        // so the icon and the content's visibility always change together.
        tv_content.setVisibility(View.GONE);
        iv_arror.setImageResource(R.mipmap.dl_cjwt_xiajiantou);

        // 点击展开或收起答案
        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open or closed state lives only in the recycled view's visibility, which
                // each bind resets to closed.
                if (tv_content.getVisibility() == View.VISIBLE) {
                    tv_content.setVisibility(View.GONE);
                    iv_arror.setImageResource(R.mipmap.dl_cjwt_xiajiantou);
                } else {
                    // Opening is the only step that sets the second arrow image; closing restores
                    // the first one.
                    tv_content.setVisibility(View.VISIBLE);
                    iv_arror.setImageResource(R.mipmap.dl_cjwt_shangjiantou);
                }

            }
        });

    }


    /**
     * Keeps one callback in getSelectPosition and replaces any earlier one; passing null clears
     * it.
     */
    public void setOnGetSelectPositionListener(GetSelectPosition getSelectPosition) {
        this.getSelectPosition = getSelectPosition;
    }

    /**
     * Callback that receives one row position as an int index.
     */
    public interface GetSelectPosition {
        void selectPositon(int position);
    }
}
