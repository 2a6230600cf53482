/*
 * Shows an administrator's paged list of tasks fetched from the "/task/task-list-for-admin"
 * endpoint, with three tabs that filter the list by an integer state. initView binds the tab views
 * and the list, and initData wraps the list in a WxRefreshPullRecyclerView that calls back into
 * getParams for each page request. A tab tap goes onClick → setCheck, which stores the new state,
 * restyles the tabs and refreshes, so the next request carries the new filter. Message type 18
 * from disposeMsg also forces a reload with whatever filter is current.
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
import com.mivivia.adapter.my.gly.AdaGlyQiangxiuguanli;
import com.mivivia.bean.my.TaskListForAdminBean;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.lzy.okgo.model.HttpParams;

/**
 * 管理员  抢修管理
 */
public class FrgGlyQiangxiuguanli extends BaseFragment implements View.OnClickListener {
    /**
     * Created in initData and null before then, which is why disposeMsg and setCheck check it
     * before calling refresh.
     */
    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;    //刷新加载插件
    private LRecyclerView mRecyclerView;
    private AdaGlyQiangxiuguanli adapter;
    private LinearLayout linear_no_delivery, linear_has_delivery, linear_all;
    private TextView tv_no_delivery, tv_has_delivery, tv_all;
    private View iv_no_delivery, iv_has_delivery, iv_all;
    /**
     * Sent as the "state" request parameter on every page load; it starts at 0, the same value as
     * no_delivery, so the first load uses that filter.
     */
    private int state = 0;    //模式
    /**
     * These three are public and not final; setCheck compares against them, so changing one
     * changes both which tab a value highlights and what is sent to the server.
     */
    public int no_delivery = 0;    //待派状态
    public int has_delivery = 1;    //已派
    public int all = -1;    //全部

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_gly_qiangxiuguanli);
    }

    @Override
    public void setHeadLayout(HeadLayout head) {
        super.setHeadLayout(head);
        head.setTitle("抢修管理");
        head.goBack(getActivity());
    }

    /**
     * Only message type 18 is handled; the isAdded check skips the reload when the fragment is not
     * attached to an activity.
     */
    @Override
    public void disposeMsg(int TYPE, Object msg) {
        super.disposeMsg(TYPE, msg);
        switch (TYPE) {
            case 18:        //刷新列表
                if (!isAdded()) return;
                if (myRefreshPullRecyclerView != null) {
                    myRefreshPullRecyclerView.refresh();
                }
                break;
        }
    }

    /**
     * Must run before initData, because initData hands mRecyclerView to the refresh plugin and a
     * null list would fail there.
     */
    @Override
    public void initView() {
        linear_no_delivery = (LinearLayout) findViewById(R.id.linear_no_delivery);
        linear_has_delivery = (LinearLayout) findViewById(R.id.linear_has_delivery);
        linear_all = (LinearLayout) findViewById(R.id.linear_all);
        tv_no_delivery = (TextView) findViewById(R.id.tv_no_delivery);
        tv_has_delivery = (TextView) findViewById(R.id.tv_has_delivery);
        tv_all = (TextView) findViewById(R.id.tv_all);
        iv_no_delivery = findViewById(R.id.iv_no_delivery);
        iv_has_delivery = findViewById(R.id.iv_has_delivery);
        iv_all = findViewById(R.id.iv_all);
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
        linear_no_delivery.setOnClickListener((View.OnClickListener) this);
        linear_has_delivery.setOnClickListener((View.OnClickListener) this);
        linear_all.setOnClickListener((View.OnClickListener) this);
    }

    /**
     * Builds the adapter, binds the plugin to the endpoint and to TaskListForAdminBean for
     * parsing, sets 20 rows per page, registers the parameter callback and then starts the first
     * load.
     */
    @Override
    public void initData() {
        adapter = new AdaGlyQiangxiuguanli(getContext());
        String url = NetUrl.CONNECTURL + "/task/task-list-for-admin";

        myRefreshPullRecyclerView = WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, TaskListForAdminBean.class, url);
        myRefreshPullRecyclerView.setRowNo(20);

        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        //添加参数
        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int page, int rows) {
                return getParams(page, rows);
            }
        });
        myRefreshPullRecyclerView.load();
    }

    /**
     * Puts only the page number and the current state into the request; the rows argument is
     * received but not added here.
     */
    public HttpParams getParams(int page, int rows) {
        HttpParams h = new HttpParams();
        h.put("page", page);
        h.put("state", state);
        return h;
    }

    /**
     * Maps each tab to its state value, for example tapping linear_has_delivery calls setCheck(1),
     * so the following requests send state=1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_no_delivery:/*待派工*/
                setCheck(no_delivery);
                break;
            case R.id.linear_has_delivery:/*已派工*/
                setCheck(has_delivery);
                break;
            case R.id.linear_all:/*全部*/
                setCheck(all);
                break;
        }
    }

    /**
     * The state is stored before the restyling and the refresh, so the reload's getParams call
     * already reads the new value; a value matching none of the three fields still sets the state
     * and refreshes but leaves the tab styling unchanged.
     */
    public void setCheck(int type) {
        this.state = type;
        // Exactly one label gets cyan01 and one indicator becomes VISIBLE; the others get geren
        // and INVISIBLE, which keeps their layout space so the tabs do not shift.
        if (type == no_delivery) {
            tv_no_delivery.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_has_delivery.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_no_delivery.setVisibility(View.VISIBLE);
            iv_has_delivery.setVisibility(View.INVISIBLE);
            iv_all.setVisibility(View.INVISIBLE);
        } else if (type == has_delivery) {
            tv_no_delivery.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_has_delivery.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_no_delivery.setVisibility(View.INVISIBLE);
            iv_has_delivery.setVisibility(View.VISIBLE);
            iv_all.setVisibility(View.INVISIBLE);
        } else if (type == all) {
            tv_no_delivery.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_has_delivery.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            iv_no_delivery.setVisibility(View.INVISIBLE);
            iv_has_delivery.setVisibility(View.INVISIBLE);
            iv_all.setVisibility(View.VISIBLE);
        }
        // Guards a tap that arrives before initData has created the plugin; in that case only the
        // state and styling change.
        if (myRefreshPullRecyclerView != null) {
            myRefreshPullRecyclerView.refresh();
        }
    }
}
