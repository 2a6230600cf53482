/*
 * Lets the user register a hardware scan key as a ScanKey that pairs the key's scan code with a
 * typed name. Two radio buttons switch between two modes. In code mode, each key event reaching
 * the dialog writes its scan code into tv_scan_code; in name mode, the name field is editable.
 * Submitting, by button or by ENTER in the name field, checks that a code was captured, a name was
 * entered and the code is not already in FrgSetScanKey.scanKeyList. It then hands a new ScanKey to
 * the OnScanKeyListener, whose return value decides whether the dialog closes.
 */
package com.zenrilin.view.dialog.define;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrilin.R;
import com.zenrilin.bean.ScanKey;
import com.zenrilin.login.FrgSetScanKey;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.dialog.MyDialog;

/**
 * 设置扫描键弹出框
 */
public class SetScanKeyDialog {

    public static SetScanKeyDialog show(Activity activity, ScanKey scanKey) {
        return new SetScanKeyDialog(activity, scanKey);
    }

    /**
     * Kept as fields so dismiss, isShowing and setScanCode can reach the dialog and its views
     * after the constructor returns.
     */
    private Dialog dialog;
    private TextView tv_cancel, tv_submit, tv_scan_code;
    private RadioButton rb_scan_code, rb_scan_name;
    private EditText et_key_name;

    /**
     * 设置扫描键弹出框
     */
    public SetScanKeyDialog(final Activity activity, ScanKey scanKey) {
        init(activity, scanKey);
    }

    /**
     * 初始化
     */
    private void init(final Activity activity, final ScanKey scanKey) {
        final MyDialog mDialog = new MyDialog(activity, R.layout.dialog_set_scan_key);
        dialog = mDialog.initDialog(true);
        tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);
        tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        rb_scan_code = (RadioButton) dialog.findViewById(R.id.rb_scan_code);
        rb_scan_name = (RadioButton) dialog.findViewById(R.id.rb_scan_name);
        et_key_name = (EditText) dialog.findViewById(R.id.et_key_name);
        tv_scan_code = (TextView) dialog.findViewById(R.id.tv_scan_code);

        // Starts in code mode: the name field is disabled and focus sits on the scan-code text.
        rb_scan_code.setChecked(true);
        rb_scan_name.setChecked(false);
        et_key_name.setEnabled(false);
        tv_scan_code.setFocusable(true);
        tv_scan_code.setFocusableInTouchMode(true);
        tv_scan_code.requestFocus();

        //选中扫描码
        rb_scan_code.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The two radio buttons are kept exclusive by hand: checking one unchecks the
                    // other here.
                    rb_scan_name.setChecked(false);
                    et_key_name.setEnabled(false);
                    tv_scan_code.setFocusable(true);
                    tv_scan_code.setFocusableInTouchMode(true);
                    tv_scan_code.requestFocus();
                }
            }
        });

        //选中扫描键名称
        rb_scan_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_scan_code.setChecked(false);
                    et_key_name.setEnabled(true);
                    // Puts the cursor after any existing name before focusing the field.
                    et_key_name.setSelection(et_key_name.length());
                    et_key_name.setFocusable(true);
                    et_key_name.setFocusableInTouchMode(true);
                    et_key_name.requestFocus();
                }
            }
        });

        // For an existing key the form is prefilled; a null scan code leaves the code text as laid
        // out.
        if (null != scanKey) {
            //设置扫描码
            if (null != scanKey.getScanCode()){
                tv_scan_code.setText("" + scanKey.getScanCode());
            }
            //设置扫描键名称
            et_key_name.setText(scanKey.getKeyName());
            et_key_name.setSelection(et_key_name.getText().toString().length());
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dissmiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit takes focus first, moving it off the name field before the values are
                // read.
                tv_submit.setFocusable(true);
                tv_submit.setFocusableInTouchMode(true);
                tv_submit.requestFocus();
                
                String scanCode = tv_scan_code.getText().toString().trim();
                // A code counts as set only when it is non-empty and differs from the prompt text
                // shown before any key is pressed.
                if (!TextUtils.isEmpty(scanCode) && !scanCode.equals("请按下扫描键")) {
                    String keyName = et_key_name.getText().toString().trim();
                    if (TextUtils.isEmpty(keyName)) {
                        Utils.showToast(activity, "请输入扫描键名称！");
                        return;
                    }
                    //判断该扫描码是否存在
                    int isExist = 0, size = Utils.getListSize(FrgSetScanKey.scanKeyList);
                    for (int i = 0; i < size; i++) {
                        if (FrgSetScanKey.scanKeyList.get(i).getScanCode() == Utils.toInt(scanCode)) {
                            isExist = 1;
                        }
                    }
                    if (isExist != 0) {
                        Utils.showToast(activity, "该按键已存在！");
                        return;
                    }

                    //设置扫描键
                    ScanKey scanKey = new ScanKey();
                    scanKey.setKeyName(keyName);
                    scanKey.setScanCode(Utils.toInt(scanCode));
                    // The listener's return value decides closing: false keeps the dialog open
                    // with the entered values, so the caller can refuse the key.
                    if (onScanKeyListener.onScanKey(scanKey)) {
                        mDialog.dissmiss();
                    }
                } else {
                    Utils.showToast(activity, "请设置需要添加的扫描键！");
                    return;
                }
                // Reached only after the listener has been called; the early returns leave the
                // keyboard as it is.
                Utils.hideSoftKeyBoard(activity, v);
            }
        });

        mDialog.showDialog();

        //添加键盘监听
        et_key_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ENTER in the name field submits only in name mode and repeats the submit checks;
                // it acts on key down only, so one press submits once.
                if (rb_scan_name.isChecked() && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //设置扫描键
                    String scanCode = tv_scan_code.getText().toString().trim();
                    // Same checks as the submit button, but failures return false so the key event
                    // continues to the field.
                    if (!TextUtils.isEmpty(scanCode) && !scanCode.equals("请按下扫描键")) {
                        String keyName = et_key_name.getText().toString().trim();
                        if (TextUtils.isEmpty(keyName)) {
                            Utils.showToast(activity, "请输入扫描键名称！");
                            return false;
                        }
                        //判断该扫描码是否存在
                        int isExist = 0, size = Utils.getListSize(FrgSetScanKey.scanKeyList);
                        for (int i = 0; i < size; i++) {
                            if (FrgSetScanKey.scanKeyList.get(i).getScanCode() == Utils.toInt(scanCode)) {
                                isExist = 1;
                            }
                        }
                        if (isExist != 0) {
                            Utils.showToast(activity, "该按键已存在！");
                            return false;
                        }

                        //添加扫描键
                        ScanKey scanKey = new ScanKey();
                        scanKey.setKeyName(keyName);
                        scanKey.setScanCode(Utils.toInt(scanCode));
                        if (onScanKeyListener.onScanKey(scanKey)) {
                            mDialog.dissmiss();
                        }
                    } else {
                        Utils.showToast(activity, "请设置需要添加的扫描键！");
                        return false;
                    }
                }
                return false;
            }
        });

        // A dialog key listener sees each key event, down and up, before the focused view. In code
        // mode every key press therefore overwrites the captured code. Returning false lets the
        // event continue.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                setScanCode(keyCode, event);
                return false;
            }
        });
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        // Closes only a showing dialog, so repeated calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 设置扫描码
     *
     * @param keyCode 按键码
     * @param event   按键事件
     */
    public void setScanCode(int keyCode, KeyEvent event) {
        // Writes the event's hardware scan code, not the keyCode argument, and only while code
        // mode is checked; in name mode the captured code stays unchanged.
        if (null != tv_scan_code && null != rb_scan_code && rb_scan_code.isChecked()) {
            tv_scan_code.setText("" + event.getScanCode());
        }
    }

    /**
     * dialog是否显示
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 设置扫描监听
     */
    public void SetOnScanKeyListener(OnScanKeyListener onScanKeyListener) {
        this.onScanKeyListener = onScanKeyListener;
    }

    /**
     * Set through SetOnScanKeyListener; both submit paths call it once validation passes.
     */
    private OnScanKeyListener onScanKeyListener;

    public interface OnScanKeyListener {
        boolean onScanKey(ScanKey scanKey);
    }

    /**
     * 获取字符串（为空则返回""）
     */
    private String getStr(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

}
