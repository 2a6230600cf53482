/*
 * A ViewPager that, when deciding whether a horizontal drag belongs to a child, treats any nested
 * ViewPager as able to scroll, so such drags go to the child pager instead of this one.
 */
package com.zenrilin.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义ViewPager，解决父ViewPager的滑动冲突
 */

public class ParentViewPager extends ViewPager {
    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v == this){
            return super.canScroll(v, checkV, dx, x, y);
        }else if (v instanceof ViewPager){
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
