/*
 * Wraps MyDialog with the dialog_push layout into a confirm/cancel prompt that is shown as soon as
 * it is built, with chainable setters for its two callbacks. Each button first dismisses the
 * dialog and then calls its listener, if one has been set.
 */
package com.mivivia.frg.my;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenrilin.view.dialog.MyDialog;
import com.mivivia.R;

public class PushDialog {

    private MyDialog mDialog;
    private Activity activity;
    private OnSubmitListener onSubmitListener;
    private OnCancelListener onCancelListener;

    /**
     * The dialog is shown inside the constructor, so listeners set on the returned object apply to
     * any click made after they are attached.
     */
    public static PushDialog show(Activity activity){
        return new PushDialog(activity);
    }

    public PushDialog(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        mDialog = new MyDialog(activity, R.layout.dialog_push);
        Dialog mDiaLog = mDialog.initDialog(false);
        // When initDialog returns null, no buttons are wired and nothing is shown, yet the setters
        // still return this, so chained calls do not break.
        if (mDiaLog != null) {
            TextView tv_submit = (TextView) mDiaLog.findViewById(R.id.tv_submit);
            TextView tv_cancel = (TextView) mDiaLog.findViewById(R.id.tv_cancel);
            TextView tv_remind = (TextView) mDiaLog.findViewById(R.id.tv_remind);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                    if (onCancelListener!=null) {
                        onCancelListener.onCancel();
                    }
                }
            });
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                    if (onSubmitListener!=null) {
                        onSubmitListener.onSubmit();
                    }
                }
            });
            mDialog.showDialog();
        }
    }

    public PushDialog setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
        return this;
    }

    public PushDialog setOnCancelListener(OnCancelListener onCancelListener) {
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
