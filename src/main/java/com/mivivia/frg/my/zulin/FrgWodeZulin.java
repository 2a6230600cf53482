/*
 * Shows a paged list of orders fetched from the order-list endpoint, filtered by one of four tabs.
 * initView binds each tab's row, label and indicator view and sends row clicks to onClick.
 * initData builds the adapter and a WxRefreshPullRecyclerView, which calls getParams for the
 * request parameters of every page. The shared field state holds the chosen filter: setCheck
 * writes it, restyles the tabs and refreshes, and the next getParams call sends it. A message with
 * code 18 also triggers a refresh.
 */
package com.mivivia.frg.my.zulin;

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
import com.mivivia.adapter.zulin.AdaWodeZulin;
import com.mivivia.bean.zulin.OrderListBean;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.lzy.okgo.model.HttpParams;

/**
 * 我的租赁订单
 */
public class FrgWodeZulin extends BaseFragment implements View.OnClickListener {

    private LinearLayout linear_all, linear_dfk, linear_ywc, linear_zlz;
    private TextView tv_all, tv_dfk, tv_ywc, tv_zlz;
    /**
     * After setCheck runs with one of the four tab values, exactly one of these indicator views is
     * VISIBLE and the other three are INVISIBLE, so they still keep their layout space.
     */
    private View iv_all, iv_dfk, iv_ywc, iv_zlz;
    private LRecyclerView mRecyclerView;
    private AdaWodeZulin adapter;
    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;
    /**
     * Starts at -1, the same value as all, so the first load sends state -1 before any tab is
     * tapped.
     */
    private int state = -1;//状态
    /**
     * Filter values sent as the state parameter. setCheck compares against these fields in order,
     * so if two of them were equal the earlier branch would always win.
     */
    public int all = -1, dfk = 0, zlz = 5, ywc = 3;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_wode_zulin);
    }

    @Override
    public void disposeMsg(int msgCode, Object msgObj) {
        super.disposeMsg(msgCode, msgObj);
        // Returns early when the fragment is not attached. The null check covers a message that
        // arrives before initData has created the list.
        if (msgCode == 18) {
            if (!isAdded()) return;
            if (myRefreshPullRecyclerView != null)
                myRefreshPullRecyclerView.refresh();
        }
    }

    @Override
    public void initView() {
        linear_all = findViewById(R.id.linear_all);
        linear_dfk = findViewById(R.id.linear_dfk);
        linear_zlz = findViewById(R.id.linear_zlz);
        linear_ywc = findViewById(R.id.linear_ywc);
        tv_all = findViewById(R.id.tv_all);
        tv_dfk = findViewById(R.id.tv_dfk);
        tv_zlz = findViewById(R.id.tv_zlz);
        tv_ywc = findViewById(R.id.tv_ywc);
        iv_all = findViewById(R.id.iv_all);
        iv_dfk = findViewById(R.id.iv_dfk);
        iv_zlz = findViewById(R.id.iv_zlz);
        iv_ywc = findViewById(R.id.iv_ywc);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        linear_all.setOnClickListener(this);
        linear_dfk.setOnClickListener(this);
        linear_zlz.setOnClickListener(this);
        linear_ywc.setOnClickListener(this);
    }

    @Override
    public void initData() {
        adapter = new AdaWodeZulin(getContext());
        String url = NetUrl.CONNECTURL + "/order/order-list";
        // The endpoint URL and OrderListBean.class are handed to the list helper, so each response
        // row is parsed as an OrderListBean.
        myRefreshPullRecyclerView = WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, OrderListBean.class, url);
        myRefreshPullRecyclerView.setRowNo(20);
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);//设置头部颜色
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);//设置尾部颜色
        // The helper calls this listener for each page it requests and uses the returned
        // HttpParams for that request.
        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int pagePosition, int rowno) {
                return getParams(pagePosition, rowno);
            }
        });
        // Starts the first request, which carries whatever state holds at this moment.
        myRefreshPullRecyclerView.load();
    }

    /**
     * Builds the parameters for one page from pagePosition, the fixed user_type "1" and the
     * current state. Example: after tapping linear_zlz, page 2 sends page=2, user_type=1, state=5.
     */
    public HttpParams getParams(int pagePosition, int rowno) {
        HttpParams params = new HttpParams();
        params.put("page", pagePosition);
        params.put("user_type", "1");
        params.put("state", state);
        return params;
    }

    @Override
    public void onClick(View v) {
        // Each tab row id maps to its own value field. Clicks from any other view fall through
        // without effect.
        switch (v.getId()) {
            case R.id.linear_all:
                setCheck(all);
                break;
            case R.id.linear_dfk:
                setCheck(dfk);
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
     * Stores lei into state before restyling, so the refresh at the end already uses the new
     * filter. Only the matching tab gets the zu_lin color and a visible indicator; the others get
     * geren and INVISIBLE. A value that matches none of the four leaves the styling unchanged but
     * still sets state and refreshes.
     */
    public void setCheck(int lei) {
        state = lei;
        if (lei == all) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            tv_dfk.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zlz.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_ywc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.VISIBLE);
            iv_dfk.setVisibility(View.INVISIBLE);
            iv_zlz.setVisibility(View.INVISIBLE);
            iv_ywc.setVisibility(View.INVISIBLE);
        } else if (lei == dfk) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfk.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            tv_zlz.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_ywc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_dfk.setVisibility(View.VISIBLE);
            iv_zlz.setVisibility(View.INVISIBLE);
            iv_ywc.setVisibility(View.INVISIBLE);
        } else if (lei == zlz) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfk.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zlz.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            tv_ywc.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_dfk.setVisibility(View.INVISIBLE);
            iv_zlz.setVisibility(View.VISIBLE);
            iv_ywc.setVisibility(View.INVISIBLE);
        } else if (lei == ywc) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_dfk.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_zlz.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_ywc.setTextColor(ContextCompat.getColor(getContext(), R.color.zu_lin));
            iv_all.setVisibility(View.INVISIBLE);
            iv_dfk.setVisibility(View.INVISIBLE);
            iv_zlz.setVisibility(View.INVISIBLE);
            iv_ywc.setVisibility(View.VISIBLE);
        }
        // The guard is needed because setCheck can run before initData has built the list helper.
        if (myRefreshPullRecyclerView != null)
            myRefreshPullRecyclerView.refresh();
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("我的租赁");
        headLayout.goBack(getActivity());
    }
}
