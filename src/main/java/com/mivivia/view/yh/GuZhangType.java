/*
 * A checkable row that inflates guzhang_type and labels cb_guzhang with a DeviceListBean's name.
 * The owner can read back both the checked state and the bean the row was built with, and
 * showFenge toggles view_fenge.
 */
package com.mivivia.view.yh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.mivivia.R;
import com.mivivia.bean.yh.DeviceListBean;

public class GuZhangType extends LinearLayout {

    private Context context;
    private DeviceListBean gzBean;
    private CheckBox cb_guzhang;
    private View view_fenge;

    public GuZhangType(Context context, DeviceListBean gzBean) {
        super(context);
        this.context = context;
        // gzBean is assigned before init, which reads it for the label; the other constructors
        // leave it null, and the checkbox keeps the layout's text.
        this.gzBean = gzBean;
        init();
    }

    public GuZhangType(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GuZhangType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GuZhangType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GuZhangType(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.guzhang_type, this);
        cb_guzhang = (CheckBox) findViewById(R.id.cb_guzhang);
        view_fenge = findViewById(R.id.view_fenge);
        if (gzBean != null) {
            // A null name becomes the text "null" through the string concatenation.
            cb_guzhang.setText(gzBean.getName() + "");
        }

    }

    /**
     * This reads the checkbox live, so the result follows the user's latest tap rather than any
     * value stored in the bean.
     */
    public boolean isChecked() {
        return cb_guzhang.isChecked();
    }

    public DeviceListBean getGzBean() {
        return gzBean;
    }

    public void showFenge(boolean flag) {
        if (flag) {
            view_fenge.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the space view_fenge took in the layout, unlike INVISIBLE.
            view_fenge.setVisibility(View.GONE);
        }
    }

}
