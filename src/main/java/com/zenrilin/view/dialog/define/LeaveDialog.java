/*
 * Asks the user to confirm leaving while scan records are still unsubmitted, using the
 * dialog_leave layout through MyDialog. The dialog is built and shown inside the constructor.
 * Cancel only closes it. Confirm closes it and then calls the submit listener if one is set, or
 * finishes the activity otherwise.
 */
package com.zenrilin.view.dialog.define;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenrilin.R;
import com.zenrilin.view.dialog.MyDialog;

/**
 * 离开弹出框
 */

public class LeaveDialog {

    public static LeaveDialog show(Activity activity) {
        return new LeaveDialog(activity);
    }

    public LeaveDialog(final Activity activity) {
        init(activity);
    }

    private void init(final Activity activity) {
        final MyDialog mDialog = new MyDialog(activity, R.layout.dialog_leave);
        // If the activity is not valid, initDialog returns null and nothing is shown.
        Dialog dialog = mDialog.initDialog(true);
        if (dialog == null) {
            return;
        }
        final TextView submitBtn = (TextView) dialog.findViewById(R.id.tv_submit);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText("您有扫描记录尚未提交，是否放弃？");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dissmiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dissmiss();
                // The listener is read at click time, so setOnSubmitListener may be called on the
                // returned object after the dialog is already shown.
                if (null != onSubmitListener) {
                    onSubmitListener.onSubmit();
                } else {
                    activity.finish();
                }
            }
        });

        // Made focusable in touch mode so the confirm button can hold focus as the dialog opens.
        submitBtn.setFocusable(true);
        submitBtn.setFocusableInTouchMode(true);
        submitBtn.requestFocus();

        mDialog.showDialog();
    }

    private OnSubmitListener onSubmitListener;

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

}
