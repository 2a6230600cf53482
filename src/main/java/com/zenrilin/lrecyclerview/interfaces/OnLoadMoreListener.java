package com.zenrilin.lrecyclerview.interfaces;

/**
 * Called by LRecyclerView when the list is scrolled to its last row: load the next page.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
