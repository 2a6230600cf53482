package com.zenrilin.lrecyclerview.interfaces;

/**
 * Called by LRecyclerView when a refresh starts, from a pull gesture or from refresh().
 */
public interface OnRefreshListener {
    void onRefresh();
}
