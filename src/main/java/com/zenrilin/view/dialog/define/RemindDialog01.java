/*
 * Shows a one-button reminder built from the dialog_remind_01 layout, with a message and an
 * optional button label. The dialog is shown from the constructor. Pressing the button, or ENTER
 * on key down, closes it and then calls the submit listener if one is set. When the activity is
 * not valid, no dialog is built and nothing happens.
 */
package com.zenrilin.view.dialog.define;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrilin.R;
import com.zenrilin.view.dialog.MyDialog;

/**
 * 弹出框01
 */

public class RemindDialog01 {

    public static RemindDialog01 show(Activity activity, String remindStr) {
        return new RemindDialog01(activity, remindStr);
    }

    public static RemindDialog01 show(Activity activity, String remindStr, String submitStr) {
        return new RemindDialog01(activity, remindStr, submitStr);
    }

    public RemindDialog01(final Activity activity, String remindStr) {
        init(activity, remindStr, null);
    }

    public RemindDialog01(final Activity activity, String remindStr, String submitStr) {
        init(activity, remindStr, submitStr);
    }

    private void init(final Activity activity, final String remindStr, String submitStr) {
        final MyDialog mDialog = new MyDialog(activity, R.layout.dialog_remind_01);
        Dialog dialog = mDialog.initDialog(true);
        if (null != dialog) {
            final TextView submitBtn = (TextView) dialog.findViewById(R.id.tv_submit);
            TextView tv_remind = (TextView) dialog.findViewById(R.id.tv_remind);
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of throwing.
            tv_remind.setText("" + remindStr);

            // With a null label the button keeps its text from the layout.
            if (null != submitStr) {
                submitBtn.setText("" + submitStr);
            }

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                    // Read at click time, so a listener set on the returned object after the
                    // constructor still runs.
                    if (null != onSubmitListener) {
                        onSubmitListener.onSubmit();
                    }
                }
            });

            mDialog.showDialog();

            // Attached after showing; it handles only ENTER on key down and, by returning false,
            // leaves every key event unconsumed.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            mDialog.dissmiss();
                            if (null != onSubmitListener) {
                                onSubmitListener.onSubmit();
                            }
                        }
                    }
                    return false;
                }
            });

        }

    }

    private OnSubmitListener onSubmitListener;

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

}
