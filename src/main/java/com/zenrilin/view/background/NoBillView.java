/*
 * Shows an empty-content panel inflated from a layout, with one description text set from the
 * noBillAttr description attribute or later through setDescription. Order matters in the
 * constructors: getAttrs must fill descriptionStr before init copies it into the inflated text
 * view. The panel takes every gesture for itself, so nothing inside or behind it reacts to
 * touches.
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

/**
 * 描述： 页面无资源
 */
public class NoBillView extends LinearLayout {
    private Context context;
    private TextView tv_description;
    private String descriptionStr;

    /**
     * No attributes are read here, so the text view is given a null description and shows nothing.
     */
    public NoBillView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NoBillView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    public NoBillView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.noBillAttr);
        descriptionStr = array.getString(R.styleable.noBillAttr_description);
        array.recycle();
    }

    private void init() {
        inflate(context, R.layout.bg_no_bill, this);
        tv_description = findViewById(R.id.tv_description);
        tv_description.setText(descriptionStr);

    }
    public void setDescription(String description){
        tv_description.setText(description);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("onInterceptTouchEvent", "View");
        }
        // Returning true intercepts each gesture at ACTION_DOWN, so child views never receive
        // touches and all events go to onTouchEvent.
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
