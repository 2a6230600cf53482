/*
 * A selectable tile for one service type in a row of tiles. init inflates its layout, starts the
 * tile unchecked and forwards taps on its inner item as the position it was built with. All
 * checked state is left to the caller, which sets the look through setCheck.
 */
package com.mivivia.view.dljs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivivia.R;

/**
 * One service-type tile. A tap only reports the tile's position; the caller decides the new
 * state and shows it through setCheck.
 */
public class DlsgServiceType extends LinearLayout {

    private Context context;
    /**
     * Fixed when the tile is built; a tap reports it, so it must match the tile's index in the
     * caller's list.
     */
    private int position;
    private String name;
    private LinearLayout linear_item;
    private TextView tv_item;
    private OnGetSelectListener onGetSelectListener;

    public DlsgServiceType(Context context, int position, String name) {
        super(context);
        this.context = context;
        this.position = position;
        this.name = name;
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dlsg_service_type, this);
        linear_item = (LinearLayout) findViewById(R.id.linear_item);
        tv_item = (TextView) findViewById(R.id.tv_item);
        tv_item.setText("" + name);
        // Starts in the unchecked look, so a new tile does not show as picked until the caller
        // says so.
        setCheck(false);

        // The click is taken on the inner item, not on the tile itself; with no listener set, a
        // tap does nothing.
        linear_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGetSelectListener != null) {
                    onGetSelectListener.getSelect(position);
                }
            }
        });
    }

    /**
     * Changes only the look; it never calls the listener.
     */
    public void setCheck(boolean check) {
        if (check) {
            // Only the drawable and the text colour change; the tile keeps no flag, so it cannot
            // report whether it is checked.
            linear_item.setBackgroundResource(R.drawable.bg_guige_h);
            tv_item.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            linear_item.setBackgroundResource(R.drawable.bg_guige_n);
            tv_item.setTextColor(ContextCompat.getColor(context, R.color.color01));
        }
    }

    public void setOnGetSelectListener(OnGetSelectListener onGetSelectListener) {
        this.onGetSelectListener = onGetSelectListener;
    }

    public interface OnGetSelectListener {

        /**
         * 点击后返回当前位置
         *
         * @param position
         */
        void getSelect(int position);
    }
}
