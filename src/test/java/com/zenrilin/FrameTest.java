/*
 * Tests of the zenrilin frame on minimal fragments. FrgA and its empty subclasses FrgB and FrgC
 * add each message they receive to the shared static list got, as "class:what:obj", so a test can
 * see which screens a broadcast reached and in what order. The other tests check that open passes
 * the fragment class and extras to the host activity, and that FrgMain's bottom tabs keep the
 * second page behind a login.
 */
package com.zenrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.mivivia.AppTest;
import com.mivivia.frg.login.FrgLogin;
import com.zenrilin.base.BaseActivity;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.NoTitleAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: opening a screen, messages between screens, the tab screen. */
public class FrameTest extends AppTest {

    /**
     * Static, so every fragment instance writes to one list that outlives each test. It is cleared
     * right before the broadcast being checked.
     */
    static final List<String> got = new ArrayList<>();

    public static class FrgA extends BaseFragment {
        @Override
        public void create(Bundle savedInstanceState) {
            // Any layout does here: the view and data hooks are empty.
            setContentView(R.layout.head_sorts);
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void disposeMsg(int what, Object obj) {
            // getClass gives the runtime class, so FrgB logs as FrgB even though the method is
            // FrgA's.
            got.add(getClass().getSimpleName() + ":" + what + ":" + obj);
        }
    }

    public static class FrgB extends FrgA {
    }

    public static class FrgC extends FrgA {
    }

    @Test
    public void startActivityShowsTheFragmentInItsHostWithTheExtras() {
        Activity act = open(FrgA.class, NoTitleAct.class, "name", "x", "state", 3);
        assertTrue(act instanceof NoTitleAct);
        assertTrue(fragment(act) instanceof FrgA);
        Intent intent = act.getIntent();
        assertEquals(FrgA.class.getName(), intent.getStringExtra(BaseActivity.EXTRA_CLASSNAME));
        assertEquals("x", intent.getStringExtra("name"));
        assertEquals(3, intent.getIntExtra("state", 0));
    }

    @Test
    public void sentAllReachesOnlyTheNamedScreens() {
        open(FrgA.class, NoTitleAct.class);
        open(FrgB.class, NoTitleAct.class);
        open(FrgC.class, NoTitleAct.class);
        got.clear();
        // Screens are named by simple class name. FrgC is open but not named, so it gets nothing.
        // Messages are handled on the looper, hence idle before got is read.
        Frame.HANDLERS.sentAll("FrgA,FrgB", 7, "hi");
        idle();
        assertEquals("[FrgA:7:hi, FrgB:7:hi]", got.toString());
    }

    @Test
    public void tabsSwitchPagesAndTheRepairTabNeedsALogin() {
        Activity main = home();
        ViewPager pager = main.findViewById(R.id.mViewPager);
        android.view.ViewGroup tabs = main.findViewById(R.id.linear_bottom_tab);
        // The child index of a bottom tab equals its pager page.
        click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());

        // Logged out, FrgMain refuses tab 1: a tap opens the login and goes home, a swipe goes back.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tabs.getChildAt(1).performClick();
        // Right after the tap the page is still 2. The switch to page 0 and the login screen come
        // only once the looper runs.
        assertEquals(2, pager.getCurrentItem());
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(FrgLogin.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getStringExtra(BaseActivity.EXTRA_CLASSNAME));
        pager.beginFakeDrag();
        // A leftward drag of 80% of the width would move from page 0 to page 1, which FrgMain
        // refuses, leaving page 0.
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        idle();
        assertEquals(0, pager.getCurrentItem());

        login(main, USER, USER_PW);
        click(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
    }
}
