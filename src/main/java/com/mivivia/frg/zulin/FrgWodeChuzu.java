/*
 * Lists the user's own goods page by page from "/good/my-good-list", filtered by three tabs. The
 * state field holds the current filter. getParams reads state on every page request that
 * WxRefreshPullRecyclerView makes, so changing state and then refreshing reloads the list with the
 * new filter. setCheck highlights the tapped tab and refreshes. A message with key 18 also
 * refreshes the list.
 */
package com.mivivia.frg.zulin;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.net.NetUrl;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.adapter.zulin.AdaWodeChuzu;
import com.mivivia.bean.zulin.MyGoodListBean;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.lzy.okgo.model.HttpParams;

public class FrgWodeChuzu extends BaseFragment implements View.OnClickListener {

    /**
     * Tab values that are sent as the status parameter: -1 for all, and 0 and 1 for the other two
     * tabs.
     */
    public int all = -1, sj = 0, xj = 1;

    private LinearLayout linear_all, linear_sj, linear_xj;
    private TextView tv_all, tv_sj, tv_xj;
    private View iv_all, iv_sj, iv_xj;

    private LRecyclerView mRecyclerView;
    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;
    private AdaWodeChuzu adapter;

    /**
     * Starts at -1, equal to all, so the first load is unfiltered even though setCheck has not
     * been called.
     */
    private int state = -1;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_wode_chuzu);
    }

    @Override
    public void setHeadLayout(HeadLayout mHeadLayout) {
        super.setHeadLayout(mHeadLayout);
        mHeadLayout.setTitle("我的出租");
        mHeadLayout.goBack(getActivity());
    }

    @Override
    public void disposeMsg(int keys, Object values) {
        super.disposeMsg(keys, values);
        if (keys == 18) {
            if (!isAdded()) {
                return;
            }

            // The list helper is created in initData, so a message that arrives earlier is ignored
            // rather than dereferencing null.
            if (myRefreshPullRecyclerView != null) {
                myRefreshPullRecyclerView.refresh();
            }
        }
    }

    @Override
    public void initView() {
        linear_all = findViewById(R.id.linear_all);
        linear_sj = findViewById(R.id.linear_sj);
        linear_xj = findViewById(R.id.linear_xj);

        tv_all = findViewById(R.id.tv_all);
        tv_sj = findViewById(R.id.tv_sj);
        tv_xj = findViewById(R.id.tv_xj);

        iv_all = findViewById(R.id.iv_all);
        iv_sj = findViewById(R.id.iv_sj);
        iv_xj = findViewById(R.id.iv_xj);

        mRecyclerView = findViewById(R.id.mRecyclerView);

        linear_all.setOnClickListener(this);
        linear_sj.setOnClickListener(this);
        linear_xj.setOnClickListener(this);
    }

    @Override
    public void initData() {
        adapter = new AdaWodeChuzu(getContext());

        String url = NetUrl.CONNECTURL + "/good/my-good-list";
        // Binds the recycler view, adapter, response bean class and URL together; the helper
        // parses each page into MyGoodListBean.
        myRefreshPullRecyclerView = WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, MyGoodListBean.class, url);
        myRefreshPullRecyclerView.setRowNo(20);//每页行数
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        // Called for each page request, so the params reflect whatever state holds at that moment.
        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int nowPage, int pageRow) {
                return getParams(nowPage, pageRow);
            }
        });
        myRefreshPullRecyclerView.load();
    }

    // 查询列表
    public HttpParams getParams(int nowPage, int pageRow) {
        // Only page and status are put into the request; the pageRow argument is not added to the
        // params.
        HttpParams params = new HttpParams();

        params.put("page", nowPage);
        params.put("status", state);

        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_all:
                setCheck(all);
                break;
            case R.id.linear_sj:
                setCheck(sj);
                break;
            case R.id.linear_xj:
                setCheck(xj);
                break;
        }
    }

    /**
     * Stores state before refreshing so the reload's getParams sees the new filter; for example,
     * tapping linear_sj sets state to 0 and the next request sends status=0.
     */
    public void setCheck(int type) {
        state = type;

        // Exactly one tab gets the accent color and a visible indicator. A value matching no tab
        // changes state and still refreshes, but leaves the tab visuals unchanged.
        if (type == all) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            tv_sj.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_xj.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.VISIBLE);
            iv_sj.setVisibility(View.INVISIBLE);
            iv_xj.setVisibility(View.INVISIBLE);
        } else if (type == sj) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_sj.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            tv_xj.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_sj.setVisibility(View.VISIBLE);
            iv_xj.setVisibility(View.INVISIBLE);
        } else if (type == xj) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_sj.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_xj.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            iv_all.setVisibility(View.INVISIBLE);
            iv_sj.setVisibility(View.INVISIBLE);
            iv_xj.setVisibility(View.VISIBLE);
        }

        // Guards taps that happen before initData has created the helper, since the listeners are
        // attached in initView.
        if (myRefreshPullRecyclerView != null) {
            myRefreshPullRecyclerView.refresh();
        }
    }

}
