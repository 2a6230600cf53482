package com.mivivia.view.zulin;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The Tencent X5 WebView as declared in the content detail layouts; the screens set its settings
 * and client themselves.
 */
public class MyX5WebView extends WebView {

    public MyX5WebView(Context context) {
        super(context);
    }

    /**
     * Layouts inflate the view through this constructor; without it, a layout that declares the
     * view cannot be inflated.
     */
    public MyX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
