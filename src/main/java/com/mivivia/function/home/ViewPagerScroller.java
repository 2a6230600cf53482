/*
 * Replaces a ViewPager's internal Scroller so that page scrolls take a fixed duration. Call
 * initViewPagerScroll after construction to install the instance. From then on, both startScroll
 * overloads use mScrollDuration in place of whatever duration ViewPager asks for.
 */
package com.mivivia.function.home;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 *
 * 描述：自定义的继承自Scroller的工具类，用来改变滚动时间
 *
 */

public class ViewPagerScroller extends Scroller {

    /**
     * Duration in milliseconds, 1000 by default; it is read at each startScroll, so a change
     * affects only scrolls started afterwards.
     */
    private int mScrollDuration = 1000;


    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean bFlywheel) {
        super(context, interpolator, bFlywheel);
    }


    /**
     * 设置时间
     * @param duration
     */
    public void setScrollDuration(int duration){
        this.mScrollDuration = duration;
    }


    /**
     * 重写函数，忽略传入的时长，使用mScrollDuration
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy){
        // Without this override, the four-argument form would use Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);

    }

    /**
     * 初始化ViewPager
     * 通过反射把mScroller的值换成我们自定义的ViewPagerScroller
     */
    public void initViewPagerScroll(ViewPager mViewPager) {
        try {
            // ViewPager keeps its scroller in a private field, so it is reached through
            // reflection; if the field is absent or cannot be set, the exception is printed and
            // the pager keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(mViewPager, this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


}
