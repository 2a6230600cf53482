/*
 * Shows a contact dialog that displays a name and a phone number. The close row dismisses it. The
 * call button passes a non-empty number to F.callPhone02, and does nothing when the number is
 * empty.
 */
package com.mivivia.function.zulin;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.view.dialog.MyDialog;
import com.mivivia.F;
import com.mivivia.R;

/**
 * 电话弹框
 */
public class DialogZulinLianxiKefu {
    private OnSubmitListener onSubmitListener;
    private Activity activity;
    private String name;
    private String phone;

    /**
     * The constructor builds and shows the dialog, so the returned instance only matters for
     * attaching a listener.
     */
    public static DialogZulinLianxiKefu show(Activity activity, String name, String phone) {
        return new DialogZulinLianxiKefu(activity, name, phone);
    }

    public DialogZulinLianxiKefu(Activity activity, String name, String phone) {
        this.activity = activity;
        this.name = name;
        this.phone = phone;

        init();
    }

    private void init() {
        MyDialog mDialog = new MyDialog(activity, R.layout.dialog_zulin_lianxi_kefu);
        Dialog dialog = mDialog.initDialog(true);
        // If initDialog returns null, no views are bound and nothing is shown.
        if (dialog != null) {
            LinearLayout linear_close = dialog.findViewById(R.id.linear_close);
            LinearLayout linear_bottom = dialog.findViewById(R.id.linear_bottom);
            TextView tv_name = dialog.findViewById(R.id.tv_name);
            TextView tv_phone = dialog.findViewById(R.id.tv_phone);
            Button btn_call = dialog.findViewById(R.id.btn_call);

            // Concatenating with "" turns a null name or phone into the text "null" instead of
            // throwing.
            tv_name.setText("" +name);
            tv_phone.setText("" +phone);

            linear_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                }
            });

            btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty or null number makes the call button a no-op, with no message to
                    // the user.
                    if (!TextUtils.isEmpty(phone)) {
                        F.callPhone02(activity, phone);
                    }
                }
            });

            mDialog.showDialog();
        }
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }
}
