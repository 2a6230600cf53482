/*
 * Shows a paged list of repair tasks fetched from the task-list-for-repair endpoint, filtered by
 * one of five status tabs. create sets the layout, initView finds the tab views and list, and
 * initData wires the list helper to the adapter and the URL before the first load. A tab tap goes
 * through onClick to setCheck, which stores the tab's code in state, recolours the tabs and asks
 * the helper to refresh. getParams reads state at that moment, so the chosen tab becomes the
 * request's state filter. Message 18 from disposeMsg also triggers a refresh.
 */
package com.mivivia.frg.my.td;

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
import com.mivivia.adapter.my.td.AdaQiangxiuduiMianban;
import com.mivivia.bean.my.TaskListForRepairBean;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.lzy.okgo.model.HttpParams;

public class FrgQiangxiuduiMianban  extends BaseFragment implements View.OnClickListener {
    private AdaQiangxiuduiMianban adapter;
    /**
     * Built in initData and null before then, which is why disposeMsg and setCheck test it before
     * calling refresh.
     */
    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;
    private LRecyclerView mRecyclerView;

    /**
     * Each tab has a clickable row, a label and an indicator view; setCheck gives the chosen tab's
     * label the cyan01 colour and shows its indicator, while the other four labels get geren and
     * their indicators are made invisible.
     */
    private LinearLayout linear_all, linear_serving, linear_finish, linear_evaluate, linear_cancel;
    private TextView tv_all, tv_serving, tv_finish, tv_evaluate, tv_cancel;
    private View iv_all, iv_serving, iv_finish, iv_evaluate, iv_cancel;


    /**
     * Current status filter sent with every page request; it starts at -1, the same value as all,
     * so the first load in initData asks for all tasks without setCheck having run.
     */
    private int state = -1;
    /**
     * Status codes that go straight into the state parameter; they are public and not final, and
     * if two ever held the same value, the earlier branch in setCheck would win.
     */
    public int all = -1;
    public int serving = 5;
    public int finish = 2;
    public int evaluate = 3;
    public int cancel = 4;


    @Override
    public void create(Bundle bundle) {
        // Must run before initView, whose findViewById lookups search this layout.
        setContentView(R.layout.frg_qiangxiudui_mianban);
    }

    @Override
    public void disposeMsg(int what, Object object) {
        super.disposeMsg(what, object);
        // message 18 asks the list to reload
        if (what == 18) {
            // A message that arrives while the fragment is not added is ignored, so no refresh
            // starts without an attached fragment.
            if(!isAdded()){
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
        linear_serving = (LinearLayout) findViewById(R.id.linear_serving);
        linear_finish = (LinearLayout) findViewById(R.id.linear_finish);
        linear_evaluate = (LinearLayout) findViewById(R.id.linear_evaluate);
        linear_cancel = (LinearLayout) findViewById(R.id.linear_cancel);

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_serving = (TextView) findViewById(R.id.tv_serving);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        iv_all = findViewById(R.id.iv_all);
        iv_serving = findViewById(R.id.iv_serving);
        iv_finish = findViewById(R.id.iv_finish);
        iv_evaluate = findViewById(R.id.iv_evaluate);
        iv_cancel = findViewById(R.id.iv_cancel);

        // initData hands this view to the list helper, so initView has to run before initData.
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);

        // All five rows share this fragment as listener; onClick tells them apart by view id.
        linear_all.setOnClickListener(this);
        linear_serving.setOnClickListener(this);
        linear_finish.setOnClickListener(this);
        linear_evaluate.setOnClickListener(this);
        linear_cancel.setOnClickListener(this);
    }


    @Override
    public void initData() {
        adapter = new AdaQiangxiuduiMianban(getContext());
        String url = NetUrl.CONNECTURL + "/task/task-list-for-repair";
        // The helper is given the adapter, the bean class and the URL; the returned instance is
        // kept for later refresh calls.
        myRefreshPullRecyclerView = WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, TaskListForRepairBean.class, url);
        // Twenty rows per page are set on the helper, but getParams sends only page and state, not
        // rowNo.
        myRefreshPullRecyclerView.setRowNo(20);
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        // Routing parameter building through getParams means every request the helper makes reads
        // the current state field rather than a copy taken here.
        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int page, int rowNo) {
                return getParams(page, rowNo);
            }
        });
        myRefreshPullRecyclerView.load();
    }


    /**
     * Builds a request from the page number and the current filter, e.g. page 1 after tapping the
     * finish tab gives page=1 and state=2.
     */
    public HttpParams getParams(int page, int rowNo) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("state", state);
        return params;
    }


    @Override
    public void onClick(View v) {
        // Ids other than the five rows match no case and leave the filter unchanged.
        switch (v.getId()) {
            case R.id.linear_all:
                setCheck(all);
                break;
            case R.id.linear_serving:
                setCheck(serving);
                break;
            case R.id.linear_finish:
                setCheck(finish);
                break;
            case R.id.linear_evaluate:
                setCheck(evaluate);
                break;
            case R.id.linear_cancel:
                setCheck(cancel);
                break;
        }
    }

    /**
     * Selects a tab by status code; for example setCheck(finish) sets state to 2, colours only
     * tv_finish cyan01, shows only iv_finish, then refreshes.
     */
    public void setCheck(int tag) {
        // State is stored before the branches, so a code that matches no tab still changes the
        // request filter and still refreshes, while the tab colours stay as they were.
        state = tag;
        if (tag == all) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_serving.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_finish.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_evaluate.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_cancel.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.VISIBLE);
            iv_serving.setVisibility(View.INVISIBLE);
            iv_finish.setVisibility(View.INVISIBLE);
            iv_evaluate.setVisibility(View.INVISIBLE);
            iv_cancel.setVisibility(View.INVISIBLE);
        } else if (tag == serving) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_serving.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_finish.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_evaluate.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_cancel.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_serving.setVisibility(View.VISIBLE);
            iv_finish.setVisibility(View.INVISIBLE);
            iv_evaluate.setVisibility(View.INVISIBLE);
            iv_cancel.setVisibility(View.INVISIBLE);
        } else if (tag == finish) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_serving.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_finish.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_evaluate.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_cancel.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_serving.setVisibility(View.INVISIBLE);
            iv_finish.setVisibility(View.VISIBLE);
            iv_evaluate.setVisibility(View.INVISIBLE);
            iv_cancel.setVisibility(View.INVISIBLE);
        } else if (tag == evaluate) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_serving.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_finish.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_evaluate.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_cancel.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_serving.setVisibility(View.INVISIBLE);
            iv_finish.setVisibility(View.INVISIBLE);
            iv_evaluate.setVisibility(View.VISIBLE);
            iv_cancel.setVisibility(View.INVISIBLE);
        } else if (tag == cancel) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_serving.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_finish.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_evaluate.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_cancel.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            iv_all.setVisibility(View.INVISIBLE);
            iv_serving.setVisibility(View.INVISIBLE);
            iv_finish.setVisibility(View.INVISIBLE);
            iv_evaluate.setVisibility(View.INVISIBLE);
            iv_cancel.setVisibility(View.VISIBLE);
        }
        // Skipped if called before initData; the stored state is then used by the first load
        // instead.
        if (myRefreshPullRecyclerView != null) {
            myRefreshPullRecyclerView.refresh();
        }
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // Sets the screen title and lets the head layout's back control return through the hosting
        // activity.
        headLayout.setTitle("抢修队面板");
        headLayout.goBack(getActivity());
    }

}
