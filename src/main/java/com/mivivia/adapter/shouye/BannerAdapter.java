/*
 * Supplies views and bindings for a VerticalBannerView, over the ArticleListRecomBean list passed
 * to the constructor. getView inflates item_banner and saves the parent's Context, and setItem
 * writes one item's title and content into such a view. The context field is assigned only in
 * getView, so any code that uses it depends on getView having run first.
 */
package com.mivivia.adapter.shouye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.banner.ada.BaseBannerAdapter;
import com.zenrilin.banner.ada.VerticalBannerView;
import com.zenrilin.base.TitleAct;
import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.shouye.ArticleListRecomBean;
import com.mivivia.frg.znyw.FrgContentDetail;

import java.util.List;

public class BannerAdapter extends BaseBannerAdapter<ArticleListRecomBean> {
    /**
     * Stays null until getView is called, because the constructor takes no Context.
     */
    private Context context;

    public BannerAdapter(List<ArticleListRecomBean> data) {
        super(data);
    }

    @Override
    public View getView(VerticalBannerView parent) {
        context = parent.getContext();
        // With a null root, the inflated view is attached to nothing, and the layout_ attributes
        // of its root element have no parent to apply to at inflation time.
        return LayoutInflater.from(context).inflate(R.layout.item_banner, null);
    }

    @Override
    public void setItem(View view, final ArticleListRecomBean item) {
        LinearLayout linear_item = view.findViewById(R.id.linear_item);

        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_company = view.findViewById(R.id.tv_company);
        tv_title.setText(item.getTitle());
        tv_company.setText(item.getContent());

        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Builds the same address shape as the news list, a type=2 route with the item id, and opens
     * FrgContentDetail with the title. It starts the activity from the context field that getView
     * sets.
     */
    private void jump(ArticleListRecomBean item) {
        String url = NetUrl.CONNECTURL_SECOND + "/#/?type=2&id=" + item.getId();
        Helper.startActivity(context, FrgContentDetail.class, TitleAct.class, "title", item.getTitle(), "url", F.addSuffix(url));
    }
}
