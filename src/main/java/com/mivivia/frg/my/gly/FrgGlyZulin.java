/*
 * Lists rental orders in a paged pull-to-refresh list and lets the user filter them by status
 * through six tabs. initData wires an AdaGlyZulin adapter to WxRefreshPullRecyclerView, which
 * pulls the order-list endpoint and asks getParams for each request's parameters. Tapping a tab
 * goes through onClick to setCheck, which stores the tab's status code in the shared state field,
 * highlights that tab and reloads the list so later requests carry the new status. Message 18 from
 * other screens also reloads the list with the current filter.
 */
package com.mivivia.frg.my.gly;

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
import com.mivivia.adapter.my.gly.AdaGlyZulin;
import com.mivivia.bean.zulin.OrderListBean;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.lzy.okgo.model.HttpParams;

/**
 * 描述：平台租赁
 **/

public class FrgGlyZulin extends BaseFragment implements View.OnClickListener {
    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_gly_zulin);
    }

    /**
     * Each tab is a container (linear_*), a label (tv_*) and an indicator view (iv_*) sharing one
     * suffix; setCheck must keep all three sets in step.
     */
    private LinearLayout linear_all;
    private LinearLayout linear_dfk;
    private LinearLayout linear_dfh;
    private LinearLayout linear_zlz;
    private LinearLayout linear_ywc;
    private LinearLayout linear_yqx;
    private TextView tv_all;
    private TextView tv_dfk;
    private TextView tv_dfh;
    private TextView tv_zlz;
    private TextView tv_ywc;
    private TextView tv_yqx;
    private View iv_all;
    private View iv_dfk;
    private View iv_dfh;
    private View iv_zlz;
    private View iv_ywc;
    private View iv_yqx;
    private LRecyclerView mRecyclerView;

    @Override
    public void disposeMsg(int type, Object msg) {
        super.disposeMsg(type, msg);
        switch (type) {
            case 18://刷新
                // Skips the reload when the fragment is no longer attached; the null check covers
                // a message arriving before initData has built the list helper.
                if (!isAdded()) {
                    return;
                }
                if (myRefreshPullRecyclerView != null) {
                    myRefreshPullRecyclerView.refresh();
                }
        }
    }

    @Override
    public void initView() {
        linear_all = (LinearLayout) findViewById(R.id.linear_all);
        linear_dfk = (LinearLayout) findViewById(R.id.linear_dfk);
        linear_dfh = (LinearLayout) findViewById(R.id.linear_dfh);
        linear_zlz = (LinearLayout) findViewById(R.id.linear_zlz);
        linear_ywc = (LinearLayout) findViewById(R.id.linear_ywc);
        linear_yqx = (LinearLayout) findViewById(R.id.linear_yqx);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_dfk = (TextView) findViewById(R.id.tv_dfk);
        tv_dfh = (TextView) findViewById(R.id.tv_dfh);
        tv_zlz = (TextView) findViewById(R.id.tv_zlz);
        tv_ywc = (TextView) findViewById(R.id.tv_ywc);
        tv_yqx = (TextView) findViewById(R.id.tv_yqx);
        iv_all = findViewById(R.id.iv_all);
        iv_dfk = findViewById(R.id.iv_dfk);
        iv_dfh = findViewById(R.id.iv_dfh);
        iv_zlz = findViewById(R.id.iv_zlz);
        iv_ywc = findViewById(R.id.iv_ywc);
        iv_yqx = findViewById(R.id.iv_yqx);
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);

        // All six containers share this fragment's onClick, which tells them apart by view id.
        linear_all.setOnClickListener(this);
        linear_dfk.setOnClickListener(this);
        linear_dfh.setOnClickListener(this);
        linear_zlz.setOnClickListener(this);
        linear_ywc.setOnClickListener(this);
        linear_yqx.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A new adapter and list helper are built on each initData call; the helper is kept in a
        // field so disposeMsg and setCheck can refresh it.
        adapter = new AdaGlyZulin(getContext());
        String url = NetUrl.CONNECTURL + "/order/order-list";
        myRefreshPullRecyclerView = WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, OrderListBean.class, url);
        myRefreshPullRecyclerView.setRowNo(20);
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        // The helper calls this listener for each page it loads, so the parameters, including the
        // status filter, are rebuilt from the current fields every time rather than fixed at
        // setup.
        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public com.lzy.okgo.model.HttpParams OnGetMyUrl(int pageNo, int totalPage) {
                return getParams(pageNo, totalPage);
            }
        });
        // Starts the first load; state is still -1 here, the same code as the all tab, unless
        // setCheck has already run.
        myRefreshPullRecyclerView.load();
    }

    private AdaGlyZulin adapter;
    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;

    /**
     * Builds one request's parameters: the page number from the helper, user_type fixed at "2",
     * and status from the selected tab. For example, after the zlz tab is tapped, page 2 is
     * requested with page=2, user_type=2, status=5.
     */
    public com.lzy.okgo.model.HttpParams getParams(int pageNo, int totalPage) {
        HttpParams params = new HttpParams();
        params.put("page", pageNo);
        params.put("user_type", "2");
        params.put("status", state);
        return params;
    }

    @Override
    public void onClick(View v) {
        // Maps each container id to its status code; a click from any other view id matches no
        // case and changes nothing.
        switch (v.getId()) {
            case R.id.linear_all:
                setCheck(all);
                break;
            case R.id.linear_dfh:
                setCheck(dfh);
                break;
            case R.id.linear_dfk:
                setCheck(dfk);
                break;
            case R.id.linear_yqx:
                setCheck(yqx);
                break;
            case R.id.linear_ywc:
                setCheck(ywc);
                break;
            case R.id.linear_zlz:
                setCheck(zlz);
                break;
        }
    }

    /**
     * Current status filter read by getParams; -1 matches all. The public codes below do not
     * follow tab order: dfk 0, dfh 1, ywc 3, yqx 4, zlz 5, and no tab uses 2. setCheck compares
     * against these fields, so changing one changes both the request value and which tab is
     * highlighted.
     */
    private int state = -1;
    public int all = -1;
    public int dfk = 0;
    public int dfh = 1;
    public int zlz = 5;
    public int ywc = 3;
    public int yqx = 4;

    /**
     * The parameter shadows the field, so this.state is needed to store it. One label gets the
     * zu_lin colour and one indicator becomes VISIBLE, while the other five get geren and
     * INVISIBLE rather than GONE, so each indicator keeps its space. A value matching none of the
     * six codes is still stored and triggers a refresh, but leaves the tab visuals as they were.
     */
    public void setCheck(int state) {
        this.state = state;
        if (state == all) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            tv_dfk.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfh.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zlz.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_ywc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_yqx.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));

            iv_all.setVisibility(View.VISIBLE);
            iv_dfk.setVisibility(View.INVISIBLE);
            iv_dfh.setVisibility(View.INVISIBLE);
            iv_zlz.setVisibility(View.INVISIBLE);
            iv_ywc.setVisibility(View.INVISIBLE);
            iv_yqx.setVisibility(View.INVISIBLE);
        } else if (state == dfk) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfk.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            tv_dfh.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zlz.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_ywc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_yqx.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));

            iv_all.setVisibility(View.INVISIBLE);
            iv_dfk.setVisibility(View.VISIBLE);
            iv_dfh.setVisibility(View.INVISIBLE);
            iv_zlz.setVisibility(View.INVISIBLE);
            iv_ywc.setVisibility(View.INVISIBLE);
            iv_yqx.setVisibility(View.INVISIBLE);
        } else if (state == dfh) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfk.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfh.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            tv_zlz.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_ywc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_yqx.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));

            iv_all.setVisibility(View.INVISIBLE);
            iv_dfk.setVisibility(View.INVISIBLE);
            iv_dfh.setVisibility(View.VISIBLE);
            iv_zlz.setVisibility(View.INVISIBLE);
            iv_ywc.setVisibility(View.INVISIBLE);
            iv_yqx.setVisibility(View.INVISIBLE);
        } else if (state == zlz) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfk.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfh.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zlz.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            tv_ywc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_yqx.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));

            iv_all.setVisibility(View.INVISIBLE);
            iv_dfk.setVisibility(View.INVISIBLE);
            iv_dfh.setVisibility(View.INVISIBLE);
            iv_zlz.setVisibility(View.VISIBLE);
            iv_ywc.setVisibility(View.INVISIBLE);
            iv_yqx.setVisibility(View.INVISIBLE);
        } else if (state == ywc) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfk.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfh.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zlz.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_ywc.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            tv_yqx.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));

            iv_all.setVisibility(View.INVISIBLE);
            iv_dfk.setVisibility(View.INVISIBLE);
            iv_dfh.setVisibility(View.INVISIBLE);
            iv_zlz.setVisibility(View.INVISIBLE);
            iv_yqx.setVisibility(View.INVISIBLE);
            iv_ywc.setVisibility(View.VISIBLE);
        } else if (state == yqx) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfk.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfh.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zlz.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_ywc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_yqx.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));

            iv_all.setVisibility(View.INVISIBLE);
            iv_dfk.setVisibility(View.INVISIBLE);
            iv_dfh.setVisibility(View.INVISIBLE);
            iv_zlz.setVisibility(View.INVISIBLE);
            iv_ywc.setVisibility(View.INVISIBLE);
            iv_yqx.setVisibility(View.VISIBLE);
        }
        // The null check skips the reload if a tab is tapped before initData has created the
        // helper; the new state is still used by the first load.
        if (myRefreshPullRecyclerView != null) {
            myRefreshPullRecyclerView.refresh();
        }
    }

    @Override
    public void setHeadLayout(HeadLayout mHead) {
        super.setHeadLayout(mHead);
        mHead.setTitle("平台租赁列表");
        mHead.goBack(getActivity());
    }
}
