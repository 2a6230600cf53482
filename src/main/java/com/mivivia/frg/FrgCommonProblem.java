/*
 * Shows a paged, pull-to-refresh list of questions from the "/user/question-list" endpoint, with a
 * header view above the rows. create sets the layout, initView finds the recycler view, and
 * initData wraps it in a WxRefreshPullRecyclerView with the AdaCommonProblem adapter and
 * QuestionListBean as the row type. initData then starts the first load. For each page the wrapper
 * asks the listener for request parameters, which getParams supplies. A message with code 18
 * received in disposeMsg reloads the list.
 */
package com.mivivia.frg;

import android.os.Bundle;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.net.NetUrl;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.adapter.my.AdaCommonProblem;
import com.mivivia.bean.my.QuestionListBean;
import com.mivivia.view.main.WxRefreshPullRecyclerView;
import com.mivivia.view.my.CommonProblemHeaderView;
import com.lzy.okgo.model.HttpParams;

public class FrgCommonProblem extends BaseFragment {

    private LRecyclerView mRecyclerView;
    private AdaCommonProblem adapter;
    private WxRefreshPullRecyclerView myRefreshPullRecyclerView;
    private CommonProblemHeaderView headerView;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_wode_xuqiu);
    }

    @Override
    public void disposeMsg(int what, Object obj) {
        super.disposeMsg(what, obj);
        // Code 18 asks for a reload. The isAdded check skips it while the fragment is detached,
        // and the null check covers a message that arrives before initData has built the wrapper.
        if (what == 18) {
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
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    public void initData() {
        adapter = new AdaCommonProblem(getContext());
        String url = NetUrl.CONNECTURL + "/user/question-list";
        // Depends on mRecyclerView found in initView, so initView has to run before initData.
        myRefreshPullRecyclerView = WxRefreshPullRecyclerView.init(getActivity(), mRecyclerView, adapter, QuestionListBean.class, url);
        // Twenty rows are set as the page size here, but getParams sends only the page number, not
        // this row count.
        myRefreshPullRecyclerView.setRowNo(20);
        headerView = new CommonProblemHeaderView(getActivity());
        myRefreshPullRecyclerView.addHeader(headerView);
        myRefreshPullRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);
        myRefreshPullRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.B4, R.color.bj_hui);

        // The wrapper calls this listener for every page it fetches and uses the HttpParams it
        // returns as the request parameters.
        myRefreshPullRecyclerView.setOnGetMyUrlListener(new WxRefreshPullRecyclerView.OnGetMyUrlListener() {
            @Override
            public HttpParams OnGetMyUrl(int pageNo, int rowNo) {
                return FrgCommonProblem.this.getParams(pageNo, rowNo);
            }
        });

        // Starts the first fetch only after the listener is registered, so even page one is built
        // through getParams.
        myRefreshPullRecyclerView.load();

    }

    /**
     * Builds the query for one page by putting only pageNo under "page". The rowNo argument is
     * accepted but not sent.
     */
    public HttpParams getParams(int pageNo, int rowNo) {
        HttpParams params = new HttpParams();
        // The empty boolean array passes no replace flag to OkGo's put, so the library's default
        // applies.
        params.put("page", pageNo, new boolean[0]);
        return params;
    }


    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("常见问题");
        headLayout.goBack(getActivity());

    }
}
