/*
 * Each test starts from the launcher through AppTest's helpers. The answer to the agreement dialog
 * decides whether the main screen opens, whether it opens again without the dialog, or whether the
 * app exits without opening another screen.
 */
package com.mivivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.mivivia.frg.main.FrgMain;
import com.zenrilin.base.IndexAct;

import org.junit.Test;

/**
 * The start: the launcher shows the splash and its agreement dialog; agreeing opens the main
 * screen with its four tabs. Run alone (README) it also writes a picture of each screen.
 */
public class StartTest extends AppTest {

    @Test
    public void agreeingOpensTheMainScreenWithFourTabs() {
        IndexAct index = launch();
        Dialog xy = dialog();
        assertTrue(xy.isShowing());
        picture(xy.getWindow().getDecorView(), "1-agreement");
        click(xy.findViewById(R.id.tv_submit));
        // Agreeing finishes the launcher before the next screen is started.
        assertTrue(index.isFinishing());

        Activity main = next(index);
        FrgMain frgMain = fragment(main);
        assertNotNull(frgMain);
        // withText searches the whole decor view, and each tab's label doubles as the message of
        // its assert.
        for (String tab : new String[]{"首页", "抢修", "租赁", "我的"})
            assertNotNull(tab, withText(main.getWindow().getDecorView(), tab));
        picture(main.getWindow().getDecorView(), "2-home");
    }

    @Test
    public void agreeingIsRemembered() {
        home();
        Dialog before = dialog();
        IndexAct again = launch();
        // The latest dialog is still the one from home(), so the second launch showed no new
        // dialog.
        assertSame("no agreement dialog the second time", before, dialog());
        assertTrue(again.isFinishing());
        assertTrue(fragment(next(again)) instanceof FrgMain);
    }

    @Test
    public void notAgreeingEndsTheApp() {
        IndexAct index = launch();
        SecurityManager before = System.getSecurityManager();
        final int[] status = {-1};
        // Allows everything except an exit, which it records and turns into an exception so the
        // test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog().findViewById(R.id.tv_cancel).performClick();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so the tests that follow run without it.
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertTrue(index.isFinishing());
        // Refusing starts no screen at all.
        assertEquals(null, shadowOf(index).getNextStartedActivity());
    }
}
