package com.zenrilin.lrecyclerview.interfaces;

/**
 * Called by LRecyclerView when the user taps the network-error footer of a failed load-more.
 */
public interface OnNetWorkErrorListener {
    void reload();
}
