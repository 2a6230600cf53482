/*
 * Builds an edit dialog from dialog_dl_remind_02 and shows it at once, with the input pre-filled
 * from a caller-supplied string and the label chosen by an integer type. The constructor does all
 * the work, so show() and new behave the same. The chained setOnSubmitListener and
 * setOnCancelListener calls therefore run after the dialog is already visible. This works because
 * the click handlers read those fields only when a button is clicked. On submit, the trimmed text
 * goes to submit(), which validates it and passes it to SetUserInfo. The dialog closes and the
 * submit callback fires only inside SetUserInfo's getData callback.
 */
package com.mivivia.view.my;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilin.utils.Utils;
import com.zenrilin.view.dialog.MyDialog;
import com.mivivia.R;
import com.mivivia.function.my.SetUserInfo;

public class RemindDlDialog02 {
    /**
     * 1,修改用户名
     * 2,修改手机号码
     * 3,修改电表号码
     */
    private int type;
    private MyDialog mDialog;
    private Activity activity;
    private OnSubmitListener onSubmitListener;
    private OnCancelListener onCancelListener;
    private String defaultStr;

    public static RemindDlDialog02 show(Activity activity, int type, String defaultStr) {
        return new RemindDlDialog02(activity, type, defaultStr);
    }


    public RemindDlDialog02(Activity activity, int type, String defaultStr) {
        this.activity = activity;
        this.type = type;
        this.defaultStr = defaultStr;
        init();
    }


    private void init() {
        mDialog = new MyDialog(activity, R.layout.dialog_dl_remind_02);
        // initDialog(true) may yield null. In that case no view is looked up, no listener is
        // attached, showDialog is never called, and the object does nothing.
        Dialog dia = mDialog.initDialog(true);
        if (dia != null) {
            TextView tv_submit = dia.findViewById(R.id.tv_submit);
            TextView tv_cancel = dia.findViewById(R.id.tv_cancel);
            TextView tv_remind = dia.findViewById(R.id.tv_remind);
            EditText et_adress = dia.findViewById(R.id.et_adress);

            switch (type) {
                case 1:
                    tv_remind.setText("姓名");
                    break;
                case 2:
                    tv_remind.setText("手机");
                    break;
                case 3:
                    tv_remind.setText("电表号");
                    break;
            }

            et_adress.setText("" + defaultStr);

            // Cancel dismisses the dialog first and then notifies, so the listener runs with the
            // dialog already closed.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dissmiss();
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                }
            });

            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimming makes input of only spaces count as empty in submit().
                    String str = et_adress.getText().toString().trim();
                    submit(type, str);

                }
            });

            mDialog.showDialog();
        }
    }

    /**
     * type selects the field to update: 1 sends the name through SetUserInfo.initName, and 3 sends
     * the electric meter number through SetUserInfo.initElectric. Empty input shows a toast and
     * returns before any request, leaving the dialog open for correction.
     */
    private void submit(int type, String str) {
        switch (type) {
            case 1:
                //修改用户名
                if (TextUtils.isEmpty(str)) {
                    Utils.showToast(activity, "请输入姓名");
                    return;
                }
                // On success the dialog is dismissed and onSubmitListener receives the same
                // trimmed string that was sent, not a value read back from the server.
                SetUserInfo.initName(activity, str).setOnGetDataListener(new SetUserInfo.OnGetDataListener() {
                    @Override
                    public void getData() {
                        Utils.showToast(activity, "姓名修改成功");
                        if (mDialog != null) {
                            mDialog.dissmiss();
                        }
                        if (onSubmitListener != null) {
                            onSubmitListener.onSubmit(str);
                        }
                    }
                });
                break;
            case 2:
                //修改手机号码


                break;
            case 3:
                //修改电表号码
                if (TextUtils.isEmpty(str)) {
                    Utils.showToast(activity, "请输入电表号");
                    return;
                }
                SetUserInfo.initElectric(activity, str).setOnGetDataListener(new SetUserInfo.OnGetDataListener() {
                    @Override
                    public void getData() {
                        Utils.showToast(activity, "电表号修改成功");
                        if (mDialog != null) {
                            mDialog.dissmiss();
                        }
                        if (onSubmitListener != null) {
                            onSubmitListener.onSubmit(str);
                        }
                    }
                });
                break;
        }

    }


    /**
     * Returns this so it can be chained onto show(...). Setting it after the dialog is shown still
     * takes effect, because the submit callback reads the field only when it runs.
     */
    public RemindDlDialog02 setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
        return this;
    }

    public interface OnSubmitListener {
        public void onSubmit(String str);
    }


    public RemindDlDialog02 setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public interface OnCancelListener {
        public void onCancel();
    }

}
