/*
 * Builds the pages of a looping ViewPager through LoopVPAdapter, one ad_adapter_image view for
 * each data item. Each page loads into its RoundImageView whatever Glide is given from the item's
 * toString, so T must print as a source Glide can load, such as an image URL string.
 */
package com.mivivia.adapter.zulin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.view.looper.LoopVPAdapter;
import com.bumptech.glide.Glide;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.shouye.AdVideoBean;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.view.home.RoundImageView;

import java.util.ArrayList;

public class ZulinDetailAdAdapter<T extends Object> extends LoopVPAdapter<T> {

    private LinearLayout.LayoutParams params;

    public ZulinDetailAdAdapter(Context context, ArrayList<T> mData, ViewPager vp) {
        super(context, mData, vp);
    }

    /**
     * 根据数据具体返回Item布局
     * @return Vp需要加载的Item
     */

    @Override
    protected View getItemView(T bean) {
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // With a null parent, the root's layout attributes from the XML are not applied, and the
        // ViewPager supplies its own params when it adds the page.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_adapter_image, null);
        RoundImageView roundImage = view.findViewById(R.id.roundImage);
        // For a String item this is the string itself, for example an image URL.
        String data = bean.toString();
        // If the layout has no roundImage view, the page is returned without any image load.
        if (roundImage != null){
            if (mContext != null){
                Glide.with(mContext)
                        .load(data)
                        .into(roundImage);
            }

            roundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return view;
    }

    private void jump(AdVideoBean.AdListLbBean bean) {
        if (!TextUtils.isEmpty(bean.getTarget())){
            Helper.startActivity(mContext,
                    FrgContentDetail.class,
                    TitleAct.class,
                    "title", "详情",
                    "url", F.addSuffix(bean.getTarget()));
        }
    }


}
