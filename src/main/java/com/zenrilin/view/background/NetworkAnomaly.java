/*
 * Shows a network-error panel inflated from a layout, with a description text and a refresh
 * control whose click handler the host supplies. Each constructor stores the context, reads the
 * description attribute only when an AttributeSet is given, and then inflates. The setters work on
 * views found during that inflation. Touches pass through to child views, and any touch they leave
 * unhandled stops at this panel.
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

public class NetworkAnomaly extends LinearLayout {

    private Context context;
    private TextView tv_description, tv_refresh;
    private String descriptionStr;

    /**
     * With no AttributeSet no attribute is read, so descriptionStr stays null and the description
     * starts empty until setDescription is called.
     */
    public NetworkAnomaly(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NetworkAnomaly(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    public NetworkAnomaly(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    public void setDescription(String description) {
        tv_description.setText(description);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        // Reads the description from the noBillAttr styleable, the same set NoBillView uses, and
        // recycles the TypedArray after the string is read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.noBillAttr);
        descriptionStr = array.getString(R.styleable.noBillAttr_description);
        array.recycle();
    }

    private void init() {
        inflate(context, R.layout.bg_network_anomaly, this);
        tv_refresh = findViewById(R.id.tv_refresh);
        tv_description = findViewById(R.id.tv_description);
        tv_description.setText(descriptionStr);
    }
     public void setOnRefreshListener(OnClickListener view) {
         tv_refresh.setOnClickListener(view);
    }
    /**
     * Returning false lets child views such as tv_refresh receive each gesture. The single ACTION_DOWN log
     * marks the start of a gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("onInterceptTouchEvent", "View");
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("onTouchEvent", "View");
        }
        // Returning true consumes every touch that reaches this panel, so it never falls through
        // to the parent.
        return true;
    }
}
