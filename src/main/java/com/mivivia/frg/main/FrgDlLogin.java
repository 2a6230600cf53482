/*
 * Shows a login/register screen as a sliding tab strip over a two-page ViewPager. initView finds
 * both widgets, and initData then wires the adapter and tabs, so initData depends on initView
 * running first. Each page is a SimpleCardFragment whose text shows its position.
 */
package com.mivivia.frg.main;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrilin.base.BaseFragment;
import com.mivivia.R;
import com.flyco.tablayout.SlidingScaleTabLayout;

/**
 *      (登陆/注册)
 *
 */
public class FrgDlLogin extends BaseFragment {

    private SlidingScaleTabLayout tabLayout;
    private ViewPager viewPager;
    //标题文字
    private String[] titles = {"登陆", "注册"};

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_dl_login);
    }

    @Override
    public void initView() {
        tabLayout = (SlidingScaleTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initData() {
        // The pages are managed by the activity's support fragment manager, not by a child manager
        // of this fragment.
        viewPager.setAdapter(new MyViewPagerAdapter(getActivity().getSupportFragmentManager()));
        // With two titles the limit is 1, so the page that is not visible stays alive and both
        // pages are kept.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    class MyViewPagerAdapter extends FragmentPagerAdapter {


        MyViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the titles array; positions 0 and 1 map
            // directly to "登陆" and "注册".
            return titles[position % titles.length];
        }

        @Override
        public Fragment getItem(int position) {
            return SimpleCardFragment.getInstance("这是第" + position + "个Fragment");
        }

        @Override
        public int getCount() {
            // Fixed at 2, matching titles.length. If titles grows, this count must change with it,
            // or the extra titles are never shown.
            return 2;
        }
    }

}
