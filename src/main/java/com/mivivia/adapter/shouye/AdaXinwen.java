/*
 * Binds ArticleListBean items into rows that show a title, source, creation time and a cover image
 * loaded with Glide, and opens a content detail screen on tap. The detail address joins
 * NetUrl.CONNECTURL_SECOND with a hash route that carries type=2 and the article id, then passes
 * through F.addSuffix. The result goes to FrgContentDetail inside TitleAct together with the
 * title.
 */
package com.mivivia.adapter.shouye;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.glide.GlideRoundTransform;
import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.base.SuperViewHolder;
import com.zenrilin.net.NetUrl;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.shouye.ArticleListBean;
import com.mivivia.frg.znyw.FrgContentDetail;

public class AdaXinwen extends ListBaseAdapter<ArticleListBean> {
    private Context context;

    public AdaXinwen(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ada_xinwen;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ArticleListBean item = mDataList.get(position);

        LinearLayout linear_item = holder.getView(R.id.linear_item);

        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_company = holder.getView(R.id.tv_company);
        TextView tv_time = holder.getView(R.id.tv_time);
        NiceImageView nice_iv = holder.getView(R.id.nice_iv);

        tv_title.setText(item.getTitle());
        tv_company.setText(item.getSource());
        tv_time.setText(item.getCreated_time());
        // Glide.with needs a non-null Context. Without one the image load is skipped, and nice_iv
        // keeps whatever the recycled row last showed.
        if (context != null) {
            // picture_loading acts as the placeholder while the cover loads and as the image shown
            // if loading fails. The cover is center-cropped and then passed through
            // GlideRoundTransform with 5. The thumbnail request shows picture_loading processed by
            // F.loadTransform with the same value.
            Glide.with(context)
                    .load(item.getCover())
                    .apply(new RequestOptions().placeholder(R.mipmap.picture_loading)
                            .error(R.mipmap.picture_loading)
                            .centerCrop()
                            .transform(new GlideRoundTransform(context, 5)))
                    .thumbnail(F.loadTransform(context, R.mipmap.picture_loading, 5))
                    .thumbnail(F.loadTransform(context, R.mipmap.picture_loading, 5))
                    .into(nice_iv);
        }

        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an item with id 42, this builds CONNECTURL_SECOND followed by
                // /#/?type=2&id=42, and F.addSuffix then receives that whole string.
                String url = NetUrl.CONNECTURL_SECOND + "/#/?type=2&id=" + item.getId();
                Helper.startActivity(context, FrgContentDetail.class, TitleAct.class, "title", item.getTitle(), "url", F.addSuffix(url));
            }
        });

    }
}
