/*
 * Drives a paged list on an LRecyclerView. setAdapter wraps the given ListBaseAdapter, sets up the
 * view and at once requests the first page. Each request builds its URL from pageNo and rowNo,
 * either through an IGetUrl or by token substitution in getUrl, then fetches JSON by POST or GET
 * and hands it to OnGetMsgListener. initData parses a JSONArray into ItemCls objects in the shared
 * oneTotal buffer and messages PreviewHandler, which moves that buffer into the adapter.
 * Pull-to-refresh restarts at page 1, and load-more advances pageNo until the item counter reaches
 * TOTAL_COUNTER.
 */
package com.zenrilin.base.recycler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilin.R;
import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.interfaces.OnLoadMoreListener;
import com.zenrilin.lrecyclerview.interfaces.OnNetWorkErrorListener;
import com.zenrilin.lrecyclerview.interfaces.OnRefreshListener;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.zenrilin.net.PostToGetJson;
import com.zenrilin.net.ToGetJson;
import com.zenrilin.utils.Utils;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleRecyclerView {
    private LRecyclerView mRecyclerView;
    private Activity activity;
    /**
     * 1-based page number substituted into each request; it is incremented before every load-more
     * and reset to 1 by pull-to-refresh.
     */
    private int pageNo = 1;
    /**
     * Page size: substituted into URLs as rowNo and passed to refreshComplete after each handled
     * message.
     */
    private int rowNo = 10;
    private PreviewHandler mHandler;
    private ListBaseAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * True until initData runs after construction or after a refresh; while it is true the
     * progress HUD is shown and onFirstLoad fires.
     */
    private boolean firstLoad = true;
    /**
     * Item count of this instance. It is reset on refresh and on
     * initialization.
     */
    private int mCurrentCounter = 0;
    /**
     * Static, so setTotalCount changes the limit for every instance; load-more stops with
     * setNoMore once mCurrentCounter reaches it.
     */
    private static int TOTAL_COUNTER = 10000;//页面最大的计数
    /**
     * Buffer for the latest parsed page: initData fills it, and addItems in the handler moves its
     * contents to the adapter and empties it.
     */
    private ArrayList<Object> oneTotal = new ArrayList<>();
    /**
     * True sends requests through PostToGetJson, false through ToGetJson.
     */
    private boolean post = false;
    private String url;
    /**
     * Target class for Gson when each JSON element is parsed.
     */
    private Class<?> ItemCls;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * 准备刷新操作枚举
     */
    private static final int FIRST_LOAD = 0;
    /**
     * Request types also serve as Message.what values for PreviewHandler; LoardMore_NetWorkError
     * is only ever sent as a message, never requested.
     */
    private static final int ReFresh = 1;//刷新
    private static final int LoardMore = 2;//加载更多
    private static final int LoardMore_NetWorkError = 3;//加载更多网络异常

    /**
     * Header and footer styling is read only in initLRecyclerView, so changes made after
     * setAdapter never reach the view.
     */
    private int header_indicatorColor = R.color.colorAccent;
    private int header_hintColor = R.color.B4;
    private int header_backgroundColor = R.color.bj_bai;

    private int footer_indicatorColor = R.color.colorAccent;
    private int footer_hintColor = R.color.B4;
    private int footer_backgroundColor = R.color.bj_bai;

    private String loading = "拼命加载中";
    private String noMore = "已经加载全部数据";
    private String noNetWork = "网络不给力啊，点击再试一次吧";
    private KProgressHUD hud;

    /**
     * 数据加载结果的标识
     */
    public static final int LOAD_SUCCESS = 1;
    /**
     * Status codes matched by the first argument of initData; they are a separate set from the
     * request types, though the numbers overlap.
     */
    public static final int LOGIN_TIME_OUT = 2;
    public static final int LOAD_FAILURE = 3;

    /**
     * Receives the JSON of each successful request with its request type; getData calls it without
     * a null check, so it must be set before the first response arrives.
     */
    public interface OnGetMsgListener {
        void getMsgListner(JSONObject backJsonObject, int requestType);
    }

    //当前数据加载完成的更新操作listener
    private OnGetMsgListener onGetMsgListener;

    public interface OnFirstLoadListener {//初次优先加载回调
        void onFirstLoad(int dSize);
    }

    //加载结束后的更新操作listener
    private OnFirstLoadListener onFirstLoadListener;

    public interface OnMyRefreshListener {//刷新回调
        void onMyRefresh();
    }

    //刷新时接口
    private OnMyRefreshListener onMyRefreshListener;

    /**
     * url is not a parameter here, so the field keeps its default null and getUrl yields an empty
     * string; pair this constructor with setGetUrl. Both constructors create the Handler on the
     * calling thread, which needs a Looper.
     */
    public SimpleRecyclerView(Activity activity, LRecyclerView mRecyclerView, boolean post, Class<?> ItemCls) {
        this.activity = activity;
        this.mRecyclerView = mRecyclerView;
        this.post = post;
        this.url = url;
        this.ItemCls = ItemCls;
        // 初始化Handler
        mHandler = new PreviewHandler();
    }

    public SimpleRecyclerView(Activity activity, LRecyclerView mRecyclerView, boolean post, String url, Class<?> ItemCls) {
        this.activity = activity;
        this.mRecyclerView = mRecyclerView;
        this.post = post;
        this.url = url;
        this.ItemCls = ItemCls;
        // 初始化Handler
        mHandler = new PreviewHandler();
    }

    /**
     * Starts the first request immediately, so the layout manager, colors, hints, URL builder,
     * paging values and listeners must all be set before this call.
     */
    public void setAdapter(ListBaseAdapter adapter) {
        this.adapter = adapter;
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        initLRecyclerView();
    }

    /**
     * Needs setAdapter first, since mLRecyclerViewAdapter is created there; the same holds for the
     * other header and footer methods.
     */
    public void addHeader(View view){
        mLRecyclerViewAdapter.addHeaderView(view);
    }

    public void removeHeader(){
        mLRecyclerViewAdapter.removeHeaderView();
    }

    public void addFooter(View view){
        mLRecyclerViewAdapter.addFooterView(view);
    }

    public void removeFooter(){
        mLRecyclerViewAdapter.removeFooterView();
    }

    /**
     * 当前页面位置
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * 每页行数
     */
    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public void setTotalCount(int totalCount) {
        TOTAL_COUNTER = totalCount;
    }

    /**
     * Read only in initLRecyclerView; null falls back to a LinearLayoutManager.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    private void initLRecyclerView() {
        mRecyclerView.setLayoutManager(layoutManager == null ? new LinearLayoutManager(activity) : layoutManager);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // 设置头部加载样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        // 设置底部加载样式
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restart paging from page 1 with an empty counter; setting firstLoad again brings
                // back the HUD and the onFirstLoad callback for this request.
                pageNo = 1;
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
                // pageNo advances first so the request asks for the next page; a retry after a
                // network error reuses this advanced value.
                pageNo++;
                // With rowNo 10 and TOTAL_COUNTER 10000, load-more keeps requesting until 10000
                // items have been added.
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
        // The counter starts at zero for this adapter before the first page is requested.
        mCurrentCounter = 0;
        getData(FIRST_LOAD);
    }

    public void refresh() {
        // Guarded so a call without a view does nothing.
        if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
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

    /**
     * Delegates to the adapter, so setAdapter must have run.
     */
    public List<Object> getDataList() {
        return adapter.getDataList();
    }

    public void setDataList(Collection<Object> mList) {
        adapter.setDataList(mList);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * initData may be called on any thread; this handler applies each list update on the thread it
     * was created on.
     */
    @SuppressLint("HandlerLeak")
    private class PreviewHandler extends Handler {

        PreviewHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FIRST_LOAD://首次加载数据
                    addItems(oneTotal);
                    mRecyclerView.refreshComplete(rowNo);//页面显示
                    break;
                case ReFresh://刷新加载数据
                    // A refresh replaces the list: old items are cleared before the new page is
                    // added. On a failed refresh the buffer is already empty, so the list is left
                    // empty.
                    adapter.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    addItems(oneTotal);
                    mRecyclerView.refreshComplete(rowNo);
                    break;
                case LoardMore://加载更多数据
                    addItems(oneTotal);
                    mRecyclerView.refreshComplete(rowNo);
                    break;
                case LoardMore_NetWorkError://加载更多异常
                    // No items are added; the footer gets a reload action that repeats the
                    // load-more request with the current pageNo.
                    mRecyclerView.refreshComplete(rowNo);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                        @Override
                        public void reload() {//网络异常后点击重新加载的回调
                            Log.e("网络错误", "网络错误");
                            getData(LoardMore);
                        }
                    }); //重新加载
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 添加数据; the page is emptied once added, so a later message without a new page adds nothing.
     */
    private void addItems(final ArrayList<Object> newItems) {
        // The counter includes null entries from failed parses, and load-more compares it against
        // TOTAL_COUNTER.
        adapter.addAll(newItems);
        mCurrentCounter += newItems.size();
        newItems.clear();
    }

    /**
     * 请求网络数据
     */
    private void getData(final int requestType) {
        // The HUD is created once and reused; it appears only for a first load or the first
        // request after a refresh.
        if (firstLoad) {
            if (hud == null) {
                hud = KProgressHUD.create(activity)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("加载中...")
                        .setCancellable(true)
                        .show();
            } else {
                hud.show();
            }
        }
        //每次都获取新的url
        String theUrl;
        // A fresh URL is built for every request so it carries the current pageNo and rowNo.
        if (iGetUrl == null) {
            theUrl = getUrl(this.url);
        } else {
            theUrl = iGetUrl.getUrl(pageNo, rowNo);
        }

        if (post) {
            PostToGetJson.instancePost(activity, "", theUrl).setProgressVisible(false).post().setOnGetPostJsonObjListener(new PostToGetJson.OnGetPostJsonObjListener() {
                @Override
                public void getPostJsonObj(boolean isOk, String result, JSONObject jsonObject) {
                    // On success the JSON only goes to onGetMsgListener, and the list changes when
                    // initData is called with this request type. On failure the handler is
                    // messaged directly: a failed load-more switches to the network-error state,
                    // and other types complete with whatever the buffer holds.
                    if (isOk) {
                        onGetMsgListener.getMsgListner(jsonObject, requestType);
                    } else {
                        if (requestType == LoardMore) {
                            mHandler.sendEmptyMessage(LoardMore_NetWorkError);
                        } else {
                            mHandler.sendEmptyMessage(requestType);
                        }
                    }
                    // Dismissed after every response, successful or not.
                    if (hud != null) {
                        hud.dismiss();
                    }
                }
            });
        } else {
            // Same flow as the POST branch, through the GET helper.
            ToGetJson.instanceGet(activity, "", theUrl).setProgressVisible(false).get().setOnGetJsonObjListener(new ToGetJson.OnGetJsonObjListener() {
                @Override
                public void getJsonObj(boolean isOk, String result, JSONObject jsonObject) {
                    if (isOk) {
                        onGetMsgListener.getMsgListner(jsonObject, requestType);
                    } else {
                        if (requestType == LoardMore) {
                            mHandler.sendEmptyMessage(LoardMore_NetWorkError);
                        } else {
                            mHandler.sendEmptyMessage(requestType);
                        }
                    }
                    if (hud != null) {
                        hud.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 解析网络数据
     */
    public void initData(int requestType, final int LOAD_STATE, JSONArray result) {
        // requestType is matched against LOAD_SUCCESS, LOGIN_TIME_OUT and LOAD_FAILURE, while
        // LOAD_STATE is the request type, forwarded unchanged as the handler message.
        switch (requestType) {
            case SimpleRecyclerView.LOAD_SUCCESS:
                /* 解析rows获取数据 */
                if (result != null) {
                    if (oneTotal == null) {
                        oneTotal = new ArrayList<>();
                    } else {
                        // Clearing discards any page still waiting for the handler.
                        oneTotal.clear();
                    }
                    for (int k = 0; k < result.length(); k++) {
                        Gson gson = new Gson();
                        Object object = null;
                        try {
                            // Each element is turned back into a string and parsed into ItemCls; a
                            // JSONException leaves null, which is still added so positions match
                            // the array.
                            object = gson.fromJson(result.get(k).toString(), ItemCls);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        oneTotal.add(object);
                    }
                    // Fires only for the first page after construction or after a refresh, with
                    // the raw array length.
                    if (firstLoad && onFirstLoadListener != null) {
                        onFirstLoadListener.onFirstLoad(result.length());
                    }
                }
                break;
            case SimpleRecyclerView.LOGIN_TIME_OUT://登录超时
                // Toasts go through runOnUiThread because initData may run off the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(activity, "登录超时");
                    }
                });
                break;
            case SimpleRecyclerView.LOAD_FAILURE://加载失败
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(activity, "数据异常");
                    }
                });
                break;
            default:
                break;

        }
        // Reached for every status, so the handler message is always sent and the view's loading
        // state completes even after a timeout or failure.
        firstLoad = false;//关闭开头加载
        mHandler.sendEmptyMessage(LOAD_STATE);
    }

    /**
     * 将url中的pageNo、rowNo替换为当前值
     */
    public String getUrl(String urlParam) {
        // The tokens pageNo and rowNo are replaced literally: with pageNo 2 and rowNo 10,
        // "list?page=pageNo&rows=rowNo" becomes "list?page=2&rows=10". A null or empty template
        // gives "".
        String url = "";
        if (TextUtils.isEmpty(urlParam)) return url;
        /* 封装pageNo参数 */
        if (urlParam.contains("pageNo")) {//判断URL中是否包含pageNo
            String[] strs = urlParam.split("pageNo");
            // split drops trailing empty strings, so a token at the very end leaves one piece and
            // the number is appended to it.
            if (strs.length > 1) {
                url = strs[0] + pageNo + (strs[1]);
            } else {
                url += strs[0] + pageNo;
            }
        } else {
            url = urlParam;
        }
        /* 封装rowNo参数 */
        if (url.contains("rowNo")) {//判断URL中是否包含rowNo
            String[] strs = url.split("rowNo");
            if (strs.length > 1) {
                url = strs[0] + rowNo + (strs[1]);
            } else {
                url = strs[0] + rowNo;
            }
        }
        return url;
    }

    /**
     * When set, it replaces getUrl substitution and is asked for a URL with pageNo and rowNo on
     * every request.
     */
    private IGetUrl iGetUrl;

    /**
     * Returns this so it can be chained after the constructor.
     */
    public SimpleRecyclerView setGetUrl(IGetUrl iGetUrl) {
        this.iGetUrl = iGetUrl;
        return this;
    }

    public void setOnGetMsgListener(OnGetMsgListener onGetMsgListener) {
        this.onGetMsgListener = onGetMsgListener;
    }

    /**
     * Called from initData with the parsed array's length, only while firstLoad is true.
     */
    public void setOnFirstLoadListener(OnFirstLoadListener onFirstLoadListener) {
        this.onFirstLoadListener = onFirstLoadListener;
    }

    public void setOnMyRefreshListener(OnMyRefreshListener onMyRefreshListener) {
        this.onMyRefreshListener = onMyRefreshListener;
    }
}
