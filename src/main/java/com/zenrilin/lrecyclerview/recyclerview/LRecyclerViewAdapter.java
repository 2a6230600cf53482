package com.zenrilin.lrecyclerview.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an inner adapter and puts rows around its items, in this order: the pull-to-refresh
 * header of the LRecyclerView, the added header views, the inner items, the added footer views
 * and the load-more footer of the LRecyclerView. Changes the inner adapter reports are passed on
 * at the shifted positions.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_LOAD_MORE_FOOTER = 10001;

    private RecyclerView.Adapter mInnerAdapter;
    private View mRefreshHeader;
    private View mLoadMoreFooter;
    private ArrayList<View> mHeaderViews = new ArrayList<>();
    private ArrayList<View> mFooterViews = new ArrayList<>();
    /**
     * Each added header or footer view gets a view type of its own, never reused, so a holder
     * kept by the RecyclerView for a removed view is never shown for another one.
     */
    private SparseArray<View> mTypeViews = new SparseArray<>();
    private int mNextViewType = 10002;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getInnerOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getInnerOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getInnerOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getInnerOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        mTypeViews.put(mNextViewType++, view);
        notifyDataSetChanged();
    }

    /**
     * Removes the header views added with addHeaderView.
     */
    public void removeHeaderView() {
        removeTypeViews(mHeaderViews);
        mHeaderViews.clear();
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        mTypeViews.put(mNextViewType++, view);
        notifyDataSetChanged();
    }

    /**
     * Removes the footer views added with addFooterView.
     */
    public void removeFooterView() {
        removeTypeViews(mFooterViews);
        mFooterViews.clear();
        notifyDataSetChanged();
    }

    private void removeTypeViews(List<View> views) {
        for (View view : views) {
            int index = mTypeViews.indexOfValue(view);
            if (index >= 0) {
                mTypeViews.removeAt(index);
            }
        }
    }

    /**
     * Set by LRecyclerView.setAdapter: the refresh header shown as the first row.
     */
    void setRefreshHeader(View refreshHeader) {
        mRefreshHeader = refreshHeader;
        notifyDataSetChanged();
    }

    /**
     * Set by LRecyclerView: the load-more footer shown as the last row, or null when load-more
     * is off.
     */
    void setLoadMoreFooter(View loadMoreFooter) {
        mLoadMoreFooter = loadMoreFooter;
        notifyDataSetChanged();
    }

    boolean hasLoadMoreFooter() {
        return mLoadMoreFooter != null;
    }

    private int getInnerOffset() {
        return (mRefreshHeader != null ? 1 : 0) + mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        return getInnerOffset() + mInnerAdapter.getItemCount() + mFooterViews.size()
                + (mLoadMoreFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mRefreshHeader != null) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            position--;
        }
        if (position < mHeaderViews.size()) {
            return typeOf(mHeaderViews.get(position));
        }
        position -= mHeaderViews.size();
        int innerCount = mInnerAdapter.getItemCount();
        if (position < innerCount) {
            return mInnerAdapter.getItemViewType(position);
        }
        position -= innerCount;
        if (position < mFooterViews.size()) {
            return typeOf(mFooterViews.get(position));
        }
        return TYPE_LOAD_MORE_FOOTER;
    }

    private int typeOf(View view) {
        return mTypeViews.keyAt(mTypeViews.indexOfValue(view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = mRefreshHeader;
        } else if (viewType == TYPE_LOAD_MORE_FOOTER) {
            view = mLoadMoreFooter;
        } else {
            view = mTypeViews.get(viewType);
        }
        if (view == null) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // A view shown by an earlier adapter of this list may still sit in another parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - getInnerOffset();
        if (innerPosition >= 0 && innerPosition < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, innerPosition);
        }
    }
}
