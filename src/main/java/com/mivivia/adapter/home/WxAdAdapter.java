/*
 * Supplies one looping-pager page per ad item. It inflates the ad_adapter_image layout, loads the
 * item's cover into its rounded image with Glide, and makes a tap on that image open a
 * FrgContentDetail page inside a TitleAct.
 */
package com.mivivia.adapter.home;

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

public class WxAdAdapter<T> extends LoopVPAdapter<T> {

    private LinearLayout.LayoutParams layoutParams;

    public WxAdAdapter(Context mContext, ArrayList<T> datas, ViewPager viewPager) {
        super(mContext, datas, viewPager);
    }

    @Override
    protected View getItemView(final T data) {
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.ad_adapter_image, null);
        RoundImageView roundImage = (RoundImageView) inflate.findViewById(R.id.roundImage);
        // Items are cast to AdListLbBean, so a list holding any other type fails here with
        // ClassCastException.
        final AdVideoBean.AdListLbBean object = (AdVideoBean.AdListLbBean) data;
        if (roundImage != null) {
            // Without a context the image stays empty, but the click handler is still attached.
            if (mContext != null) {
                Glide.with(mContext).load(object.getCover()).into(roundImage);
            }
            roundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump((AdVideoBean.AdListLbBean) data);
                }
            });
        }
        return inflate;
    }

    /**
     * An id of "5" opens a fixed notice page, and only for a logged-in user; for anyone else
     * isLogin itself opens the login screen. Any other ad opens its target with addSuffix applied,
     * and a blank target makes the tap do nothing. getId() must not return null.
     */
    private void jump(AdVideoBean.AdListLbBean bean) {
        if (bean.getId().equals("5")) {
            if (F.isLogin(mContext)) {
                Helper.startActivity(mContext, FrgContentDetail.class, TitleAct.class,
                        "title", "停电公告",
                        "url", "https://www.95598.cn/osgweb/blackoutNotice?partNo=P050302&province=320000&powerCutNo=01");
            }
        } else {
            if (!TextUtils.isEmpty(bean.getTarget())) {
                Helper.startActivity(mContext, FrgContentDetail.class, TitleAct.class,
                        "title", "详情",
                        "url", F.addSuffix(bean.getTarget()));
            }
        }
    }
}
