package com.mivivia.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivivia.AppTest;
import com.mivivia.R;
import com.mivivia.frg.main.FrgMy;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What the account tests share: typing, reading a text, and the 我的 tab. */
public abstract class Screens extends AppTest {

    /** What the main screen asks for at start, and the picture pickers later. */
    @Before
    public void grantPermissions() {
        // Runs before each test, so neither the main screen's start nor a picture picker stops at
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the 我的 tab of the main screen; its view. */
    static View mine(Activity main) {
        // Index 3 of the bottom bar is the 我的 tab. Its view is found among the main fragment's
        // child fragments, so the tap must add it first.
        click(((ViewGroup) main.findViewById(R.id.linear_bottom_tab)).getChildAt(3));
        for (Fragment f : ((Fragment) fragment(main)).getChildFragmentManager().getFragments()) {
            if (f instanceof FrgMy) return f.getView();
        }
        throw new AssertionError("我的 is not shown");
    }

    /** Launches the app, logs in with the account and shows 我的. */
    Activity mainLoggedIn(String phone, String password) {
        Activity main = home();
        // Logs in on the already open main screen, so the returned activity is that same screen.
        login(main, phone, password);
        return main;
    }
}
