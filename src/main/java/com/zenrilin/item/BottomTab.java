/*
 * A bottom navigation tab that shows an icon above a radio button's label, plus a selection
 * indicator and a new-message badge. The constructor stores the icon resource id and the label,
 * then inflates the layout and starts with both images hidden. Callers then use setChecked to show
 * or hide the indicator and hasNewMsg to show or hide the badge. Both only set visibility, so
 * repeated calls are harmless.
 */
package com.zenrilin.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zenrilin.R;

public class BottomTab extends LinearLayout {

    private Context context;

    private int resId;

    private String tab_name;

    private ImageView iv_huxian, iv_msg;

    private RadioButton rb_name;


    private int defaultTextColor = R.color.Gray07;

    private int clickTextColor = R.color.T10;


    public BottomTab(Context context, int resId, String tab_name) {
        super(context);
        this.context = context;
        this.resId = resId;
        this.tab_name = tab_name;
        init();
    }

    @Deprecated
    private void init() {
        inflate(context, R.layout.item_bottom_tab, this);

        rb_name = findViewById(R.id.rb_name);
        iv_huxian = findViewById(R.id.iv_huxian);
        iv_msg = findViewById(R.id.iv_msg);
        Drawable img = getResources().getDrawable(resId);
        // 这一步必须要做,否则不会显示。
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        rb_name.setCompoundDrawables(null, img, null, null);
        rb_name.setText(tab_name);
        // This call must come after rb_name and iv_huxian are looked up, because setChecked uses
        // both of them.
        setChecked(false);
        iv_huxian.setVisibility(GONE);
        iv_msg.setVisibility(GONE);
    }

    public void setChecked(boolean checked) {
        rb_name.setChecked(checked);
        if (checked) {
            iv_huxian.setVisibility(VISIBLE);
        } else {
            iv_huxian.setVisibility(GONE);
        }
    }

    public void hasNewMsg(boolean has) {
        if (has) {
            iv_msg.setVisibility(VISIBLE);
        } else {
            iv_msg.setVisibility(GONE);
        }
    }
}
