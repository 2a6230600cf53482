/*
 * Wraps a PostSimpleRecyclerView around the given LRecyclerView so that each list row carries two
 * items from the server's "data" array. Settings such as row count, layout manager, header and
 * footer views, colors and hint texts are kept on fields and pushed into the inner view only when
 * load() builds it. getDataList, setDataList, notifyDataSetChanged, setAdapter, setPageNo,
 * removeHeader and removeFooter call the inner view directly, so load() must run first. Request
 * parameters come from the caller's OnGetMyUrlListener. Each response is regrouped into pairs
 * before it reaches initData, and first-load and refresh events are passed on to the caller's
 * listeners.
 */
package com.mivivia.function.zulin;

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
import org.json.JSONException;
import org.json.JSONObject;

public class DoubleWxRefreshPullRecyclerView {
    private Activity activity;
    private LRecyclerView mRecyclerView;
    private ListBaseAdapter<?> adapter;
    private PostSimpleRecyclerView simpleRecyclerView;
    private String url;
    private Class<?> ItemCls;
    /**
     * Kept only as a record of the last setPageNo value. load() does not pass it to the inner
     * view.
     */
    private int pageNo = 0;
    /**
     * Defaults to 10 and is handed to the inner view only inside load(), so setRowNo has to come
     * before load() to take effect.
     */
    private int rowNo = 10;
    private RecyclerView.LayoutManager layoutManager;
    private View headerView;
    private View footerView;
    /**
     * These are color resource ids. load() passes them to the inner view; calling
     * setHeaderViewColor or setFooterViewColor later only changes these fields.
     */
    private int header_indicatorColor = R.color.colorAccent;
    private int header_hintColor = R.color.B4;
    private int header_backgroundColor = R.color.bj_bai;
    private int footer_indicatorColor = R.color.colorAccent;
    private int footer_hintColor = R.color.B4;
    private int footer_backgroundColor = R.color.bj_bai;
    /**
     * Footer hint texts for the loading, all-loaded and network-error states, handed over together
     * in load().
     */
    private String loading = "拼命加载中";
    private String noMore = "已经加载全部数据";
    private String noNetWork = "网络不给力啊，点击再试一次吧";

    /**
     * Only stores the arguments, exactly like the constructor. No view is configured and no
     * request is made until load() is called.
     */
    public static DoubleWxRefreshPullRecyclerView init(Activity activity, LRecyclerView mRecyclerView, ListBaseAdapter<?> adapter, Class<?> ItemCls, String url) {
        return new DoubleWxRefreshPullRecyclerView(activity, mRecyclerView, adapter, ItemCls, url);
    }

    public DoubleWxRefreshPullRecyclerView(Activity activity, LRecyclerView mRecyclerView, ListBaseAdapter<?> adapter, Class<?> ItemCls, String url) {
        this.activity = activity;
        this.mRecyclerView = mRecyclerView;
        this.adapter = adapter;
        this.ItemCls = ItemCls;
        this.url = url;
    }

    /**
     * Builds a new inner PostSimpleRecyclerView on every call and applies all stored settings to
     * it. The order is row count, layout, parameter source, colors, hints, adapter, then header
     * and footer, followed by the listeners.
     */
    public void load() {
        simpleRecyclerView = new PostSimpleRecyclerView(activity, mRecyclerView, url, ItemCls);
        simpleRecyclerView.setRowNo(rowNo);
        // Falls back to a vertical LinearLayoutManager when none was set, and keeps it so later
        // loads reuse the same instance.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(activity);
        }
        simpleRecyclerView.setLayoutManager(layoutManager);
        simpleRecyclerView.setGetUrl(new IWxGetUrl() {
            @Override
            public HttpParams getWxUrl(int pageNo, int rowNo) {
                // Hands the page and row numbers from the inner view to the caller's listener,
                // which builds the request parameters. Returns null when no listener is set.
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
            public void getMsgListner(JSONObject msg, int type) {
                // Runs for every server reply. Only replies that F.isDataCorrect accepts are
                // regrouped; all others go to initData with code 3 and no data.
                if (F.isDataCorrect(activity, msg)) {
                    JSONArray data = msg.optJSONArray("data");
                    // A missing or non-array "data" is treated as empty. That gives zero rows,
                    // which are still passed on with code 1.
                    if (data == null) {
                        data = new JSONArray();
                    }
                    JSONArray dataArray = new JSONArray();
                    int length = data.length();
                    // Rows are the item count divided by two, rounded up. For example, 5 items
                    // give 5/2+1 = 3 rows: (0,1), (2,3) and (4), and the last row holds only
                    // bean01.
                    int size = length % 2 == 0 ? length / 2 : length / 2 + 1;
                    for (int sizeIndex = 0; sizeIndex < size; sizeIndex++) {
                        JSONObject obj = new JSONObject();
                        if (sizeIndex * 2 < length) {
                            try {
                                obj.put("bean01", data.optJSONObject(sizeIndex * 2));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // For an odd count this check fails on the last row, so that row has no
                        // "bean02" key at all.
                        if (sizeIndex * 2 + 1 < length) {
                            try {
                                // optJSONObject yields null for an element that is not an object,
                                // and org.json's put with a null value leaves the key out.
                                obj.put("bean02", data.optJSONObject(sizeIndex * 2 + 1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        dataArray.put(obj);
                    }
                    // Code 1 and the regrouped pairs go to the inner view; the reply type is
                    // passed through unchanged.
                    simpleRecyclerView.initData(1, type, dataArray);
                    Log.e("data", "" + dataArray.toString());
                } else {
                    simpleRecyclerView.initData(3, type, null);
                }
            }
        });

        simpleRecyclerView.setOnFirstLoadListener(new PostSimpleRecyclerView.OnFirstLoadListener() {
            @Override
            public void onFirstLoad(int status) {
                if (onFirstLoadListener != null)
                    onFirstLoadListener.onFirstLoad(status);
            }
        });

        simpleRecyclerView.setOnMyRefreshListener(new PostSimpleRecyclerView.OnMyRefreshListener() {
            @Override
            public void onMyRefresh() {
                if (onMyRefreshListener != null)
                    onMyRefreshListener.onMyRefresh();
            }
        });
    }

    /**
     * Does nothing before load(), because there is no inner view yet.
     */
    public void refresh() {
        if (simpleRecyclerView != null) {
            simpleRecyclerView.refresh();
        }
    }

    //需要在使用load之后调用
    public List<Object> getDataList() {
        return simpleRecyclerView.getDataList();
    }

    //需要在使用load之后调用
    public void setDataList(Collection<Object> dataList) {
        simpleRecyclerView.setDataList(dataList);
    }

    //需要在使用load之后调用
    public void notifyDataSetChanged() {
        simpleRecyclerView.notifyDataSetChanged();
    }

    /**
     * Stored so the next load() uses it, and applied at once if an inner view already exists.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (simpleRecyclerView != null)
            simpleRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Needs load() to have run; the new adapter is also stored so a later load() reuses it.
     */
    public void setAdapter(ListBaseAdapter adapter) {
        this.adapter = adapter;
        simpleRecyclerView.setAdapter(adapter);
    }

    /**
     * Needs load() to have run, because it forwards the page number straight to the inner view.
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        simpleRecyclerView.setPageNo(pageNo);
    }

    private OnGetMyUrlListener onGetMyUrlListener;

    public interface OnGetMyUrlListener {
        HttpParams OnGetMyUrl(int pageNo, int rowNo);
    }

    public void setOnGetMyUrlListener(OnGetMyUrlListener onGetMyUrlListener) {
        this.onGetMyUrlListener = onGetMyUrlListener;
    }

    private OnFirstLoadListener onFirstLoadListener;

    public interface OnFirstLoadListener {
        void onFirstLoad(int status);
    }

    public void setOnFirstLoadListener(OnFirstLoadListener onFirstLoadListener) {
        this.onFirstLoadListener = onFirstLoadListener;
    }

    private OnMyRefreshListener onMyRefreshListener;

    public interface OnMyRefreshListener {
        void onMyRefresh();
    }

    public void setOnMyRefreshListener(OnMyRefreshListener onMyRefreshListener) {
        this.onMyRefreshListener = onMyRefreshListener;
    }

    /**
     * Returns this for chaining. It only affects the list if called before load().
     */
    public DoubleWxRefreshPullRecyclerView setRowNo(int rowNo) {
        this.rowNo = rowNo;
        return this;
    }

    /**
     * The stored view is added again by each later load(). Passing null clears the stored view but
     * does not take a header off an existing list.
     */
    public DoubleWxRefreshPullRecyclerView addHeader(View headerView) {
        this.headerView = headerView;
        if (headerView != null && simpleRecyclerView != null) {
            simpleRecyclerView.addHeader(headerView);
        }
        return this;
    }

    public DoubleWxRefreshPullRecyclerView addFooter(View footerView) {
        this.footerView = footerView;
        if (footerView != null && simpleRecyclerView != null) {
            simpleRecyclerView.addFooter(footerView);
        }
        return this;
    }

    /**
     * Needs load() to have run. headerView keeps its value, so the next load() adds the header
     * again.
     */
    public void removeHeader() {
        simpleRecyclerView.removeHeader();
    }

    public void removeFooter() {
        simpleRecyclerView.removeFooter();
    }

    /**
     * Only updates fields; the colors reach the view at the next load().
     */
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

    /**
     * Like the color setters, these texts only reach the footer at the next load().
     */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        this.loading = loading;
        this.noMore = noMore;
        this.noNetWork = noNetWork;
    }
}
