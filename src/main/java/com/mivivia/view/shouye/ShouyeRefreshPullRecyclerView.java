/*
 * Sets up and drives a paged, pull-to-refresh article list through a PostSimpleRecyclerView built
 * on the given LRecyclerView. Setup happens in two phases: the setters store the layout manager,
 * colors, hint texts, header and footer in fields, and load() creates the PostSimpleRecyclerView
 * and applies all of them at once. Request parameters, first-load events and refresh events are
 * forwarded to caller listeners. Those listeners are looked up only when each callback runs, so
 * they may be set before or after load(). Each response is unwrapped to data.article_list and
 * handed back to the PostSimpleRecyclerView for display.
 */
package com.mivivia.view.shouye;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.view.main.IWxGetUrl;
import com.mivivia.view.main.PostSimpleRecyclerView;
import com.lzy.okgo.model.HttpParams;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShouyeRefreshPullRecyclerView {

    private PostSimpleRecyclerView simpleRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Activity activity;
    /**
     * rowNo is the page size passed to PostSimpleRecyclerView in load(): 10 unless setRowNo is
     * called first. pageNo is only forwarded by setPageNo.
     */
    private int pageNo = 0, rowNo = 10;
    private LRecyclerView mRecyclerView;
    private ListBaseAdapter<?> adapter;
    private Class<?> ItemCls;
    private String url;
    private View headerView, footerView;


    public ShouyeRefreshPullRecyclerView(Activity activity, LRecyclerView mRecyclerView,
                                         ListBaseAdapter<?> adapter, Class<?> itemCls, String url) {
        this.activity = activity;
        this.mRecyclerView = mRecyclerView;
        this.adapter = adapter;
        this.ItemCls = itemCls;
        this.url = url;
    }

    public static ShouyeRefreshPullRecyclerView init(Activity activity, LRecyclerView mRecyclerView,
                                                     ListBaseAdapter<?> adapter, Class<?> itemCls, String url) {
        return new ShouyeRefreshPullRecyclerView(activity, mRecyclerView, adapter, itemCls, url);
    }

    /**
     * Each call builds a new PostSimpleRecyclerView from the stored fields. Colors, hints, rowNo,
     * header and footer take effect here only if they were set before this call.
     */
    public void load() {
        simpleRecyclerView = new PostSimpleRecyclerView(activity, mRecyclerView, url, ItemCls);
        simpleRecyclerView.setRowNo(rowNo);

        // Falls back to a vertical LinearLayoutManager only when no layout manager was supplied
        // through setLayoutManager.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(activity);
        }
        simpleRecyclerView.setLayoutManager(layoutManager);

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
            public void getMsgListner(JSONObject jsonObject, int pageNo) {
                // An accepted response passes data.article_list to initData with mode 1. A missing
                // array is replaced by an empty one, so initData always receives a list in that
                // mode. A response that F.isDataCorrect rejects goes to initData with mode 3 and
                // no data.
                if (F.isDataCorrect(activity, jsonObject)) {
                    JSONArray arr = jsonObject.optJSONObject("data").optJSONArray("article_list");
                    if (arr == null) {
                        arr = new JSONArray();
                    }
                    simpleRecyclerView.initData(1, pageNo, arr);
                    Log.e("data", "" + arr.toString());
                } else {
                    simpleRecyclerView.initData(3, pageNo, null);
                }
            }
        });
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
     * This method, setDataList, notifyDataSetChanged, setAdapter, setPageNo, removeHeader and
     * removeFooter all dereference simpleRecyclerView directly. They therefore need load() to have
     * run first.
     */
    public List<Object> getDataList() {
        return simpleRecyclerView.getDataList();
    }

    public void setDataList(Collection<Object> list) {
        simpleRecyclerView.setDataList(list);
    }

    public void notifyDataSetChanged() {
        simpleRecyclerView.notifyDataSetChanged();
    }

    /**
     * Does nothing before load(); unlike the delegates above, it checks for null.
     */
    public void refresh() {
        if (simpleRecyclerView != null) {
            simpleRecyclerView.refresh();
        }

    }

    /**
     * Kept in the field so a later load() reuses it, and applied immediately if the list already
     * exists.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (simpleRecyclerView != null) {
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
     * Only read in load(), so it must be called before load() to change the page size.
     */
    public ShouyeRefreshPullRecyclerView setRowNo(int rowNo) {
        this.rowNo = rowNo;
        return this;
    }

    /**
     * The view is remembered so that load() adds it to a newly built list; if the list already
     * exists, it is also added immediately. Passing null clears the remembered view without
     * removing one that was already added.
     */
    public ShouyeRefreshPullRecyclerView addHeader(View v) {
        this.headerView = v;
        if (v != null && simpleRecyclerView != null) {
            simpleRecyclerView.addHeader(v);
        }
        return this;
    }

    public ShouyeRefreshPullRecyclerView addFooter(View v) {
        this.footerView = v;
        if (v != null && simpleRecyclerView != null) {
            simpleRecyclerView.addFooter(v);
        }
        return this;
    }

    public void removeHeader() {
        simpleRecyclerView.removeHeader();
    }

    public void removeFooter() {
        simpleRecyclerView.removeFooter();
    }

    /**
     * Color resource ids applied in load(). setHeaderViewColor and setFooterViewColor only change
     * these fields, so they must be called before load() to take effect.
     */
    private int header_indicatorColor = R.color.colorAccent, header_hintColor = R.color.B4, header_backgroundColor = R.color.bj_bai;
    private int footer_indicatorColor = R.color.colorAccent, footer_hintColor = R.color.B4, footer_backgroundColor = R.color.bj_bai;

    /**
     * 设置 头部刷新控件的箭头颜色、提示消息字体颜色、背景色;
     *
     * @param header_indicatorColor （箭头颜色）
     * @param header_hintColor      （提示消息字体颜色）
     * @param header_backgroundColor （背景色）
     */
    public void setHeaderViewColor(int header_indicatorColor, int header_hintColor, int header_backgroundColor) {
        this.header_indicatorColor = header_indicatorColor;
        this.header_hintColor = header_hintColor;
        this.header_backgroundColor = header_backgroundColor;
    }

    /**
     * 设置 底部刷新控件的箭头颜色、提示消息字体颜色、背景色;
     *
     * @param footer_indicatorColor （箭头颜色）
     * @param footer_hintColor      （提示消息字体颜色）
     * @param footer_backgroundColor （背景色）
     */
    public void setFooterViewColor(int footer_indicatorColor, int footer_hintColor, int footer_backgroundColor) {
        this.footer_indicatorColor = footer_indicatorColor;
        this.footer_hintColor = footer_hintColor;
        this.footer_backgroundColor = footer_backgroundColor;
    }

    /**
     * Footer hint texts applied in load(). setFooterViewHint likewise has to come before load() to
     * take effect.
     */
    private String loading = "拼命加载中", noMore = "已经加载全部数据", noNetWork = "网络不给力啊，点击再试一次吧";

    /**
     * 设置 底部刷新控件的提示消息
     *
     * @param loading    （正在拼命加载）
     * @param noMore     （已经加载全部数据）
     * @param noNetWork  （网络不给力啊，点击再试一次吧）
     */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        this.loading = loading;
        this.noMore = noMore;
        this.noNetWork = noNetWork;
    }


    /**
     * Caller callbacks, each null-checked when PostSimpleRecyclerView fires its event, so an unset
     * callback is skipped.
     */
    private OnGetMyUrlListener onGetMyUrlListener;
    private OnFirstLoadListener onFirstLoadListener;
    private OnMyRefreshListener onMyRefreshListener;

    public void setOnGetMyUrlListener(OnGetMyUrlListener onGetMyUrlListener) {
        this.onGetMyUrlListener = onGetMyUrlListener;
    }

    public interface OnGetMyUrlListener {
        public HttpParams OnGetMyUrl(int pageNo, int rowNo);
    }

    public void setOnFirstLoadListener(OnFirstLoadListener onFirstLoadListener) {
        this.onFirstLoadListener = onFirstLoadListener;
    }

    public interface OnFirstLoadListener {
        public void onFirstLoad(int pageNo);
    }

    public void setOnMyRefreshListener(OnMyRefreshListener onMyRefreshListener) {
        this.onMyRefreshListener = onMyRefreshListener;
    }

    public interface OnMyRefreshListener {
        public void onMyRefresh();
    }

}
