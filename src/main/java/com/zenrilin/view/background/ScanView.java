/*
 * Shows a scanning panel inflated from a layout with a description text, taken from the
 * scanViewAttr description attribute at construction and replaceable through setDescription.
 * getAttrs runs before init so the attribute value is ready when the text view is filled. Like
 * NoBillView, it intercepts and consumes all touches.
 */
package com.zenrilin.view.background;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenrilin.R;

public class ScanView extends LinearLayout {
    private Context context;
    private TextView tv_description;
    private String descriptionStr;

    /**
     * With no AttributeSet, descriptionStr is null and the text view starts empty.
     */
    public ScanView(Context context) {
        super(context);
        this.context = context;
        init();

    }

    public ScanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    public ScanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }
    public void setDescription(String description){
        tv_description.setText(description);
    }
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.scanViewAttr);
        descriptionStr = array.getString(R.styleable.scanViewAttr_description);
        array.recycle();
    }

    private void init() {
        inflate(context, R.layout.bg_scan, this);
        tv_description = findViewById(R.id.tv_description);
        tv_description.setText(descriptionStr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("onInterceptTouchEvent", "View");
        }
        // Intercepting at ACTION_DOWN keeps every gesture from child views; onTouchEvent then
        // returns true, so touches also stop here instead of reaching the views behind.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("onTouchEvent", "View");
        }
        return true;
    }
}
