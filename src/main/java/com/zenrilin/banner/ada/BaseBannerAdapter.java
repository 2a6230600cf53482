package com.zenrilin.banner.ada;

import android.view.View;

import java.util.List;

/**
 * Feeds a VerticalBannerView: getView makes an item view, setItem fills it with one item.
 * setData replaces the items and the banner shows the new ones.
 */
public abstract class BaseBannerAdapter<T> {

    private List<T> mDatas;
    private VerticalBannerView mBannerView;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    /**
     * Rebuilds the attached banner from item 0, cancelling any flip in progress.
     */
    public void setData(List<T> datas) {
        mDatas = datas;
        if (mBannerView != null) {
            mBannerView.onDataChanged();
        }
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);

    void setBannerView(VerticalBannerView bannerView) {
        mBannerView = bannerView;
    }

    int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Callers keep position within 0..getCount()-1; the banner only asks once the count is above
     * zero.
     */
    T getItem(int position) {
        return mDatas.get(position);
    }
}
