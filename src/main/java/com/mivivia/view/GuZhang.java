package com.mivivia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivia.R;

/**
 * One fault-type label in a row of labels. Every label after the first shows a separator in
 * front of its text.
 */
public class GuZhang extends LinearLayout {

    private String name;
    private boolean showFenge;
    private TextView tv_guzhang;
    private View view_fenge;

    /**
     * The separator is fixed at construction, and no setter changes it later.
     */
    public GuZhang(Context context, String name, boolean showFenge) {
        super(context);
        this.name = name;
        this.showFenge = showFenge;
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.guzhang, this);
        view_fenge = findViewById(R.id.view_fenge);
        tv_guzhang = (TextView) findViewById(R.id.tv_guzhang);
        tv_guzhang.setText("" + name);
        if (showFenge) {
            view_fenge.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the first label takes no room for a separator.
            view_fenge.setVisibility(View.GONE);
        }
    }
}
