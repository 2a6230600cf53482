/*
 * Shows a header with a welcome line and a name line inflated from a layout. The two strings come
 * from the two-string constructor or from XML attributes and are stored before init runs. init
 * then writes them as the text of the two text views. The one-argument constructor leaves both
 * strings null, so the views start empty.
 */
package com.zenrilin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenrilin.R;

public class SortsHead extends LinearLayout {

    private String welcomeStr,nameStr;
    private TextView tv_welcome,tv_name;
    private Context context;
    public SortsHead(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SortsHead(Context context, String welcomeStr, String nameStr) {
        super(context);
        this.context = context;
        this.welcomeStr=welcomeStr;
        this.nameStr=nameStr;
        init();
    }

    public SortsHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    public SortsHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    /**
     * If an attribute is absent, getString returns null and the matching view stays empty.
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sortsHeadAttr);
        welcomeStr= typedArray.getString(R.styleable.sortsHeadAttr_welcome);
        nameStr= typedArray.getString(R.styleable.sortsHeadAttr_name);
        typedArray.recycle();
    }

    private void init() {
        inflate(context, R.layout.head_sorts, this);
        tv_welcome= (TextView) findViewById(R.id.tv_welcome);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_welcome.setText(welcomeStr);
        tv_name.setText(nameStr);
    }

    /**
     * Sets the hint of the welcome view, which a TextView shows only while its text is empty.
     */
    public void setWelcome(String welcomeStr){
        tv_welcome.setHint(welcomeStr);
    }
    /**
     * Sets the hint of the name view, which is likewise shown only while that view has no text.
     */
    public void setName(String nameStr){
        tv_name.setHint(nameStr);
    }
}
