/*
 * Drives a paged, pull-to-refresh list: it posts one request per page, hands the JSON reply to a
 * caller listener, and turns the array the caller parses out of it into list items. A reply flows
 * from getData to OnGetMsgListener to initData, which fills the oneTotal buffer with Gson objects
 * of the item class and posts the request type to PreviewHandler. The handler appends that buffer
 * to the adapter, clearing the list first on refresh, and arms a retry when a load-more fails.
 * Page number, loaded count and first-load flag are shared by the first-load, refresh, load-more
 * and retry paths.
 */
package com.mivivia.view.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.interfaces.OnLoadMoreListener;
import com.zenrilin.lrecyclerview.interfaces.OnNetWorkErrorListener;
import com.zenrilin.lrecyclerview.interfaces.OnRefreshListener;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.zenrilin.utils.Utils;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过Post请求获取Json数组展示到RecyclerView上
 * setTotalCount(int num)设置总数,OnGetMsgListener处理返回数据,处理后调用initData()
 * 创建adapter要处理数据，传入一个封装好的ListBaseAdapter
 */

public class PostSimpleRecyclerView {

    /**
     * Parsed items of the latest reply; initData fills it and the handler's addItems drains it
     * into the adapter.
     */
    private ArrayList<Object> oneTotal = new ArrayList<>();        //本次请求解析出的数据
    private Activity activity;
    private LRecyclerView mRecyclerView;
    private ListBaseAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private PreviewHandler mHandler;

    public static final int LOAD_SUCCESS = 0x1;
    public static final int LOGIN_TIME_OUT = 0x2;
    public static final int LOAD_FAILURE = 0x3;

    /**
     * Zero-based page index passed to IWxGetUrl; refresh resets it to 0 and each load-more raises
     * it by one before the count check.
     */
    private int pageNo = 0;
    private int rowNo = 10;
    /**
     * Both counters belong to this instance, so setTotalCount on one list
     * changes the limit for that list only.
     */
    private int TOTAL_COUNTER = 10000; //总共的数量
    /**
     * Items appended since the last refresh; compared with TOTAL_COUNTER to decide whether another
     * page is requested.
     */
    private int mCurrentCounter = 0;   //已经加载数多少
    /**
     * While true, getData shows the progress dialog and initData reports the page size to
     * OnFirstLoadListener; initData clears it and refresh sets it again.
     */
    private boolean firstLoad = true;        //是否是第一次加载
    private KProgressHUD hud; //加载进度框

    private String url;
    private Class<?> ItemCls;

    /**
     * These request types also serve as Handler message codes, separate from the LOAD_* result
     * codes given to initData.
     */
    private static final int LoardMore = 2;
    private static final int ReFresh = 1;
    private static final int FIRST_LOAD = 0;
    private static final int LoardMore_NetWorkError = 3;

    private int header_indicatorColor = R.color.colorAccent;
    private int header_hintColor = R.color.B4;
    private int header_backgroundColor = R.color.bj_bai;
    private int footer_indicatorColor = R.color.colorAccent;
    private int footer_hintColor = R.color.B4;
    private int footer_backgroundColor = R.color.bj_bai;

    private String loading = "拼命加载中";
    private String noMore = "已经加载全部数据";
    private String noNetWork = "网络不给力啊，点击再试一次吧";

    private IWxGetUrl iWxGetUrl;   //获取请求参数
    /**
     * Kept between calls: without an IWxGetUrl it stays as last set (null at start), and a null
     * value ends paging on load-more.
     */
    HttpParams httpParams = null;

    /**
     * @param activity     Activity参数
     * @param mRecyclerView RecyclerView控件
     *                     Class<?> ItemCls:Json对应的类型
     */
    public PostSimpleRecyclerView(Activity activity, LRecyclerView mRecyclerView, Class<?> cls) {
        this.activity = activity;
        this.mRecyclerView = mRecyclerView;
        this.url = url;
        ItemCls = cls;                 //Json数据绑定的类
        mHandler = new PreviewHandler();
    }


    public PostSimpleRecyclerView(Activity activity, LRecyclerView mRecyclerView, String myUrl, Class<?> cls) {
        this.activity = activity;
        this.mRecyclerView = mRecyclerView;
        this.url = myUrl;                  //请求地址
        ItemCls = cls;                 //Json数据绑定的类
        mHandler = new PreviewHandler();
    }

    /**
     * Call this last, after the layout manager, colours and hints are set, because
     * initLRecyclerView applies them here and starts the first request at once.
     */
    public void setAdapter(ListBaseAdapter adapter) {
        this.adapter = adapter;
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        initLRecyclerView();
    }

    /**
     * Header and footer methods work only after setAdapter, which creates mLRecyclerViewAdapter.
     */
    public void addHeader(View view) {
        mLRecyclerViewAdapter.addHeaderView(view);
    }

    public void removeHeader() {
        mLRecyclerViewAdapter.removeHeaderView();
    }

    public void addFooter(View view) {
        mLRecyclerViewAdapter.addFooterView(view);
    }

    public void removeFooter() {
        mLRecyclerViewAdapter.removeFooterView();
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public void setTotalCount(int count) {
        this.TOTAL_COUNTER = count;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 初始化LRecyclerView并加载首页数据
     */
    private void initLRecyclerView() {
        // With no layout manager given, a vertical LinearLayoutManager is used.
        mRecyclerView.setLayoutManager(layoutManager == null ? new LinearLayoutManager(activity) : layoutManager);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置下拉刷新箭头
        mRecyclerView.setLoadingMoreProgressStyle(22);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page, count and first-load flag makes the reply replace the whole list
                // and brings the progress dialog back.
                pageNo = 0;
                mCurrentCounter = 0;
                firstLoad = true;
                Log.e("刷新", "刷新");
                getData(ReFresh);
                if (onMyRefreshListener != null) {
                    onMyRefreshListener.onMyRefresh();
                }
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised even when the limit is reached. Example: total 25 with pages
                // of 10: after 10 and 20 items, if the third page returns 5, the count is 25, so
                // the next call finds 25 < 25 false and marks no more.
                pageNo++;
                if (mCurrentCounter < TOTAL_COUNTER) {
                    Log.e("加载更多", "加载更多");
                    getData(LoardMore);
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mRecyclerView.setHeaderViewColor(header_indicatorColor, header_hintColor, header_backgroundColor);
        mRecyclerView.setFooterViewColor(footer_indicatorColor, footer_hintColor, footer_backgroundColor);
        mRecyclerView.setFooterViewHint(loading, noMore, noNetWork);
        Log.e("初始化数据", "初始化数据");
        // The first request starts from a zero count and page index pageNo, which is 0 unless
        // setPageNo changed it.
        mCurrentCounter = 0;
        getData(FIRST_LOAD);
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }

    /**
     * 设置下拉刷新头部的颜色
     */
    public void setHeaderViewColor(int header_indicatorColor, int header_hintColor, int header_backgroundColor) {
        this.header_indicatorColor = header_indicatorColor;
        this.header_hintColor = header_hintColor;
        this.header_backgroundColor = header_backgroundColor;
    }

    /**
     * 设置加载更多底部的颜色
     */
    public void setFooterViewColor(int footer_indicatorColor, int footer_hintColor, int footer_backgroundColor) {
        this.footer_indicatorColor = footer_indicatorColor;
        this.footer_hintColor = footer_hintColor;
        this.footer_backgroundColor = footer_backgroundColor;

    }

    /**
     * 设置上拉加载的提醒
     */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        this.loading = loading;
        this.noMore = noMore;
        this.noNetWork = noNetWork;
    }

    /**
     * 返回数据
     */
    public List<Object> getDataList() {
        return adapter.getDataList();
    }

    public void setDataList(Collection<Object> list) {
        adapter.setDataList(list);
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    private void addItems(ArrayList<Object> list) {
        adapter.addAll(list);
        mCurrentCounter += list.size();
        // emptied once added, so a later message without a new page adds nothing
        list.clear();
    }

    private void getData(final int requestType) {

        // The dialog is built once and reused on later first loads, such as after a refresh.
        if (firstLoad) {
            if (hud == null)
                hud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("加载中...").setCancellable(true).show();
            else
                hud.show();
        }

        if (iWxGetUrl != null) {
            httpParams = iWxGetUrl.getWxUrl(pageNo, rowNo);
        }

        // A load-more with no parameters means there is no next page, so the footer shows the end
        // instead of posting.
        if (httpParams == null && requestType == LoardMore) {
            mRecyclerView.setNoMore(true);
            return;
        }

        // On success, the JSON goes to OnGetMsgListener only if F.isDataCorrect accepts it; that
        // listener must be set before the reply arrives and must call initData for the list to
        // change.
        WxPostToGetJson.instancePost(activity, "", url, httpParams
        ).setProgressVisible(false)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean b, String s, JSONObject json) {
                        if (b) {
                            if (F.isDataCorrect(activity, json))
                                onGetMsgListener.getMsgListner(json, requestType);
                        } else {
                            // A failed load-more gets its own message so the footer can offer a
                            // retry. Other failures reuse the request type; the handler appends
                            // nothing, since each page is emptied once added.
                            if (requestType == LoardMore) {
                                mHandler.sendEmptyMessage(LoardMore_NetWorkError);
                            } else {
                                mHandler.sendEmptyMessage(requestType);
                            }
                        }
                        // The dialog is dismissed whether the request succeeded or not.
                        if (hud != null)
                            hud.dismiss();

                    }
                }).post();

    }

    /***
     * 处理请求结果并通知列表更新
     * @param errorCode  结果类型
     * @param type 本次请求类型
     * @param jArray   解析后的Json数据数组
     */
    public void initData(int errorCode, int type, JSONArray jArray) {
        // Only LOAD_SUCCESS fills the buffer; other codes show a toast and leave it empty, so the
        // handler still completes the load without adding items, and on a refresh the list is
        // still cleared.
        switch (errorCode) {
            case LOAD_SUCCESS:
                // A null array skips parsing; the buffer was already emptied by addItems, so
                // nothing is appended.
                if (jArray == null) break;

                if (oneTotal == null) {
                    oneTotal = new ArrayList<Object>();
                } else {
                    oneTotal.clear();
                }

                for (int i = 0; i < jArray.length(); i++) {
                    Gson o = new Gson();

                    Object mOject = null;
                    // An item that cannot be read is added as null, keeping the buffer aligned
                    // with the array.
                    try {
                        mOject = o.fromJson(jArray.get(i).toString(), ItemCls);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    oneTotal.add(mOject);
                }

                // Reports the item count of the first page, or of the first page after a refresh,
                // before firstLoad is cleared below.
                if (firstLoad && onFirstLoadListener != null) {
                    onFirstLoadListener.onFirstLoad(jArray.length());
                }
                break;

            case LOGIN_TIME_OUT:

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(activity, "登录超时");
                    }
                });

                break;
            case LOAD_FAILURE:

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(activity, "数据异常");
                    }
                });
                break;
        }
        firstLoad = false;
        // Posting the request type moves the list update onto the handler's thread, the one whose
        // looper was current when this object was built.
        mHandler.sendEmptyMessage(type);
    }

    /**
     * Maps each request type to a list update; these run in order on the handler's looper, after
     * initData has filled oneTotal.
     */
    private class PreviewHandler extends Handler {
        PreviewHandler() {}

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // No break: a refresh clears the list and then falls through to append the new
                // page.
                case ReFresh:
                    adapter.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    // 清空后继续添加新数据
                case FIRST_LOAD:
                case LoardMore:
                    addItems(oneTotal);
                    mRecyclerView.refreshComplete(rowNo);
                    break;
                // The footer's retry calls getData(LoardMore) for the same pageNo, since
                // onLoadMore already raised it before the failed request.
                case LoardMore_NetWorkError:
                    mRecyclerView.refreshComplete(rowNo);
                    mLRecyclerViewAdapter.notifyDataSetChanged();

                    mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                        @Override
                        public void reload() {
                            Log.e("网络错误", "网络错误");
                            getData(LoardMore);
                        }
                    });
                    break;

            }
        }
    }

    /**
     * Returns this so it can be chained after the constructor; set it before setAdapter so the
     * first request has parameters.
     */
    public PostSimpleRecyclerView setGetUrl(IWxGetUrl gerUrl) {
        this.iWxGetUrl = gerUrl;
        return this;
    }

    private OnGetMsgListener onGetMsgListener;
    private OnFirstLoadListener onFirstLoadListener;
    private OnMyRefreshListener onMyRefreshListener;

    public void setOnGetMsgListener(OnGetMsgListener i) {
        onGetMsgListener = i;
    }

    public void setOnFirstLoadListener(OnFirstLoadListener i) {
        this.onFirstLoadListener = i;
    }

    public void setOnMyRefreshListener(OnMyRefreshListener i) {
        onMyRefreshListener = i;
    }

    /**
     * Receives the array length of the first page after start or refresh.
     */
    public interface OnFirstLoadListener {
        void onFirstLoad(int jSONArray_length);
    }

    /**
     * Receives each accepted reply with its request type; the implementation extracts the array
     * and passes the same type on to initData.
     */
    public interface OnGetMsgListener {
        void getMsgListner(JSONObject json, int requestType);
    }

    public interface OnMyRefreshListener {
        void onMyRefresh();
    }
}
