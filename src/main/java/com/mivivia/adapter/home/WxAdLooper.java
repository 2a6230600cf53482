/*
 * Auto-scrolling ad banner: a RelativeLayout that inflates a ViewPager and a row of indicator
 * dots, then feeds the pager a WxAdAdapter. Every constructor and both set() overloads end in
 * init(), which rebuilds the views from the current datas and indicator images. A self-reposting
 * Runnable on infiniteHandler calls scrollPage every scroll_time milliseconds. Attaching to a
 * window restarts it and detaching cancels it. A page listener keeps the highlighted dot in step
 * through changIndicator, and both methods treat the first and last pages as wrap-around
 * positions.
 */
package com.mivivia.adapter.home;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenrilin.utils.Utils;
import com.mivivia.R;
import com.mivivia.function.home.ViewPagerScroller;

import java.util.ArrayList;

public class WxAdLooper<T> extends RelativeLayout {
    private Context context;
    private ViewPager vp;
    private LinearLayout linear_indicator;
    private WxAdAdapter loopVPAdapter;
    private ArrayList<T> datas;
    private int indicator_n = R.mipmap.indicator_n;//光点 未
    private int indicator_h = R.mipmap.indicator_h;//光点选中
    private int scroll_time = 3 * 1000;//滚动间隔,以毫秒为单位
    /**
     * Created with no argument, so it runs on the looper of the thread that constructs the view;
     * both scrolling and reposting happen there.
     */
    private Handler infiniteHandler = new Handler();
    private Runnable runnable;

    public WxAdLooper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public WxAdLooper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public WxAdLooper(Context context, ArrayList<T> datas) {
        super(context);
        this.context = context;
        this.datas = datas;
        init();
    }

    public WxAdLooper(Context context, ArrayList<T> datas,
                      int indicator_n, int indicator_h) {
        super(context);
        this.context = context;
        this.datas = datas;
        this.indicator_n = indicator_n;
        this.indicator_h = indicator_h;
        init();
    }

    /**
     * Replaces the data and rebuilds the whole view. This is the way to fill a banner inflated
     * from XML, since those constructors leave datas null and init builds nothing from it.
     */
    public void set(Context context, ArrayList<T> datas) {
        this.context = context;
        this.datas = datas;
        init();
    }

    public void set(Context context, ArrayList<T> datas,
                    int indicator_n, int indicator_h) {
        this.context = context;
        this.datas = datas;
        this.indicator_n = indicator_n;
        this.indicator_h = indicator_h;
        init();
    }

    /**
     * removeAllViews comes first so that a repeat call replaces the pager and dots instead of
     * stacking a second copy.
     */
    @Deprecated
    private void init() {
        this.removeAllViews();
        inflate(context, R.layout.adlooper, this);
        vp = (ViewPager) findViewById(R.id.vp);
        linear_indicator = (LinearLayout) findViewById(R.id.linear_indicator);
        vp.setOffscreenPageLimit(3);//我这里设置左右各3页
        vp.setPageMargin(50);//Pager之间的间距,像素
        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.initViewPagerScroll(vp);

        ImageView imageView;
        int size = Utils.getListSize(datas);
        // With no items, no dots or adapter are built and no new timer is posted.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    imageView = new ImageView(context);
                    imageView.setImageResource(indicator_h);
                    linear_indicator.addView(imageView);
                } else {
                    imageView = new ImageView(context);
                    imageView.setImageResource(indicator_n);
                    linear_indicator.addView(imageView);
                }
            }
            loopVPAdapter = new WxAdAdapter(context, datas, vp);
            // The old runnable is cancelled before it is replaced, so repeated set() calls do not
            // leave two timers advancing the pager.
            if (infiniteHandler != null && runnable != null)
                infiniteHandler.removeCallbacks(runnable);
            runnable = new Runnable() {
                @Override
                public void run() {
                    scrollPage();
                    // Reschedules itself, so scrolling continues until the callback is removed.
                    // It is removed on detach and posted again on attach.
                    infiniteHandler.postDelayed(runnable, scroll_time);
                }
            };
            infiniteHandler.postDelayed(runnable, scroll_time);
            // A fresh listener is attached to the pager just inflated, so page changes drive the
            // dots of this build only.
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    changIndicator(arg0);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        }
    }

    /**
     * Page 0 lights the last dot, the last page lights dot 0, and any other page p lights dot p-1.
     * With 5 items, page 2 lights dot 1. Every other dot is reset to the unselected image.
     */
    private void changIndicator(int arg0) {
        int size = Utils.getListSize(datas);
        int childCount = linear_indicator.getChildCount();
        int life;
        if (arg0 == 0) {//left
            life = childCount - 1;
        } else {
            if (arg0 == size - 1) {//right
                life = 0;
            } else {
                life = arg0 - 1;
            }
        }
        for (int i = 0; i < childCount; i++) {
            if (i == life) {
                ImageView imageView = (ImageView) linear_indicator.getChildAt(i);
                imageView.setImageResource(indicator_h);
            } else {
                ImageView imageView = (ImageView) linear_indicator.getChildAt(i);
                imageView.setImageResource(indicator_n);
            }
        }
    }

    /**
     * One item or none means no scrolling. On page 0 it jumps without animation to size-2, and on
     * the last page to page 1. Otherwise it animates one page forward, so with 5 items page 3
     * slides to 4 and the next tick jumps from 4 to 1.
     */
    private void scrollPage() {
        int size = Utils.getListSize(datas);
        if (size > 1) {
            int currentItem = vp.getCurrentItem();
            if (currentItem == 0) {
                vp.setCurrentItem(size - 2, false);
            } else {
                if (currentItem == size - 1) {
                    vp.setCurrentItem(1, false);
                } else {
                    vp.setCurrentItem(currentItem + 1, true);
                }
            }
        }
    }

    /**
     * Removing before posting leaves exactly one pending callback however often the view is
     * reattached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (runnable != null) {
            infiniteHandler.removeCallbacks(runnable);
            infiniteHandler.postDelayed(runnable, scroll_time);
        }
    }

    /**
     * The callback is cancelled on detach so the handler stops scrolling a view that is off
     * screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (runnable != null)
            infiniteHandler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    /**
     * The argument is in seconds. The cast binds before the multiplication, so 2.5 becomes 2000
     * ms. The new value takes effect at the next repost.
     */
    public void setScrollTime(double setScrollTime) {
        this.scroll_time = (int) setScrollTime * 1000;
    }
}
