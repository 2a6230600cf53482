/*
 * Watches one EditText to tell scanner-gun input apart from a keyboard Enter, and reports each
 * through OnScanListener. Any change that inserts several characters at the start of the field at
 * once counts as a scan. Releasing the Enter key reports the field's text as typed input. Both
 * paths share pressEnterKeyTime, so whichever fires first suppresses the other for one second.
 */
package com.zenrilin.scan;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 *  扫描枪  keyBoard 时使用
 * */

public class ScanUtil {

    //上次按回车键的时间
    private long pressEnterKeyTime = 0;
    private EditText editText;

    public ScanUtil(EditText editText) {
        this.editText = editText;
        init();
    }

    public static ScanUtil instance(EditText editText) {
        return new ScanUtil(editText);
    }


    private void init() {

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A scanner inserts the whole code in one change at offset 0, replacing nothing,
                // while typing adds one character at a time. For example, scanning "ABC123" into
                // an empty field gives start 0, before 0 and count 6.
                if (start == 0 && before == 0 && count > 1) { //确认为扫码枪
                    // The whole trimmed field text is reported, not only the inserted part. The
                    // timestamp below is refreshed even when the callback is skipped, so bursts
                    // less than 1000 ms apart keep extending the quiet window.
                    if (System.currentTimeMillis() - pressEnterKeyTime > 1000) {  //防止重复识别同样的字符串

                        if (onScanListener != null) {
                            onScanListener.onScan(editText.getText().toString().trim());
                        }
                    }
                    /*上次按回车键的时间*/
                    pressEnterKeyTime = System.currentTimeMillis();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //保持焦点
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e("ScanCode", "ScanCode：" + event.getScanCode());
                Log.e("KeyCode", "KeyCode：" + event.getKeyCode());

                // Key code 66 is Android's KEYCODE_ENTER. Checking only ACTION_UP reports each
                // press once, and returning true consumes the Enter so the field does not receive
                // it.
                if (event.getKeyCode() == 66 && event.getAction() == KeyEvent.ACTION_UP) {  //确保keyCode为66：回车
                    Log.e("按下了回车", "按下了回车" + System.currentTimeMillis());
                    // Example: a scan fires onScan, and the scanner's trailing Enter is released
                    // 200 ms later. Since 200 is not above 1000, onInput is skipped and the code
                    // is not reported twice.
                    if (System.currentTimeMillis() - pressEnterKeyTime > 1000) {//防止重复识别同样的字符串
                        if (onScanListener != null) {
                            onScanListener.onInput(editText.getText().toString().trim());
                        }
                    }
                    /*上次按回车键的时间*/
                    pressEnterKeyTime = System.currentTimeMillis();
                    Log.e("return true", "return true");
                    return true;
                }
                Log.e("return false", "return false");
                return false;
            }
        });
    }


    /*******************回调***********************************/
    private OnScanListener onScanListener;

    /**
     * The listener may be set after construction, because each event reads this field. With no
     * listener set, events only update the timestamp.
     */
    public void SetOnScanListener(OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
    }

    public interface OnScanListener {
        //扫描枪回调
        void onScan(String code);
        //键盘 回车 回调
        void onInput(String code);
    }
}
