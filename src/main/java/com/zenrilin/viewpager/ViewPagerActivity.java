/*
 * Base activity that hosts fragments in a ViewPager, with an optional top row of Tab views and a
 * bottom row of BottomTab views, where child i of either row stands for page i. Subclasses must
 * call the methods in order: initView creates the fragment list and clears both rows, the add-tab
 * methods fill the rows, and addFragment then sets the adapter and attaches click handlers only to
 * tabs already present. Swipes and tab clicks both end in setChecked, so both rows highlight the
 * current page, and an optional listener is told of each selected page.
 */
package com.zenrilin.viewpager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrilin.R;
import com.zenrilin.base.BaseActivity;
import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.bean.BottomTabBean;
import com.zenrilin.item.BottomTab;
import com.zenrilin.item.Tab;
import com.zenrilin.utils.Utils;

import java.util.ArrayList;

/**
 * ViewPager
 * <p>
 * TODO 继承后做Fragment里面的View处理
 */

public abstract class ViewPagerActivity extends BaseActivity {
    private View view_bottom_tab;
    private LinearLayout linear_tab, linear_bottom_tab;
    private ViewPager mViewPager;
    private OnMyPageSelected onMyPageSelected;
    /**
     * Pages in adapter order; the list is created in initView, which must run before addFragment.
     */
    private ArrayList<BaseAppsFragment> fragmentList;

    public int initLayout() {
        return R.layout.act_viewpager;
    }

    @Override
    public void initView() {
        view_bottom_tab = findViewById(R.id.view_bottom_tab);
        linear_tab = (LinearLayout) findViewById(R.id.linear_tab);
        linear_bottom_tab = (LinearLayout) findViewById(R.id.linear_bottom_tab);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        linear_tab.removeAllViews();
        linear_bottom_tab.removeAllViews();
        fragmentList = new ArrayList<>();
    }

    //增加tab标签
    public void addTab(String... tabItemStr) {
        int length = tabItemStr.length;
        for (int i = 0; i < length; i++) {
            Tab tab = new Tab(getContext(), tabItemStr[i]);
            // Each tab gets an equal share of the screen width by integer division, e.g. 1080 px
            // over 4 tabs gives 270 px each; with no arguments the loop body never runs, so there
            // is no division by zero.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.getScreenWidth(getContext()) / length, ViewGroup.LayoutParams.WRAP_CONTENT);
            tab.setLayoutParams(layoutParams);
            // Only the first tab starts checked.
            if (i == 0) {
                tab.setChecked(true);
            }
            linear_tab.addView(tab);
        }
    }

    //增加tab标签
    public void addBottomTab(BottomTabBean... tabItems) {
        int length = tabItems.length;
        for (int i = 0; i < length; i++) {
            BottomTab tab = new BottomTab(getContext(), tabItems[i].getResId(), tabItems[i].getName());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.getScreenWidth(getContext()) / length, ViewGroup.LayoutParams.WRAP_CONTENT);
            tab.setLayoutParams(layoutParams);
            if (i == 0) {
                tab.setChecked(true);
            }
            linear_bottom_tab.addView(tab);
        }
    }

    /**
     * 设置tab的颜色
     *
     * @param colorNormal
     * @param colorSelect
     * @param lineColor
     */
    public void setTabColor(int colorNormal, int colorSelect, int lineColor) {
        // Colors are applied to every top tab and the first is set checked, whatever page is
        // current; the other tabs keep their state.
        int childCount = linear_tab.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((Tab) linear_tab.getChildAt(i)).setTabColor(colorNormal, colorSelect, lineColor);
            if (i == 0) {
                ((Tab) linear_tab.getChildAt(i)).setChecked(true);
            }
        }
    }

    //增加fragment
    public void addFragment(BaseAppsFragment... baseFragment) {
        // Fragments are appended and a new adapter is set over the whole list on every call.
        for (int i = 0; i < baseFragment.length; i++) {
            fragmentList.add(baseFragment[i]);
        }
        //加载Viewpage
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new MyViewpagerChange());
        //控制tab（点击tab的时候跳转页面）
        int tabCount = linear_tab.getChildCount();
        // Click handlers go only to tabs added before this call; tab i moves to page i with smooth
        // scrolling and checks itself at once rather than waiting for the page callback.
        for (int i = 0; i < tabCount; i++) {
            final int finalI = i;
            linear_tab.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeView(finalI);
                    setChecked(finalI);
                }
            });
        }

        int btabCount = linear_bottom_tab.getChildCount();
        for (int i = 0; i < btabCount; i++) {
            final int finalI = i;
            linear_bottom_tab.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeView(finalI);
                    setChecked(finalI);
                }
            });
        }
    }

    private void changeView(int position) {
        mViewPager.setCurrentItem(position, true);
    }

    /**
     * Checks the tab at position in both rows and unchecks the rest; a position past a row's end
     * leaves that row with nothing checked. The casts need the rows to hold only Tab and BottomTab
     * views, as the add methods produce.
     */
    public void setChecked(int position) {
        int childCount = linear_tab.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i == position) {
                ((Tab) linear_tab.getChildAt(i)).setChecked(true);
            } else {
                ((Tab) linear_tab.getChildAt(i)).setChecked(false);
            }
        }

        int bChildCount = linear_bottom_tab.getChildCount();
        for (int i = 0; i < bChildCount; i++) {
            if (i == position) {
                ((BottomTab) linear_bottom_tab.getChildAt(i)).setChecked(true);
            } else {
                ((BottomTab) linear_bottom_tab.getChildAt(i)).setChecked(false);
            }
        }
    }

    /**
     * 底部是否出现新消息
     *
     * @param hasNew
     */
    public void hasNewMsg(int position, boolean hasNew) {
        // Positions at or past the bottom tab count are ignored.
        final int bChildCount = linear_bottom_tab.getChildCount();
        if (position < bChildCount)
            ((BottomTab) linear_bottom_tab.getChildAt(position)).hasNewMsg(hasNew);
    }

    /**
     * Serves pages straight from fragmentList by index, so the page count is the list size.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * After each adapter update pass the rows are synced to the current item, which covers the
         * first page, where no page-selected callback fires.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = mViewPager.getCurrentItem();
            setChecked(currentItem);

        }
    }

    /**
     * Needs mViewPager, so it can only be used after initView.
     */
    public void setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    class MyViewpagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * The listener runs before the tabs are updated.
         */
        @Override
        public void onPageSelected(int position) {
            if (onMyPageSelected != null) {
                onMyPageSelected.OnPageSelected(position);
            }
            setChecked(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void setOnMyPageSelectedListener(OnMyPageSelected onMyPageSelected) {
        this.onMyPageSelected = onMyPageSelected;
    }

    /**
     * Gets the index of each newly selected page.
     */
    public interface OnMyPageSelected {
        void OnPageSelected(int i);
    }
}
