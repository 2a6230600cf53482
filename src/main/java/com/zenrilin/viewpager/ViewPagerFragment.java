package com.zenrilin.viewpager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrilin.R;
import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.bean.BottomTabBean;
import com.zenrilin.item.BottomTab;
import com.zenrilin.utils.Utils;

import java.util.ArrayList;

/**
 * Tab screen as a fragment: a pager of BaseAppsFragment pages over a row of bottom tabs; tab i
 * shows page i. Subclasses call setContentView(initLayout()) in create, super.initView() first in
 * initView, then addBottomTab and addFragment.
 */
public abstract class ViewPagerFragment extends BaseFragment {

    private LinearLayout linear_bottom_tab;
    private ViewPager mViewPager;
    private ArrayList<BaseAppsFragment> fragmentList;
    private OnEnableSelected onEnableSelected;
    /**
     * The page shown before the current one, to go back to when a swipe is refused.
     */
    private int lastPosition = 0;
    /**
     * True from the start of a user drag until the pager is idle. The listener is asked only for
     * pages reached this way, not for moveTo or setCurrentItem calls.
     */
    private boolean isDragging = false;

    public int initLayout() {
        return R.layout.frg_viewpager;
    }

    @Override
    public void initView() {
        linear_bottom_tab = findViewById(R.id.linear_bottom_tab);
        mViewPager = findViewById(R.id.mViewPager);
        // Clears any tabs left in the layout so that tab indices start at zero.
        linear_bottom_tab.removeAllViews();
        fragmentList = new ArrayList<>();
    }

    //增加tab标签
    public void addBottomTab(BottomTabBean... tabItems) {
        int length = tabItems.length;
        for (int i = 0; i < length; i++) {
            BottomTab tab = new BottomTab(getContext(), tabItems[i].getResId(), tabItems[i].getName());
            // Each tab gets an equal share of the screen width, e.g. 1080 px over 4 tabs gives 270
            // px each. Integer division may leave a few pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.getScreenWidth(getContext()) / length, ViewGroup.LayoutParams.WRAP_CONTENT);
            tab.setLayoutParams(layoutParams);
            // Only the first tab is checked here; finishUpdate later resyncs the checks to the
            // pager's page.
            if (i == 0) {
                tab.setChecked(true);
            }
            linear_bottom_tab.addView(tab);
        }
    }

    //增加fragment
    public void addFragment(BaseAppsFragment... baseFragment) {
        for (int i = 0; i < baseFragment.length; i++) {
            fragmentList.add(baseFragment[i]);
        }
        // The pages are children of this fragment, so they live in its child fragment manager.
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new MyViewpagerChange());
        // Tabs are wired by index. Tabs added after this call get no click listener, so
        // addBottomTab comes first.
        int btabCount = linear_bottom_tab.getChildCount();
        for (int i = 0; i < btabCount; i++) {
            final int finalI = i;
            linear_bottom_tab.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tab the listener refuses is not selected.
                    if (isEnableSelected(finalI))
                        moveTo(finalI);
                }
            });
        }
    }

    /**
     * Shows page position and checks its tab, without asking the listener.
     */
    public void moveTo(int position) {
        mViewPager.setCurrentItem(position, true);
        setChecked(position);
    }

    private boolean isEnableSelected(int position) {
        // With no listener set, every page is allowed.
        return onEnableSelected == null || onEnableSelected.OnEnableSelected(position);
    }

    /**
     * Checks the bottom tab at position and unchecks the others.
     */
    private void setChecked(int position) {
        int bChildCount = linear_bottom_tab.getChildCount();
        // Every child of linear_bottom_tab must be a BottomTab; the cast fails otherwise.
        for (int i = 0; i < bChildCount; i++) {
            ((BottomTab) linear_bottom_tab.getChildAt(i)).setChecked(i == position);
        }
    }

    public void setOnEnableSelectedListener(OnEnableSelected onEnableSelected) {
        this.onEnableSelected = onEnableSelected;
    }

    /**
     * Asked before a tab is selected by a tap or a swipe; false keeps the current page.
     */
    public interface OnEnableSelected {
        boolean OnEnableSelected(int position);
    }

    /**
     * Pages are served straight from fragmentList, so the list order is the page order.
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
         * Resyncs the tab checks after each pager update, including the first layout, where
         * onPageSelected does not fire.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            setChecked(mViewPager.getCurrentItem());
        }
    }

    class MyViewpagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A page reached by swiping is asked for like a tapped tab; a refused one goes back.
            if (isDragging && !isEnableSelected(position)) {
                // Goes back without animation. lastPosition is left as it was, and the tab checks
                // are not moved.
                mViewPager.setCurrentItem(lastPosition, false);
                return;
            }
            lastPosition = position;
            setChecked(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // SETTLING leaves the flag as it is, so a swipe that was released and is still
            // settling still counts as a drag.
            if (state == ViewPager.SCROLL_STATE_DRAGGING)
                isDragging = true;
            else if (state == ViewPager.SCROLL_STATE_IDLE)
                isDragging = false;
        }
    }
}
