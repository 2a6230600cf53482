/*
 * Collects settings for a paged, pull-to-refresh list and builds a SimpleRecyclerView from them
 * when load() is called. Layout manager, rowNo, colors, footer hints, header and footer views are
 * read at load() time. Listeners are read each time a callback fires, so they may be set before or
 * after load(). Each server response is checked for a boolean "error" and handed to initData with
 * the "results" array or with null. Methods that use simpleRecyclerView without a null check need
 * load() to have run first.
 */
package com.zenrilin.base.recycler;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilin.R;
import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRefreshPullRecyclerView {

    /**
     * Passed unchanged to the SimpleRecyclerView constructor in load().
     */
    private   boolean post = false;
    private   Activity activity;
    private   LRecyclerView mRecyclerView;

    /**
     * load() does not forward this field; only setPageNo pushes a page number.
     */
    private   int pageNo = 1;
    /**
     * Pushed to SimpleRecyclerView in load(); the default is 10.
     */
    private   int rowNo = 10;

    private   Class<?> ItemCls;
    private   ListBaseAdapter<?> adapter;

    private SimpleRecyclerView simpleRecyclerView;
    private OnGetMyUrlListener onGetMyUrlListener;
    private OnFirstLoadListener onFirstLoadListener;
    private OnMyRefreshListener onMyRefreshListener;

    private RecyclerView.LayoutManager layoutManager;
    private View headerView;
    private View footerView;

    /**
     * Color resource ids applied only in load(); changing them afterwards affects only the next
     * load().
     */
    private   int header_indicatorColor = R.color.colorAccent;
    private   int header_hintColor = R.color.B4;
    private   int header_backgroundColor = R.color.bj_bai;

    private   int footer_indicatorColor = R.color.colorAccent;
    private   int footer_hintColor = R.color.B4;
    private   int footer_backgroundColor = R.color.bj_bai;

    /**
     * Default footer texts for loading, all data loaded, and a network failure with tap to retry.
     */
    private   String loading = "拼命加载中";
    private   String noMore = "已经加载全部数据";
    private   String noNetWork = "网络不给力啊，点击再试一次吧";

    /**
     * Only stores the arguments; nothing is built or attached until load().
     */
    public MyRefreshPullRecyclerView(Activity activity, LRecyclerView mRecyclerView, ListBaseAdapter<?> adapter, Class<?> ItemCls, boolean post){
        this.activity = activity;
        this.mRecyclerView = mRecyclerView;
        this.adapter = adapter;
        this.ItemCls = ItemCls;
        this.post = post;
    }

    public static MyRefreshPullRecyclerView init(Activity activity, LRecyclerView mRecyclerView, ListBaseAdapter<?> adapter, Class<?> ItemCls, boolean post){
        return new MyRefreshPullRecyclerView(activity, mRecyclerView, adapter, ItemCls, post);
    }

    /**
     * Each call builds a new SimpleRecyclerView and replaces the previous one.
     */
    public void load(){
        simpleRecyclerView = new SimpleRecyclerView(activity, mRecyclerView, post, ItemCls);
        simpleRecyclerView.setRowNo(rowNo);
        if(layoutManager == null){
            layoutManager = new LinearLayoutManager(activity);
        }
        simpleRecyclerView.setLayoutManager(layoutManager);
        simpleRecyclerView.setGetUrl(new IGetUrl() {
            @Override
            public String getUrl(int pageNo, int rowNo) {
                // The listener is consulted on every request; without it the URL is an empty
                // string.
                if(onGetMyUrlListener != null)
                    return onGetMyUrlListener.OnGetMyUrl(pageNo, rowNo);
                return "";
            }
        });
        simpleRecyclerView.setHeaderViewColor(header_indicatorColor, header_hintColor, header_backgroundColor);
        simpleRecyclerView.setFooterViewColor(footer_indicatorColor, footer_hintColor, footer_backgroundColor);
        simpleRecyclerView.setFooterViewHint(loading, noMore, noNetWork);
        simpleRecyclerView.setAdapter(adapter);
        // Views given before load() are attached here; ones given after load() are attached by
        // addHeader or addFooter directly.
        if(headerView != null){
            simpleRecyclerView.addHeader(headerView);
        }
        if(footerView != null){
            simpleRecyclerView.addFooter(footerView);
        }
        simpleRecyclerView.setOnGetMsgListener(new SimpleRecyclerView.OnGetMsgListener() {
            @Override
            public void getMsgListner(JSONObject response, int pageNo) {
                try {
                    // getBoolean throws a JSONException if "error" is missing or not a boolean;
                    // the catch below only prints it, so initData is not called for that response.
                    if (!response.getBoolean("error")) {
                        // optJSONArray returns null when "results" is missing, and the log line
                        // below then logs "null".
                        JSONArray resultsObject = response.optJSONArray("results");
                        // The success path passes 1 with the results array, and the error path
                        // passes 3 with null, each with the page number received.
                        simpleRecyclerView.initData(1, pageNo, resultsObject);
                        Log.e("results", ""+resultsObject);
                    } else {
                        simpleRecyclerView.initData(3, pageNo, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Forwards to the outer listener, looked up at call time.
        simpleRecyclerView.setOnFirstLoadListener(new SimpleRecyclerView.OnFirstLoadListener() {
            @Override
            public void onFirstLoad(int count) {
                if(onFirstLoadListener != null)
                    onFirstLoadListener.onFirstLoad(count);
            }
        });
        simpleRecyclerView.setOnMyRefreshListener(new SimpleRecyclerView.OnMyRefreshListener() {
            @Override
            public void onMyRefresh() {
                if(onMyRefreshListener != null)
                    onMyRefreshListener.onMyRefresh();
            }
        });
    }

    /**
     * Needs load() first; before it simpleRecyclerView is null.
     */
    public List<Object> getDataList(){
        return simpleRecyclerView.getDataList();
    }

    public void setDataList(Collection<Object> mDataList){
        simpleRecyclerView.setDataList(mDataList);
    }

    public void notifyDataSetChanged(){
        simpleRecyclerView.notifyDataSetChanged();
    }

    public void refresh(){
        // Does nothing before load().
        if(simpleRecyclerView != null) simpleRecyclerView.refresh();
    }

    /**
     * Kept for the next load() and also applied at once if already loaded.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager){
        this.layoutManager = layoutManager;
        if(simpleRecyclerView != null){
            simpleRecyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Needs load() first, like setPageNo, setDataList, notifyDataSetChanged, removeHeader and
     * removeFooter.
     */
    public void setAdapter(ListBaseAdapter adapter){
        this.adapter = adapter;
        simpleRecyclerView.setAdapter(adapter);
    }

    public void setPageNo(int pageNo){
        this.pageNo = pageNo;
        simpleRecyclerView.setPageNo(pageNo);
    }

    /**
     * Only stored; takes effect on the next load().
     */
    public MyRefreshPullRecyclerView setRowNo(int rowNo){
        this.rowNo = rowNo;
        return this;
    }

    /**
     * Stored so a later load() attaches it again, and applied at once if already loaded.
     */
    public MyRefreshPullRecyclerView addHeader(View headerView){
        this.headerView = headerView;
        if(headerView != null && simpleRecyclerView != null){
            simpleRecyclerView.addHeader(headerView);
        }
        return this;
    }

    public MyRefreshPullRecyclerView addFooter(View footerView){
        this.footerView = footerView;
        if(footerView != null && simpleRecyclerView != null){
            simpleRecyclerView.addFooter(footerView);
        }
        return this;
    }

    public void removeHeader(){
        simpleRecyclerView.removeHeader();
    }

    public void removeFooter(){
        simpleRecyclerView.removeFooter();
    }

    /**
     * Only stored; takes effect on the next load().
     */
    public void setHeaderViewColor(int indicatorColorId, int hintColorId, int backgroundColorId){
        this.header_indicatorColor = indicatorColorId;
        this.header_hintColor = hintColorId;
        this.header_backgroundColor = backgroundColorId;
    }

    public void setFooterViewColor(int indicatorColorId, int hintColorId, int backgroundColorId){
        this.footer_indicatorColor = indicatorColorId;
        this.footer_hintColor = hintColorId;
        this.footer_backgroundColor = backgroundColorId;
    }

    /**
     * Only stored; takes effect on the next load().
     */
    public void setFooterViewHint(String loading, String noMore, String noNetWork){
        this.loading = loading;
        this.noMore = noMore;
        this.noNetWork = noNetWork;
    }

    public void setOnGetMyUrlListener(OnGetMyUrlListener onGetMyUrlListener) {
        this.onGetMyUrlListener = onGetMyUrlListener;
    }

    public void setOnFirstLoadListener(OnFirstLoadListener onFirstLoadListener) {
        this.onFirstLoadListener = onFirstLoadListener;
    }

    public void setOnMyRefreshListener(OnMyRefreshListener onMyRefreshListener) {
        this.onMyRefreshListener = onMyRefreshListener;
    }

    /**
     * Builds the request URL from the page number and rowNo used for the request.
     */
    public interface OnGetMyUrlListener{
        String OnGetMyUrl(int pageNo, int rowNo);
    }

    /**
     * Relayed from SimpleRecyclerView with the count it reports on the first load.
     */
    public interface OnFirstLoadListener{
        void onFirstLoad(int count);
    }

    public interface OnMyRefreshListener{
        void onMyRefresh();
    }
}
