/*
 * Shows a paged list of the user's own tasks from the my-task-list endpoint, filtered by one of
 * five status tabs. create sets the layout, initView finds the tab views and list, and initData
 * builds the list helper with the adapter and URL, then starts the first load. A tap on a tab goes
 * through onClick to setCheck, which stores the tab's code in state, recolours the tabs and
 * refreshes the list. getParams reads state when it runs, so the chosen tab becomes the state
 * filter of the request. disposeMsg refreshes the list on message 18.
 */
package com.mivivia.frg.my.yh;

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
import com.mivivia.adapter.my.yh.AdaWodeBaoxiu;
import com.mivivia.bean.my.MyTaskListBean;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.lzy.okgo.model.HttpParams;

public class FrgWodeBaoxiu extends BaseFragment implements View.OnClickListener {

    private AdaWodeBaoxiu adapter;
    /**
     * Created in initData and null until then; disposeMsg and setCheck check for null before
     * refreshing.
     */
    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;
    private LRecyclerView mRecyclerView;

    /**
     * One clickable row, one label and one indicator per tab; setCheck highlights the chosen tab's
     * label in cyan01 and shows only its indicator, and the others get geren and become invisible.
     */
    private LinearLayout linear_all, linear_wait, linear_accept, linear_serving, linear_finish;
    private TextView tv_all, tv_wait, tv_accept, tv_serving, tv_finish;
    private View iv_all, iv_wait, iv_accept, iv_serving, iv_finish;

    /**
     * The filter sent with each page request; its initial -1 equals all, so the first load in
     * initData requests every status without setCheck being called.
     */
    private int state = -1;
    /**
     * Codes placed directly in the state parameter; because they are public and mutable, giving
     * two the same value would let the earlier branch in setCheck take the tap.
     */
    public int all = -1;
    public int wait = 0;
    public int accept = 1;
    public int finish = 2;
    public int serving = 5;


    @Override
    public void create(Bundle bundle) {
        // The layout must be set before initView searches it with findViewById.
        setContentView(R.layout.frg_wode_baoxiu);
    }

    @Override
    public void disposeMsg(int what, Object object) {
        super.disposeMsg(what, object);
        // message 18 asks the list to reload
        if (what == 18) {
            // Does nothing while the fragment is not added, so no refresh starts without an
            // attached fragment.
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
        linear_wait = (LinearLayout) findViewById(R.id.linear_wait);
        linear_accept = (LinearLayout) findViewById(R.id.linear_accept);
        linear_serving = (LinearLayout) findViewById(R.id.linear_serving);
        linear_finish = (LinearLayout) findViewById(R.id.linear_finish);

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_wait = (TextView) findViewById(R.id.tv_wait);
        tv_accept = (TextView) findViewById(R.id.tv_accept);
        tv_serving = (TextView) findViewById(R.id.tv_serving);
        tv_finish = (TextView) findViewById(R.id.tv_finish);

        iv_all = findViewById(R.id.iv_all);
        iv_wait = findViewById(R.id.iv_wait);
        iv_accept = findViewById(R.id.iv_accept);
        iv_serving = findViewById(R.id.iv_serving);
        iv_finish = findViewById(R.id.iv_finish);

        // Used by initData to build the list helper, so initView must come first.
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);

        // The five rows share one listener, and onClick distinguishes them by view id.
        linear_all.setOnClickListener(this);
        linear_wait.setOnClickListener(this);
        linear_accept.setOnClickListener(this);
        linear_serving.setOnClickListener(this);
        linear_finish.setOnClickListener(this);
    }


    @Override
    public void initData() {
        adapter = new AdaWodeBaoxiu(getContext());
        String url = NetUrl.CONNECTURL + "/task/my-task-list";
        // Keeps the helper returned for this adapter, bean class and URL so later refresh calls
        // reuse it.
        myRefreshPullRecyclerView = WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, MyTaskListBean.class, url);
        // The helper is told twenty rows per page, though getParams puts only page and state in
        // the request.
        myRefreshPullRecyclerView.setRowNo(20);
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        // Because parameters come from getParams on demand, each request the helper makes uses the
        // state value current at that moment.
        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int page, int rowNo) {
                return getParams(page, rowNo);
            }
        });
        myRefreshPullRecyclerView.load();
    }


    /**
     * Builds the request from the page and the current filter, e.g. page 2 after tapping the
     * accept tab gives page=2 and state=1.
     */
    public HttpParams getParams(int page, int rowNo) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("state", state);
        return params;
    }


    @Override
    public void onClick(View v) {
        // Any other id falls through every case and leaves state untouched.
        switch (v.getId()) {
            case R.id.linear_all:
                setCheck(all);
                break;
            case R.id.linear_wait:
                setCheck(wait);
                break;
            case R.id.linear_accept:
                setCheck(accept);
                break;
            case R.id.linear_serving:
                setCheck(serving);
                break;
            case R.id.linear_finish:
                setCheck(finish);
                break;
        }
    }

    /**
     * Selects a tab by status code; setCheck(wait) sets state to 0, turns only tv_wait cyan01,
     * shows only iv_wait and refreshes the list.
     */
    public void setCheck(int tag) {
        // Assigned before the branch chain, so a code matching no tab still becomes the filter and
        // triggers a refresh, while the tab colours stay unchanged.
        state = tag;
        if (tag == all) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_wait.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_accept.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_serving.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_finish.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.VISIBLE);
            iv_wait.setVisibility(View.INVISIBLE);
            iv_accept.setVisibility(View.INVISIBLE);
            iv_serving.setVisibility(View.INVISIBLE);
            iv_finish.setVisibility(View.INVISIBLE);
        } else if (tag == wait) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_wait.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_accept.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_serving.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_finish.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_wait.setVisibility(View.VISIBLE);
            iv_accept.setVisibility(View.INVISIBLE);
            iv_serving.setVisibility(View.INVISIBLE);
            iv_finish.setVisibility(View.INVISIBLE);
        } else if (tag == accept) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_wait.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_accept.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_serving.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_finish.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_wait.setVisibility(View.INVISIBLE);
            iv_accept.setVisibility(View.VISIBLE);
            iv_serving.setVisibility(View.INVISIBLE);
            iv_finish.setVisibility(View.INVISIBLE);
        } else if (tag == serving) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_wait.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_accept.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_serving.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            tv_finish.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            iv_all.setVisibility(View.INVISIBLE);
            iv_wait.setVisibility(View.INVISIBLE);
            iv_accept.setVisibility(View.INVISIBLE);
            iv_serving.setVisibility(View.VISIBLE);
            iv_finish.setVisibility(View.INVISIBLE);
        } else if (tag == finish) {
            tv_all.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_wait.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_accept.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_serving.setTextColor(ContextCompat.getColor(getContext(), R.color.geren));
            tv_finish.setTextColor(ContextCompat.getColor(getContext(), R.color.cyan01));
            iv_all.setVisibility(View.INVISIBLE);
            iv_wait.setVisibility(View.INVISIBLE);
            iv_accept.setVisibility(View.INVISIBLE);
            iv_serving.setVisibility(View.INVISIBLE);
            iv_finish.setVisibility(View.VISIBLE);
        }
        // Before initData this is skipped, and the stored state is picked up by the first load.
        if (myRefreshPullRecyclerView != null) {
            myRefreshPullRecyclerView.refresh();
        }
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // Sets the title and lets the back control in the head layout return through the hosting
        // activity.
        headLayout.setTitle("我的报修");
        headLayout.goBack(getActivity());
    }

}
