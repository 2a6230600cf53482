/*
 * Feeds GoodArticleBean items to a VerticalBannerView. getView inflates an item_zulin_banner view,
 * and setItem fills it with an article's title and content and attaches a click handler. A tap
 * builds a page URL from the article id and opens FrgContentDetail in TitleAct, passing the title
 * and that URL.
 */
package com.mivivia.adapter.zulin;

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
import com.mivivia.bean.zulin.GoodArticleBean;
import com.mivivia.frg.znyw.FrgContentDetail;

import java.util.List;

public class ZulinBannerAdapter extends BaseBannerAdapter<GoodArticleBean> {

    public ZulinBannerAdapter(List<GoodArticleBean> mDatas) {
        super(mDatas);
    }

    private Context context;

    @Override
    public View getView(VerticalBannerView parent) {
        // The context is captured here for jump, so clicks work only on views that came from
        // getView.
        context = parent.getContext();
        return LayoutInflater.from(context).inflate(R.layout.item_zulin_banner, null);
    }

    @Override
    public void setItem(View view, final GoodArticleBean data) {
        LinearLayout linear_item = view.findViewById(R.id.linear_item);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_company = view.findViewById(R.id.tv_company);

        tv_title.setText(data.getTitle());
        // The article content goes into the tv_company view.
        tv_company.setText(data.getContent());
        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(data);
            }
        });
    }

    private void jump(GoodArticleBean bean) {
        // For id 7 the URL is CONNECTURL_SECOND followed by "/#/?type=2&id=7", and it is passed
        // through F.addSuffix before being handed on.
        String url = NetUrl.CONNECTURL_SECOND + "/#/?type=2&id=" + bean.getId();
        Helper.startActivity(context, FrgContentDetail.class, TitleAct.class
                , "title", bean.getTitle(), "url", F.addSuffix(url));
    }
}
