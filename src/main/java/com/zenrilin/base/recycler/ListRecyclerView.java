/*
 * Wraps an LRecyclerView as a plain list with pull-to-refresh and load-more turned off. The
 * constructor does all setup through init(): it picks a layout manager, hands the data list to the
 * adapter, and wraps that adapter in an LRecyclerViewAdapter. Every later call relies on that
 * setup, and header, footer and move notices go through the wrapper. The three scroll helpers
 * compare the target position with the first and last visible positions from the shared layout
 * manager and pick a different scroll for each case.
 */
package com.zenrilin.base.recycler;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenrilin.lrecyclerview.ada.ListBaseAdapter;
import com.zenrilin.lrecyclerview.interfaces.OnRefreshListener;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerView;
import com.zenrilin.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class ListRecyclerView {

    private Context context;
    private LinearLayoutManager mLinearLayoutManager;
    private ListBaseAdapter adapter;
    private List<?> dataList;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * Passes a null layout manager, so init() creates a LinearLayoutManager from the context.
     */
    public static ListRecyclerView instance(Context context, LRecyclerView mRecyclerView, ListBaseAdapter adapter, List<?> dataList) {
       return new ListRecyclerView(context, null, mRecyclerView, adapter, dataList);
    }

    public static ListRecyclerView instance(Context context, LinearLayoutManager mLinearLayoutManager, LRecyclerView mRecyclerView, ListBaseAdapter adapter, List<?> dataList) {
        return new ListRecyclerView(context, mLinearLayoutManager, mRecyclerView, adapter, dataList);
    }

    /**
     * init() runs at once, so mRecyclerView and adapter must be non-null here, or construction
     * throws a NullPointerException.
     */
    public ListRecyclerView(Context context, LinearLayoutManager mLinearLayoutManager, LRecyclerView mRecyclerView, ListBaseAdapter adapter, List<?> dataList){
        this.context = context;
        this.mLinearLayoutManager = mLinearLayoutManager;
        this.mRecyclerView = mRecyclerView;
        this.adapter = adapter;
        this.dataList = dataList;
        init();
    }

    private void init(){
        // With no caller-supplied manager, a default LinearLayoutManager (vertical) is used; the
        // scroll helpers need this field to be a LinearLayoutManager.
        if(mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(context);
        }
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        adapter.setDataList(dataList);
        // Header and footer views and notifyItemMoved go to this wrapper, while refresh() notifies
        // the inner adapter directly.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The list starts with neither pull-to-refresh nor load-more enabled.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return mLinearLayoutManager;
    }

    public void refresh(){
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    public void notifyItemMoved(int fromPosition, int toPosition){
        if(mLRecyclerViewAdapter != null) mLRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    public void setRefreshListener(OnRefreshListener listener){
        mRecyclerView.setOnRefreshListener(listener);
    }

    public void stopRefresh(){
        mRecyclerView.refreshComplete(0);
    }

    public void addHeader(View view){
        mLRecyclerViewAdapter.addHeaderView(view);
    }

    public void addFooter(View view){
        mLRecyclerViewAdapter.addFooterView(view);
    }

    /**
     * Target at or before the first visible item is scrolled into view directly. A visible target
     * has its attached child found by offset from the first visible item (first=5, n=8 gives child
     * 3), and the list is scrolled by that child's top so it reaches the top edge. A target past
     * the last visible item is scrolled to, and then the list is nudged by the top of the child at
     * index lastItem if one is attached.
     */
    public void moveToPosition01(int n) {
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
            if(mRecyclerView.getChildAt(lastItem) != null) {
                int top = mRecyclerView.getChildAt(lastItem).getTop();
                mRecyclerView.scrollBy(0, top);
            }
        }
    }

    /**
     * Scrolls so the target is shown with a neighbour. Before the first visible item it aims one
     * earlier (n=3 aims at 2, n=0 stays 0). Inside the visible range it scrolls to n. Past the
     * last visible item it aims one later when n+1 <= size (size=20, n=15 aims at 16; n=20 stays
     * 20).
     */
    public void moveToPosition02(int n, int size){
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            //第一种可能:跳转位置在第一个可见位置之前
            int pos = (n - 1 >= 0) ? n - 1 : n;
            mRecyclerView.scrollToPosition(pos);
        } else if (n <= lastItem) {
            //第二种可能:跳转位置在第一个可见项之后，最后一个可见项之前
            mRecyclerView.scrollToPosition(n);
        } else {
            //第三种可能:跳转位置在最后可见项之后
            int pos = n + 1;
            if (pos <= size) {
                // Logs the bumped position under the tag "n++".
                Log.e("n++", ""+pos);
                n = pos;
            }
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * Like moveToPosition02, but the bound is size+1, and the visible case also aims one past n.
     * With size=20 and n=20, pos 21 <= 21, so it scrolls to 21.
     */
    public void moveToPositionWithHeaderOrFooter(int n, int size){
        int dataSize = size+1;
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            //第一种可能:跳转位置在第一个可见位置之前
            int pos = (n - 1 >= 0) ? n - 1 : n;
            mRecyclerView.scrollToPosition(pos);
        } else if (n <= lastItem) {
            //第二种可能:跳转位置在第一个可见项之后，最后一个可见项之前
            int pos = n + 1;
            if (pos <= dataSize) {
                Log.e("n++", ""+pos);
                n = pos;
            }
            mRecyclerView.scrollToPosition(n);
        } else {
            //第三种可能:跳转位置在最后可见项之后
            int pos = n + 1;
            if (pos <= dataSize) {
                Log.e("n++", ""+pos);
                n = pos;
            }
            mRecyclerView.scrollToPosition(n);
        }
    }
}
