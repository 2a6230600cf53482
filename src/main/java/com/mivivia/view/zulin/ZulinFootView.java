/*
 * Footer view that inflates its layout into itself and lets callers show or hide its single image.
 */
package com.mivivia.view.zulin;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivivia.R;

public class ZulinFootView extends RelativeLayout {

    private Activity activity;
    private ImageView image;

    public ZulinFootView(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    private void init() {
        inflate(activity, R.layout.foot_zulin, this);
        image = (ImageView) findViewById(R.id.image);
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the hidden image takes up no layout space.
     */
    public void show(boolean show) {
        if (show) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
