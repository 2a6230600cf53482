/*
 * Builds a search header with a code entry field, a back area, a search button and a refresh area,
 * and exposes setters that attach click listeners to those parts. Constructors that receive XML
 * attributes first read the hint text and the touch-focus flag. init then inflates the layout,
 * finds the child views and applies those two values to the entry field. The one-argument
 * constructor skips the attribute step, so the field gets no hint and stays focusable in touch
 * mode.
 */
package com.zenrilin.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zenrilin.R;

public class ScanHead extends LinearLayout {
    private Context context;
    private LinearLayout linear_search, linear_back;
    private ImageButton ibtn_search;
    private String scan_hintStr;
    private EditText et_code;
    private ImageView iv_refresh;
    private RelativeLayout rel_head, rel_refresh;
    /**
     * Defaults to true, so the field accepts touch focus unless the XML attribute sets it to
     * false.
     */
    private boolean focusableInTouchMode = true;

    public ScanHead(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public ScanHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    public ScanHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    public void setScanHint(String str) {
        et_code.setHint(str);
    }

    public void setOnBackListener(OnClickListener onBackListener) {
        linear_back.setOnClickListener(onBackListener);
    }

    public void setOnEnterListener(OnClickListener onEnterListener) {
        ibtn_search.setOnClickListener(onEnterListener);
    }

    /**
     * Installs a listener that finishes the given activity. A view keeps only one click listener,
     * so this method and setOnBackListener replace each other, and whichever is called last wins.
     */
    public void goBack(final Activity activity) {
        linear_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null)
                    activity.finish();
            }
        });
    }

    /**
     * The listener goes on the refresh container rather than the icon, so a tap anywhere in that
     * area triggers it.
     */
    public void setOnRefreshListener(OnClickListener onRefreshListener) {
        rel_refresh.setOnClickListener(onRefreshListener);
    }

    /**
     * 获取XML的属性
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        // Must run before init, because init copies scan_hintStr and focusableInTouchMode into the
        // entry field. The typed array is recycled once both values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.scanHeadAttr);
        scan_hintStr = typedArray.getString(R.styleable.scanHeadAttr_scan_hint);
        focusableInTouchMode = typedArray.getBoolean(R.styleable.scanHeadAttr_focusableInTouchMode, true);
        typedArray.recycle();
    }

    private void init() {
        inflate(context, R.layout.head_scan, this);
        rel_head = (RelativeLayout) findViewById(R.id.rel_head);
        rel_refresh = (RelativeLayout) findViewById(R.id.rel_refresh);
        et_code = (EditText) findViewById(R.id.et_code);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        linear_search = (LinearLayout) findViewById(R.id.linear_search);
        ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);

        et_code.setHint(scan_hintStr);
        et_code.setFocusableInTouchMode(focusableInTouchMode);
    }

    /**
     * Returns the entry field itself, so callers can read or watch the entered code directly.
     */
    public EditText getEt() {
        return et_code;
    }

    public void setBackgroundRes(int res) {
        rel_head.setBackgroundResource(res);
    }

    /**
     * Only makes the refresh icon visible; click handling stays with the container set through
     * setOnRefreshListener.
     */
    public void showRefresh() {
        iv_refresh.setVisibility(VISIBLE);
    }
}
