/*
 * Shows a paged list of goods from the /good/good-list endpoint through
 * DoubleWxRefreshPullRecyclerView, with a search header and an empty-state footer. The query state
 * lives in keyword and good_type; every page request reads them through getParams, so changing
 * either and calling refresh reloads the list with the new filter. A header search sets keyword
 * and message 18 sets good_type. Two fixed buttons open FrgFabuChuZu in TitleAct and
 * FrgShebeiShenqing in NoTitleAct.
 */
package com.mivivia.frg.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.base.TitleAct;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.net.NetUrl;
import com.mivivia.R;
import com.mivivia.adapter.zulin.AdaZulin;
import com.mivivia.bean.zulin.DoubleGoodListBean;
import com.mivivia.frg.zulin.FrgFabuChuZu;
import com.mivivia.frg.zulin.FrgShebeiShenqing;
import com.mivivia.function.zulin.DoubleWxRefreshPullRecyclerView;
import com.mivivia.view.zulin.ZulinFootView;
import com.mivivia.view.zulin.ZulinHeaderView;
import com.lzy.okgo.model.HttpParams;

public class FrgZulin extends BaseAppsFragment {

    private LinearLayout linear_fbcz;
    private LinearLayout linear_sbsq;
    private LRecyclerView mRecyclerView;

    /**
     * Starts empty, so the first load sends an empty keyword until a header search sets one.
     */
    private String keyword = "";//搜索关键字
    /**
     * Starts at "1"; message 18 replaces it, and each request also pushes it to the header tabs.
     */
    private String good_type = "1";//类型

    private AdaZulin adapter;
    private DoubleWxRefreshPullRecyclerView myRefreshPullRecyclerView;
    private ZulinHeaderView headerView;
    private ZulinFootView footView;

    @Override
    public void create(Bundle bundle) {
        setContentView(R.layout.frg_zulin);
    }

    @Override
    public void disposeMsg(int type, Object obj) {
        super.disposeMsg(type, obj);
        // Message 18 carries the new type in obj; it is stored before the refresh so the request
        // built by getParams uses it. If this arrives before initData, the list is still null and
        // only the stored type changes, which the first load then uses.
        if (type == 18) {
            if (!isAdded()) return;
            good_type = obj.toString();
            //不为空刷新数据
            if (myRefreshPullRecyclerView != null) {
                myRefreshPullRecyclerView.refresh();
            }
        }

    }

    @Override
    public void initView() {
        linear_fbcz = findViewById(R.id.linear_fbcz);
        linear_sbsq = findViewById(R.id.linear_sbsq);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        //发布出租
        linear_fbcz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getActivity(), FrgFabuChuZu.class, TitleAct.class);
            }
        });

        //设备申请
        linear_sbsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getActivity(), FrgShebeiShenqing.class, NoTitleAct.class);
            }
        });
    }

    @Override
    public void initData() {
        //初始化
        adapter = new AdaZulin(getContext());
        //接口
        String url = NetUrl.CONNECTURL + "/good/good-list";
        // The list helper is created here rather than in initView, so myRefreshPullRecyclerView
        // stays null until initData runs; 20 is passed as its row count.
        myRefreshPullRecyclerView = DoubleWxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, DoubleGoodListBean.class, url);
        myRefreshPullRecyclerView.setRowNo(20);

        //headerView
        headerView = new ZulinHeaderView(getActivity());
        footView = new ZulinFootView(getActivity());
        headerView.setOnSearchListener(new ZulinHeaderView.OnSearchListener() {
            @Override
            public void onSearch(String searchContent) {
                // The keyword is stored for getParams, then the list reloads with it.
                keyword = searchContent;
                myRefreshPullRecyclerView.refresh();
            }
        });
        // Header and footer are attached and every listener is set before load at the end, so the
        // first request already goes through getParams and the footer check.
        myRefreshPullRecyclerView.addHeader(headerView);
        myRefreshPullRecyclerView.addFooter(footView);

        //设置颜色
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);

        myRefreshPullRecyclerView.setOnGetMyUrlListener(new DoubleWxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int mPage, int mNextRequestPage) {
                //刷新headerView界面
                if (headerView != null) {
                    // Each request first syncs the header tabs to good_type, so a type set by
                    // message 18 also shows as the checked tab.
                    headerView.refreshTabCheck(good_type);
                }

                return getParams(mPage, mNextRequestPage);
            }
        });

        myRefreshPullRecyclerView.setOnMyRefreshListener(new DoubleWxRefreshPullRecyclerView.OnMyRefreshListener() {
            @Override
            public void onMyRefresh() {
                //刷新footView状态
                if (adapter.getDataList().size() == 0) {
                    footView.show(true);
                } else {
                    footView.show(false);
                }
            }
        });
        myRefreshPullRecyclerView.load();
    }

    /**
     * 列表请求参数
     */
    public HttpParams getParams(int mPage, int mNextRequestPage) {
        HttpParams params = new HttpParams();
        params.put("page", mPage);
        params.put("type", good_type);
        params.put("cate_id", "0");
        params.put("keyword", keyword);
        return params;
    }
}
