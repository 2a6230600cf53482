/*
 * Shows a paged list from the "/form/wyjz-list" endpoint through WxRefreshPullRecyclerView, with
 * AdaWodeJianzhuang rows and responses parsed as WodeJianzhuangBean. The list asks getParams for
 * each page's request parameters. Message id 18 from elsewhere makes it refresh.
 */
package com.mivivia.frg.my;

import android.os.Bundle;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.net.NetUrl;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.adapter.my.AdaWodeJianzhuang;
import com.mivivia.bean.my.WodeJianzhuangBean;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.lzy.okgo.model.HttpParams;

public class FrgWodeJianZhuang extends BaseFragment {

    private LRecyclerView mRecyclerView;
    private AdaWodeJianzhuang adapter;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_wode_jianzhuang);
    }

    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;

    @Override
    public void disposeMsg(int id, Object msg) {
        super.disposeMsg(id, msg);
        // A refresh runs only when the fragment is attached and initData has already created the
        // list helper; otherwise message 18 is ignored.
        if (id == 18) {
            if (!isAdded()) return;
            if (myRefreshPullRecyclerView != null) {
                myRefreshPullRecyclerView.refresh();
            }
        }
    }


    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }


    @Override
    public void initData() {
        adapter = new AdaWodeJianzhuang(getContext());
        String url = NetUrl.CONNECTURL + "/form/wyjz-list";

        myRefreshPullRecyclerView = WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter,
                WodeJianzhuangBean.class, url);

        // Pages are set to 20 rows; the helper passes this value back to getParams as rowNo.
        myRefreshPullRecyclerView.setRowNo(20);
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);

        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int pageNum, int rowNo) {
                return getParams(pageNum, rowNo);
            }
        });
        // Loads the first page once the url, page size, colours and the parameter callback are all
        // set.
        myRefreshPullRecyclerView.load();
    }

    /**
     * Only the page number goes into the request; rowNo is not added, so the page size here is set
     * only on the list helper.
     */
    public HttpParams getParams(int pageNum, int rowNo) {
        HttpParams params = new HttpParams();
        params.put("page", pageNum);
        return params;
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("我的建桩");
        headLayout.goBack(getActivity());
    }
}
