/*
 * Loads a paged list from the form/my-form-list endpoint into a pull-to-refresh LRecyclerView,
 * with AdaWodeXuqiu drawing the rows and MyFormListBean as the parse type. initView must run
 * before initData, because initData hands the found mRecyclerView to
 * WxRefreshPullRecyclerView.init. The resulting wrapper is kept in a field so that disposeMsg can
 * refresh the list when message 18 arrives.
 */
package com.mivivia.frg.my;

import android.os.Bundle;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.net.NetUrl;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.adapter.my.AdaWodeXuqiu;
import com.mivivia.bean.my.MyFormListBean;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.lzy.okgo.model.HttpParams;

public class FrgWodeXuqiu extends BaseFragment {
    private LRecyclerView mRecyclerView;
    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;
    private AdaWodeXuqiu adapter;//列表适配器
    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_wode_xuqiu);
    }
    //接收消息
    @Override
    public void disposeMsg(int what, Object obj) {
        super.disposeMsg(what, obj);
        switch (what) {//判断是什么事件，进行对应的操作
            case 18:
                // Returns early when the fragment is not attached to an activity. The null check
                // below covers a message that arrives before initData has created the wrapper.
                if (!isAdded()) return;
                if (myRefreshPullRecyclerView != null) {//刷新
                    myRefreshPullRecyclerView.refresh();
                }
                break;
        }
    }


    @Override
    public void initView() {
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
    }
    @Override
    public void initData() {
        adapter=new AdaWodeXuqiu(getContext());
        String url=NetUrl.CONNECTURL+"/form/my-form-list";//接口
        myRefreshPullRecyclerView=WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, MyFormListBean.class,url);
        // Each page request asks for 20 rows.
        myRefreshPullRecyclerView.setRowNo(20);//每页条数
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        // The wrapper calls this listener for the parameters of each page load, passing the page
        // number and the row count set above.
        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int page, int rowNo) {
                return getParams(page,rowNo);
            }
        });//	设置请求参数
        myRefreshPullRecyclerView.load();
    }
    /**
     * Builds the parameters for one page. Only the page number is put in, so the rowNo passed here
     * is not added to the request.
     */
    public HttpParams getParams(int page, int rowNo) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        return params;
    }
    //可以设置页面的标题、回退按钮、更多功能按钮
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("我的需求");
        headLayout.goBack(getActivity());
    }
}
