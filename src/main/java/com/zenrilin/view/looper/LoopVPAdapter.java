package com.zenrilin.view.looper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Looping ViewPager adapter: one page per item, made by getItemView. It sets itself on the given
 * ViewPager. A list of two or more items gets, in the given list itself, a copy of its last item
 * in front and of its first item at the end; the pager starts on page 1, and when it comes to rest
 * on one of these two end pages it jumps to the real page they copy (0 to size-2, size-1 to 1).
 * The loopers (WxAdLooper, ZulinDetailAdLooper) count pages and indicators on that same list.
 */
public abstract class LoopVPAdapter<T> extends PagerAdapter {

    protected Context mContext;
    private ArrayList<T> mDatas;

    /**
     * Modifies the given list in place: [A, B, C] becomes [C, A, B, C, A]. A rest on page 0 then
     * jumps to page 3 (size-2), and page 4 jumps to 1. A list of one item is left as is and does
     * not loop; an empty list gives no pages.
     */
    public LoopVPAdapter(Context context, ArrayList<T> datas, final ViewPager viewPager) {
        mContext = context;
        mDatas = datas;
        if (mDatas.size() > 1) {
            // first and last are read before the inserts shift the indices.
            T first = mDatas.get(0);
            T last = mDatas.get(mDatas.size() - 1);
            mDatas.add(0, last);
            mDatas.add(first);
        }
        // The adapter is set first so that page 1 exists for setCurrentItem.
        viewPager.setAdapter(this);
        if (mDatas.size() > 1) {
            viewPager.setCurrentItem(1, false);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Jumps only once a scroll has settled, so the swap to the real page is not
                    // seen. The listener stays on the pager, so it does nothing once the pager has
                    // another adapter.
                    if (state != ViewPager.SCROLL_STATE_IDLE || viewPager.getAdapter() != LoopVPAdapter.this) {
                        return;
                    }
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(mDatas.size() - 2, false);
                    } else if (current == mDatas.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            });
        }
    }

    protected abstract View getItemView(T data);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position indexes the padded list, so each copy page gets a view of its own.
        View view = getItemView(mDatas.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
