/*
 * Exercises three framework bases through subclasses declared here, run under Robolectric. MenuAct
 * and FrgMenu build the same one-group menu from menu(). checkMenu clicks that group's two
 * children and expects both to start NoTitleAct: the fragment child with its class name in
 * EXTRA_CLASSNAME, the activity child with none. TabsAct fills a ViewPagerActivity with two top
 * tabs, two bottom tabs and two pages, and records each selected page. The last test feeds
 * ScanUtil whole-text and per-character input, each followed by Enter, and checks how each is
 * reported.
 */
package com.zenrilin.sorts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.mivivia.AppTest;
import com.zenrilin.FrameTest;
import com.zenrilin.R;
import com.zenrilin.base.BaseActivity;
import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.bean.BottomTabBean;
import com.zenrilin.bean.Child;
import com.zenrilin.bean.Group;
import com.zenrilin.scan.ScanUtil;
import com.zenrilin.view.SortsHead;
import com.zenrilin.viewpager.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What a subclass or caller gets from the framework's bases: menus, the tab activity, the scanner. */
public class BasesTest extends AppTest {

    /**
     * One group with two children, a fragment class and an activity class, so checkMenu covers
     * both kinds of target.
     */
    static List<Group> menu() {
        Group g = new Group();
        g.setName("仓库");
        Child c1 = new Child();
        c1.setName("入库");
        c1.setCls(FrameTest.FrgA.class);
        Child c2 = new Child();
        c2.setName("设置");
        c2.setCls(NoTitleAct.class);
        g.getChildList().add(c1);
        g.getChildList().add(c2);
        List<Group> list = new ArrayList<>();
        list.add(g);
        return list;
    }

    public static class MenuAct extends SortsActivity {
        @Override
        public void create(Bundle savedInstanceState) {
            ExpandableListView list = new ExpandableListView(this);
            // This id is the one checkMenu looks the list up by.
            list.setId(R.id.expandableListView);
            setContentView(list);
        }

        @Override
        public void initView() {
            super.initView();
            addHeaderView(new SortsHead(this, "欢迎", "张三"));
            initAdapter(menu(), true);
        }

        @Override
        public void initData() {
        }
    }

    public static class FrgMenu extends SortsFragment {
        @Override
        public void create(Bundle savedInstanceState) {
            setContentView(R.layout.head_sorts);
        }

        @Override
        public void initView() {
            // The list is added to the inflated layout before super.initView, so it is already in
            // the fragment's view when the base runs.
            ExpandableListView list = new ExpandableListView(getContext());
            list.setId(R.id.expandableListView);
            ((ViewGroup) getContextView()).addView(list);
            super.initView();
            initAdapter(menu(), true);
        }

        @Override
        public void initData() {
        }
    }

    /** Opens the menu's children: a fragment in NoTitleAct, an activity directly. */
    private void checkMenu(Activity act) {
        ExpandableListView list = act.findViewById(R.id.expandableListView);
        // Flat positions count header views first. With h headers, position h is the group row and
        // h+1 its first child; MenuAct's single SortsHead gives first = 2.
        int first = list.getHeaderViewsCount() + 1;
        list.performItemClick(null, first, 0);
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(NoTitleAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(FrameTest.FrgA.class.getName(), opened.getStringExtra(BaseActivity.EXTRA_CLASSNAME));
        // The next flat position is the group's second child, the NoTitleAct activity class
        // itself.
        list.performItemClick(null, first + 1, 1);
        opened = shadowOf(act).getNextStartedActivity();
        assertEquals(NoTitleAct.class.getName(), opened.getComponent().getClassName());
        // A child whose class is an activity is started directly, so no class name extra is
        // attached.
        assertEquals(null, opened.getStringExtra(BaseActivity.EXTRA_CLASSNAME));
    }

    @Test
    public void sortsMenusOpenTheirScreens() {
        Activity act = start(MenuAct.class, new Intent(RuntimeEnvironment.getApplication(), MenuAct.class));
        assertNotNull(withText(act.getWindow().getDecorView(), "欢迎"));
        assertNotNull(withText(act.getWindow().getDecorView(), "入库"));
        checkMenu(act);
        // The same checks run again with the menu hosted as a fragment inside NoTitleAct.
        checkMenu(open(FrgMenu.class, NoTitleAct.class));
    }

    public static class Page extends BaseAppsFragment {
        @Override
        public void create(Bundle savedInstanceState) {
            setContentView(R.layout.head_sorts);
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }
    }

    public static class TabsAct extends ViewPagerActivity {
        /**
         * Page indices reported to the page-selected listener, in order.
         */
        final List<Integer> selected = new ArrayList<>();

        @Override
        public void create(Bundle savedInstanceState) {
            setContentView(initLayout());
        }

        @Override
        public void initView() {
            super.initView();
            addTab("待办", "已办");
            addBottomTab(new BottomTabBean(R.mipmap.picture_loading, "首页"), new BottomTabBean(R.mipmap.picture_loading, "我的"));
            addFragment(new Page(), new Page());
            setOnMyPageSelectedListener(selected::add);
        }

        @Override
        public void initData() {
        }
    }

    @Test
    public void viewPagerActivityTabsSwitchPages() {
        TabsAct act = start(TabsAct.class, new Intent(RuntimeEnvironment.getApplication(), TabsAct.class));
        ViewPager pager = act.findViewById(R.id.mViewPager);
        ViewGroup top = act.findViewById(R.id.linear_tab), bottom = act.findViewById(R.id.linear_bottom_tab);
        // Top tab 1, then bottom tab 0, move the pager to 1 and then 0. The recorded list ends up
        // exactly [1, 0], so nothing is recorded for the starting page.
        click(top.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        click(bottom.getChildAt(0));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("[1, 0]", act.selected.toString());
        // Marks bottom tab 1 as having a new message, which shows its iv_msg badge.
        act.hasNewMsg(1, true);
        assertEquals(View.VISIBLE, bottom.getChildAt(1).findViewById(R.id.iv_msg).getVisibility());
    }

    @Test
    public void scanUtilTellsAScanFromTyping() throws InterruptedException {
        Activity act = start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        EditText field = new EditText(act);
        act.setContentView(field);
        final List<String> got = new ArrayList<>();
        ScanUtil.instance(field).SetOnScanListener(new ScanUtil.OnScanListener() {
            @Override
            public void onScan(String code) {
                got.add("scan " + code);
            }

            @Override
            public void onInput(String code) {
                got.add("input " + code);
            }
        });
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        // A scanner sends the code at once, then Enter: reported once.
        field.setText("TK/123");
        field.dispatchKeyEvent(enter);
        // A real 1100 ms pause separates the first entry from the second before the field is
        // cleared.
        Thread.sleep(1100);
        field.setText("");
        // Characters appended one at a time before Enter are reported as typed input, so the list
        // holds exactly the two reports in this order.
        field.append("4");
        field.append("5");
        field.dispatchKeyEvent(enter);
        assertEquals("[scan TK/123, input 45]", got.toString());
    }
}
