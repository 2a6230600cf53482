/*
 * Shows a two-button reminder from the dialog_remind_02 layout, with a message and optional labels
 * for both buttons. It is built and shown in the constructor. Cancel closes the dialog and calls
 * the cancel listener. Submit, or ENTER on key down, closes it and calls the submit listener; each
 * listener is called only if set. The setters return this, so both listeners can be chained onto
 * the object that show returns.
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
 * 提醒弹出框
 */

public class RemindDialog02 {

    public static RemindDialog02 show(Activity activity, String remindStr) {
        return new RemindDialog02(activity, remindStr);
    }

    public static RemindDialog02 show(Activity activity, String remindStr, String submitStr, String cancelStr) {
        return new RemindDialog02(activity, remindStr, submitStr, cancelStr);
    }

    public RemindDialog02(final Activity activity, String remindStr) {
        init(activity, remindStr, null, null);
    }

    public RemindDialog02(final Activity activity, final String remindStr, final String submitStr, final String cancelStr) {
        init(activity, remindStr, submitStr, cancelStr);
    }

    private void init(final Activity activity, String remindStr, final String submitStr, final String cancelStr) {
        final MyDialog mDialog = new MyDialog(activity, R.layout.dialog_remind_02);
        final Dialog dialog = mDialog.initDialog(true);
        if (null != dialog) {
            final TextView submitBtn = (TextView) dialog.findViewById(R.id.tv_submit);
            TextView cancelBtn = (TextView) dialog.findViewById(R.id.tv_cancel);
            TextView tv_content = (TextView) dialog.findViewById(R.id.tv_remind);
            // A null message shows as the text "null", since it is concatenated rather than passed
            // directly.
            tv_content.setText("" + remindStr);

            // Null labels leave each button with its layout text; the two-argument constructor
            // passes null for both.
            if (null != submitStr) {
                submitBtn.setText("" + submitStr);
            }
            if (null != cancelStr) {
                cancelBtn.setText("" + cancelStr);
            }

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss comes before the callback, so a listener that opens another dialog
                    // does so with this one already closed.
                    mDialog.dissmiss();
                    if (null != onCancelListener) {
                        onCancelListener.onCancel();
                    }
                }
            });

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                    if (null != onSubmitListener) {
                        onSubmitListener.onSubmit();
                    }
                }
            });

            mDialog.showDialog();

            // Only ENTER on key down counts as submit; other keys, and the key up, pass through
            // since the listener always returns false.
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

    /**
     * Both listeners are read when a button or key is handled, so they may be set after the dialog
     * is already shown.
     */
    private OnSubmitListener onSubmitListener;
    private OnCancelListener onCancelListener;

    public RemindDialog02 setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
        return this;
    }

    public RemindDialog02 setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    public interface OnCancelListener {
        void onCancel();
    }

}
