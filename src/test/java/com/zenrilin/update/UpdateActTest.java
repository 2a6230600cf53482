/*
 * Checks UpdateAct's start. startUpdate launches it from a NoTitleAct hosting FrgA, passing a
 * server version code, an APK URL, a message, FrgA as the next screen and 500; the caller finishes
 * and the main looper advances 500 ms. With version 1, the test answers the storage permission
 * request and expects the next screen to host FrgA. With version 2 and storage granted up front, a
 * dialog shows the message and its confirm button starts ACTION_VIEW on the APK URL.
 */
package com.zenrilin.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.mivivia.AppTest;
import com.zenrilin.FrameTest;
import com.zenrilin.base.NoTitleAct;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The update check at a start: no newer version goes on to the next screen, a newer one offers it. */
public class UpdateActTest extends AppTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String APK = "http://example.org/app.apk";

    private Activity startUpdate(int serverVersionCode) {
        Activity caller = open(FrameTest.FrgA.class, NoTitleAct.class);
        UpdateAct.start(caller, serverVersionCode, APK, "修复问题", FrameTest.FrgA.class, 500);
        assertTrue(caller.isFinishing());
        Activity act = next(caller);
        // Advances the main looper by 500 ms, the same 500 passed to UpdateAct.start, so anything
        // scheduled within that time has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return act;
    }

    @Test
    public void noNewerVersionGoesOnOnceStorageIsAllowed() {
        Activity act = startUpdate(1);
        assertEquals(WRITE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(act).grantPermissions(WRITE);
        // Robolectric does not answer permission requests itself. The grant is set on the shadow
        // and the result is delivered by hand with request code 1.
        act.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Activity nextScreen = next(act);
        assertTrue(fragment(nextScreen) instanceof FrameTest.FrgA);
    }

    @Test
    public void aNewerVersionOffersTheDownload() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Activity act = startUpdate(2);
        Dialog offer = dialog();
        assertTrue(offer.isShowing());
        assertNotNull(withText(offer.getWindow().getDecorView(), "发现新版本 \n修复问题"));
        // Before the user confirms the dialog, no activity has been started.
        assertNull(shadowOf(act).getNextStartedActivity());
        click(withText(offer.getWindow().getDecorView(), "确定"));
        Intent download = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(APK, download.getDataString());
    }
}
