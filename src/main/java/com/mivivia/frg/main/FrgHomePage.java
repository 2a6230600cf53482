/*
 * Shows the home tab: a pull-to-refresh list of articles from the "/home/index" endpoint with a
 * header view above it. initData builds the adapter, the loader and the header, attaches the
 * header and a refresh listener, and then starts loading. Message 18 runs initData again, which
 * replaces all of these with fresh instances.
 */
package com.mivivia.frg.main;

import android.os.Bundle;

import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.net.NetUrl;
import com.mivivia.R;
import com.mivivia.adapter.shouye.AdaXinwen;
import com.mivivia.bean.shouye.ArticleListBean;
import com.mivivia.view.shouye.HomePageHeaderView;
import com.mivivia.view.shouye.ShouyeRefreshPullRecyclerView;

public class FrgHomePage extends BaseAppsFragment {

    private LRecyclerView mRecyclerView;
    private ShouyeRefreshPullRecyclerView myRefreshPullRecyclerView;
    private AdaXinwen adapter;
    private HomePageHeaderView headerView;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_home_page);
    }


    @Override
    public void disposeMsg(int what, Object data) {
        super.disposeMsg(what, data);
        // On message 18 the adapter, the loader and the header are all rebuilt from scratch, not
        // just refreshed.
        if (what == 18 ) {
            initData();
        }
    }

    @Override
    public void initView() {
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    public void initData() {
        adapter = new AdaXinwen(getContext());
        // NetUrl.CONNECTURL is read on every initData call. A server address that FrgMain restored
        // from preferences is therefore used here.
        String url = NetUrl.CONNECTURL + "/home/index";
        myRefreshPullRecyclerView = ShouyeRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, ArticleListBean.class, url);
        myRefreshPullRecyclerView.setRowNo(20);
        headerView = new HomePageHeaderView(getActivity());
        myRefreshPullRecyclerView.addHeader(headerView);
        // A pull-to-refresh tells the header to reload its own data.
        myRefreshPullRecyclerView.setOnMyRefreshListener(new ShouyeRefreshPullRecyclerView.OnMyRefreshListener() {
            @Override
            public void onMyRefresh() {
                headerView.initData();
            }
        });
        // Loading starts only after the page size, the header and the refresh listener are in
        // place.
        myRefreshPullRecyclerView.load();
    }

}
