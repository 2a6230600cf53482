/*
 * A text tab with an underline image. setChecked swaps the label between the default and clicked
 * colors and shows or hides the underline. The underline uses INVISIBLE rather than GONE, so the
 * tab keeps its height. The three color fields hold color resource ids, not color values, and each
 * is resolved every time it is applied. setTabColor replaces all three and repaints right away, so
 * it can be called before or after the tab is checked.
 */
package com.zenrilin.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilin.R;

public class Tab extends LinearLayout {

    private Context context;

    private String tab_name;

    private int defaultTextColor = R.color.Gray06;

    private int clickTextColor = R.color.Gray02;

    private int tabColor = R.color.T4;

    private TextView tv_tab;

    private ImageView iv_tab;


    public Tab(Context context, String tab_name) {
        super(context);
        this.context = context;
        this.tab_name = tab_name;
        init();
    }

    @Deprecated
    private void init() {
        inflate(context, R.layout.item_tab, this);
        tv_tab = findViewById(R.id.tv_tab);
        iv_tab = findViewById(R.id.iv_tab);
        tv_tab.setText(tab_name);
        tv_tab.setTextColor(getResources().getColor(defaultTextColor));
        iv_tab.setBackgroundResource(tabColor);
        iv_tab.setVisibility(INVISIBLE);
    }

    public void setTabColor(int defaultTextColor, int clickTextColor, int tabColor) {
        this.defaultTextColor = defaultTextColor;
        this.clickTextColor = clickTextColor;
        this.tabColor = tabColor;
        // No separate checked flag is kept, so the underline's visibility decides which new text
        // color applies. VISIBLE means checked and gets clickTextColor; anything else gets
        // defaultTextColor.
        if (iv_tab.getVisibility() == VISIBLE) {
            tv_tab.setTextColor(ContextCompat.getColor(context, clickTextColor));
        } else {
            tv_tab.setTextColor(ContextCompat.getColor(context, defaultTextColor));
        }
        iv_tab.setBackgroundResource(tabColor);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            tv_tab.setTextColor(ContextCompat.getColor(context, clickTextColor));
            iv_tab.setVisibility(VISIBLE);
        } else {
            tv_tab.setTextColor(ContextCompat.getColor(context, defaultTextColor));
            iv_tab.setVisibility(INVISIBLE);
        }
    }
}
