package com.mivivia.forms;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivivia.AppTest;
import com.mivivia.R;

import org.robolectric.RuntimeEnvironment;

/** What the service-request tests share: reaching a form, reading it and the server's forms. */
abstract class FormsTest extends AppTest {

    /** Home, logged in with the seed account. */
    Activity home(String phone, String password) {
        Activity main = home();
        // Logs in on the main screen that home() opened, and returns that screen.
        login(main, phone, password);
        return main;
    }

    /** Taps a tile (or row) of a screen and waits for the form it opens to be filled from the profile. */
    Activity form(Activity from, int tile) {
        click(from.findViewById(tile));
        Activity form = next(from);
        // A non-empty name means the profile prefill has arrived, so tests act on a filled form.
        waitUntil("the profile", () -> text(form, R.id.et_name).length() > 0);
        return form;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the view showing the text, or the first of its parents that takes taps. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** Waits for the latest dialog to show and hold the view (loading dialogs come and go meanwhile). */
    static Dialog shown(int id) {
        // Loading dialogs replace dialog() while this waits, so all three conditions are rechecked
        // on each poll.
        waitUntil("a dialog", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return dialog();
    }

    /** Waits for the screen to start another (often after a server reply) and takes its intent. */
    static Intent started(Activity from) {
        // Peeks first so the intent is taken only once it exists.
        waitUntil("a screen to open", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for a picker (a dialog with 确定) and confirms its current choice. */
    static void confirmPicker() {
        Dialog[] picker = new Dialog[1];
        waitUntil("the picker", () -> { // the form's own intro dialog may open on top of it
            // Scans every shown dialog, and the last one holding 确定 wins. That way the picker is
            // found even if an intro dialog sits on top of it.
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && withText(d.getWindow().getDecorView(), "确定") != null) picker[0] = d;
            return picker[0] != null;
        });
        tap(picker[0].getWindow().getDecorView(), "确定");
    }

    /** Submits and waits for the success toast and the form to close. */
    static void submit(Activity form) {
        click(form.findViewById(R.id.btn_submit));
        // Waits for the form to close before reading the toast, so the toast read is the success
        // one rather than a validation message.
        waitUntil("the form to close", form::isFinishing);
        org.junit.Assert.assertEquals("提交成功", toast());
    }

    /** The newest form the server holds with this code, or null. */
    static JsonObject saved(String code) {
        JsonObject found = null;
        // The last row with the code is the newest. With no such row, null is returned.
        for (JsonElement e : server.rows("forms")) {
            if (code.equals(e.getAsJsonObject().get("form_code").getAsString())) found = e.getAsJsonObject();
        }
        return found;
    }

    static String field(JsonObject row, String key) {
        return row.get(key).getAsString();
    }

    static void grantAll() {
        // Wider than the account tests' grant: it adds coarse location and reading storage. Tests
        // call it themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }
}
