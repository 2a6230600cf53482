/*
 * Wires an LRecyclerView to paged network loading through a PostSimpleRecyclerView. The
 * constructor and setters only record settings: adapter, item class, url, layout manager, header
 * and footer views, colours and footer hint texts. load() then passes all of them to a new
 * PostSimpleRecyclerView in one pass. For each page, the request parameters come from the
 * OnGetMyUrlListener. Each JSON reply comes back through the message callback, which passes the
 * reply's "data" array to initData. So load() must run before any method that uses
 * simpleRecyclerView directly.
 */
package com.mivivia.view.main;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.mivivia.F;
import com.mivivia.R;
import com.lzy.okgo.model.HttpParams;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WxRefreshPullRecyclerView {



    private Activity activity;
    private LRecyclerView mRecyclerView;
    private int pageNo = 0;//第一页 默认从0开始
    /**
     * Handed to PostSimpleRecyclerView only inside load(); setRowNo after load() changes this
     * field but not the running list.
     */
    private int rowNo = 10;
    private String url;
    private PostSimpleRecyclerView simpleRecyclerView;

    private View headerView;
    private View footerView;
    private RecyclerView.LayoutManager layoutManager;
    private ListBaseAdapter<?> adapter;
    private Class<?> ItemCls;

    /**
     * Colour resource ids for the header and footer, applied once in load(); later calls to the
     * colour setters take effect only on the next load().
     */
    private int header_indicatorColor = R.color.colorAccent;
    private int header_hintColor = R.color.B4;
    private int header_backgroundColor = R.color.bj_bai;

    private int footer_indicatorColor = R.color.colorAccent;
    private int footer_hintColor = R.color.B4;
    private int footer_backgroundColor = R.color.bj_bai;
    /**
     * Footer texts for loading, end of data and network failure, passed to setFooterViewHint in
     * load().
     */
    private String loading = "拼命加载中";
    private String noMore = "已经加载全部数据";
    private String noNetWork = "网络不给力啊，点击再试一次吧";

    public static WxRefreshPullRecyclerView init(Activity activity, LRecyclerView mRecycle, ListBaseAdapter<?> adapter, Class<?> itemCls, String url){
        return new WxRefreshPullRecyclerView(activity,mRecycle, adapter,itemCls, url);
    }

    public WxRefreshPullRecyclerView(Activity activity, LRecyclerView mRecycle, ListBaseAdapter<?> adapter, Class<?> itemCls, String url){
        this.activity = activity;
        this.mRecyclerView = mRecycle;
        this.adapter = adapter;
        this.ItemCls = itemCls;
        this.url = url;


    }

    /**
     * Each call builds a fresh PostSimpleRecyclerView and re-registers every callback, replacing
     * the previous instance held in simpleRecyclerView.
     */
    public void load() {
        simpleRecyclerView = new PostSimpleRecyclerView(activity, mRecyclerView, url, ItemCls);
        simpleRecyclerView.setRowNo(rowNo);
        // With no manager set, the list falls back to a vertical LinearLayoutManager, and it is
        // kept for later loads.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(activity);
        }
        simpleRecyclerView.setLayoutManager(layoutManager);
        // The listener field is read at request time, so setOnGetMyUrlListener may be called after
        // load(); with no listener the parameters are null.
        simpleRecyclerView.setGetUrl(new IWxGetUrl() {
            @Override
            public HttpParams getWxUrl(int pageNo, int rowNo) {
                if (onGetMyUrlListener != null) {
                    return onGetMyUrlListener.OnGetMyUrl(pageNo, rowNo);
                }
                return null;
            }
        });
        simpleRecyclerView.setHeaderViewColor(header_indicatorColor, header_hintColor, header_backgroundColor);
        simpleRecyclerView.setFooterViewColor(footer_indicatorColor, footer_hintColor, footer_backgroundColor);
        simpleRecyclerView.setFooterViewHint(loading, noMore, noNetWork);
        simpleRecyclerView.setAdapter(adapter);

        if (headerView != null) {
            simpleRecyclerView.addHeader(headerView);
        }
        if (footerView != null) {
            simpleRecyclerView.addFooter(footerView);
        }
        simpleRecyclerView.setOnGetMsgListener(new PostSimpleRecyclerView.OnGetMsgListener() {
            @Override
            public void getMsgListner(JSONObject object, int pageNo) {
                // initData gets 1 and the page's array when F.isDataCorrect accepts the reply,
                // otherwise 3 and null.
                if (F.isDataCorrect(activity, object)) {
                    JSONArray array = object.optJSONArray("data");
                    // A reply without a "data" array is treated as an empty page, so initData
                    // never gets a null array on the accepted path.
                    if (array == null) {
                        array = new JSONArray();
                    }
                    simpleRecyclerView.initData(1, pageNo, array);
                    Log.e("data",""+array.toString());
                } else {
                    simpleRecyclerView.initData(3, pageNo, null);
                }
            }
        });
        // The first-load and refresh callbacks check their listener each time they fire, so
        // listeners set after load() are still reached.
        simpleRecyclerView.setOnFirstLoadListener(new PostSimpleRecyclerView.OnFirstLoadListener() {
            @Override
            public void onFirstLoad(int pageNo) {
                if (onFirstLoadListener != null) {
                    onFirstLoadListener.onFirstLoad(pageNo);
                }
            }
        });
        simpleRecyclerView.setOnMyRefreshListener(new PostSimpleRecyclerView.OnMyRefreshListener() {
            @Override
            public void onMyRefresh() {
                if (onMyRefreshListener != null) {
                    onMyRefreshListener.onMyRefresh();
                }
            }
        });
    }

    /**
     * This and the delegating methods below without a null check need load() first; before it
     * simpleRecyclerView is null and the call throws NullPointerException.
     */
    public List<Object> getDataList() {
        return simpleRecyclerView.getDataList();
    }
    public void setDataList(Collection<Object> collection) {
        simpleRecyclerView.setDataList(collection);
    }
    public void notifyDataSetChanged(){
        simpleRecyclerView.notifyDataSetChanged();
    }
    /**
     * Does nothing before load().
     */
    public void refresh() {
        if (simpleRecyclerView!=null){
            simpleRecyclerView.refresh();
        }
    }

    /**
     * Stored so the next load() uses it, and applied at once if the list already exists.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (simpleRecyclerView!=null){
            simpleRecyclerView.setLayoutManager(layoutManager);
        }
    }

    public void setAdapter(ListBaseAdapter adapter) {
        this.adapter = adapter;
        simpleRecyclerView.setAdapter(adapter);
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        simpleRecyclerView.setPageNo(pageNo);
    }

    /**
     * Only stored, so it must be set before load() to affect paging.
     */
    public WxRefreshPullRecyclerView setRowNo(int rowNo) {
        this.rowNo = rowNo;
        return this;
    }

    /**
     * Remembered for load() and added immediately if already loaded; passing null clears the
     * stored view but leaves any header already added.
     */
    public WxRefreshPullRecyclerView addHeader(View view) {
        this.headerView = view;
        if (view != null && simpleRecyclerView != null) {
            simpleRecyclerView.addHeader(view);
        }
        return this;
    }

    public WxRefreshPullRecyclerView addFooter(View view) {
        this.footerView = view;
        if (view != null && simpleRecyclerView != null) {
            simpleRecyclerView.addFooter(view);
        }
        return this;
    }


    /**
     * The stored headerView is kept, so a later load() adds it again.
     */
    public void removeHeader() {
        simpleRecyclerView.removeHeader();
    }

    public void removeFooter() {
        simpleRecyclerView.removeFooter();
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        this.header_indicatorColor = indicatorColor;
        this.header_hintColor = hintColor;
        this.header_backgroundColor = backgroundColor;
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        this.footer_indicatorColor = indicatorColor;
        this.footer_hintColor = hintColor;
        this.footer_backgroundColor = backgroundColor;
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        this.loading = loading;
        this.noMore = noMore;
        this.noNetWork = noNetWork;
    }


    public interface OnGetMyUrlListener {
        HttpParams OnGetMyUrl(int pageNo, int rowNo);
    }

    private OnGetMyUrlListener onGetMyUrlListener;

    public void setOnGetMyUrlListener(OnGetMyUrlListener onGetMyUrlListener) {
        this.onGetMyUrlListener = onGetMyUrlListener;
    }

    public interface OnFirstLoadListener {
        void onFirstLoad(int pageNo);
    }

    private OnFirstLoadListener onFirstLoadListener;

    public void setOnFirstLoadListener(OnFirstLoadListener onFirstLoadListener) {
        this.onFirstLoadListener = onFirstLoadListener;
    }

    public interface OnMyRefreshListener {
        void onMyRefresh();
    }

    private OnMyRefreshListener onMyRefreshListener;

    public void setOnMyRefreshListener(OnMyRefreshListener onMyRefreshListener) {
        this.onMyRefreshListener = onMyRefreshListener;
    }
}
