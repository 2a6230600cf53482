/*
 * Runs an auto-turning ad banner: init inflates a ViewPager and a row of dot images, builds
 * ZulinDetailAdAdapter from the data list and, when the list has items, starts a Handler task that
 * calls scrollPage every scroll_time milliseconds. Every constructor and set overload ends in
 * init, which rebuilds from the stored data and dot drawables. scrollPage and changIndicator both
 * treat page 0 and the last page as wrap positions, and the loop pauses while the view is
 * detached.
 */
package com.mivivia.adapter.zulin;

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

/**
 * 租凭详情广告条
 */
public class ZulinDetailAdLooper<T> extends RelativeLayout {

    private ViewPager vp;
    private LinearLayout linear_indicator;
    private ArrayList<T> datas;
    //指示器的id，分别有选中和未选中效果
    private int indicator_n = R.mipmap.indicator_n;
    private int indicator_h = R.mipmap.indicator_h;
    private Context context;
    /**
     * Read again at each repost, so setScrollTime applies from the next tick.
     */
    private int scroll_time = 3000;//默认轮播时间 毫秒
    private Handler infiniteHandler = new Handler();
    private Runnable runnable;
    private ZulinDetailAdAdapter loopVPAdapter;

    public ZulinDetailAdLooper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ZulinDetailAdLooper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ZulinDetailAdLooper(Context context, ArrayList<T> datas) {
        super(context);
        this.context = context;
        this.datas = datas;
        init();
    }

    public ZulinDetailAdLooper(Context context, ArrayList<T> datas, int indicator_n, int indicator_h) {
        super(context);
        this.context = context;
        this.datas = datas;
        this.indicator_n = indicator_n;
        this.indicator_h = indicator_h;
        init();
    }

    public void set(Context context, ArrayList<T> datas) {
        this.context = context;
        this.datas = datas;
        init();
    }

    public void set(Context context, ArrayList<T> datas, int indicator_n, int indicator_h) {
        this.context = context;
        this.datas = datas;
        this.indicator_n = indicator_n;
        this.indicator_h = indicator_h;
        init();
    }

    /**
     * 初始化
     */
    @Deprecated
    private void init() {
        // Clearing children first lets set rebuild the banner instead of stacking a second pager
        // and dot row.
        removeAllViews();
        inflate(context, R.layout.adlooper, this);
        vp = (ViewPager) findViewById(R.id.vp);
        linear_indicator = (LinearLayout) findViewById(R.id.linear_indicator);
        vp.setOffscreenPageLimit(3);//vp能缓存3页
        vp.setPageMargin(50);
        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.initViewPagerScroll(vp);

        // With no items, no dots, adapter or new task are made; an earlier task keeps running, but
        // scrollPage ignores fewer than two items.
        int size = Utils.getListSize(datas);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(indicator_h);
                    linear_indicator.addView(imageView);
                } else {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(indicator_n);
                    linear_indicator.addView(imageView);
                }
            }
            loopVPAdapter = new ZulinDetailAdAdapter<>(context, datas, vp);

            //轮播广告
            if (infiniteHandler != null && runnable != null)
                infiniteHandler.removeCallbacks(runnable);
            // The old task was just removed, so only this chain stays queued; each run turns a
            // page and posts itself again.
            runnable = new Runnable() {
                @Override
                public void run() {
                    scrollPage();
                    infiniteHandler.postDelayed(runnable, scroll_time);
                }
            };
            infiniteHandler.postDelayed(runnable, scroll_time);

            // Added to the freshly inflated pager, so each init leaves one listener; only page
            // selection is handled.
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    changIndicator(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

    }

    /**
     * 改变指示器（当前要展示哪个页面就指示哪个）
     *
     * @param i
     */
    private void changIndicator(int i) {
        int size = Utils.getListSize(datas);
        int indicator_count = linear_indicator.getChildCount();
        // Page 0 lights the last dot, the last page lights dot 0, and any other page i lights dot
        // i - 1; with 5 items, page 0 gives dot 4, page 4 gives dot 0 and page 2 gives dot 1.
        int position = (i == 0) ? indicator_count - 1 : (i == size - 1) ? 0 : i - 1;
        for (int j = 0; j < indicator_count; j++) {
            if (j == position) {
                ((ImageView) linear_indicator.getChildAt(j)).setImageResource(indicator_h);
            } else {
                ((ImageView) linear_indicator.getChildAt(j)).setImageResource(indicator_n);
            }
        }

    }

    /**
     * 翻页方法
     */
    private void scrollPage() {
        int size = Utils.getListSize(datas);
        if (size > 1) {
            int currPosition = vp.getCurrentItem();
            // With 5 items, page 0 jumps to 3 and page 4 jumps to 1 without animation, while any
            // other page animates one step, e.g. 2 to 3.
            if (currPosition == 0) {
                vp.setCurrentItem(size - 2, false);
            } else if (currPosition == size - 1) {
                vp.setCurrentItem(1, false);
            } else {
                vp.setCurrentItem(currPosition + 1, true);
            }
        }
    }

    /**
     * 设置广告条的滚动时间
     * 轮播时间 单位是秒 大于等于1
     *
     * @param time
     */
    public void setScrollTime(double time) {
        // Truncates to whole milliseconds: 2.5 gives 2500, 0.0005 gives 0.
        scroll_time = (int) (time * 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a still-queued task from running twice; the first turn
        // waits a full scroll_time.
        if (runnable != null) {
            infiniteHandler.removeCallbacks(runnable);
            infiniteHandler.postDelayed(runnable, scroll_time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no page turns while detached; onAttachedToWindow restarts it.
        if (runnable != null) {
            infiniteHandler.removeCallbacks(runnable);
        }
        super.onDetachedFromWindow();
    }

}
