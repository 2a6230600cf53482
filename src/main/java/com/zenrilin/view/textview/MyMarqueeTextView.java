/*
 * A text view that always reports itself as focused, so marquee scrolling, which the platform runs
 * only for a focused or selected text view, keeps running without real focus.
 */
package com.zenrilin.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义跑马灯
 */

public class MyMarqueeTextView extends AppCompatTextView {
    public MyMarqueeTextView(Context context) {
        this(context,null);
    }

    public MyMarqueeTextView(Context context, @Nullable AttributeSet attr) {
        this(context, attr,0);
    }

    public MyMarqueeTextView(Context context, @Nullable AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
