package com.mivivia.view.dljs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mivivia.R;
import com.mivivia.bean.dljs.CompanySgListBean;

/**
 * A checkbox row for one construction company, with a divider below it. Checking the row reports
 * its position so the caller can uncheck the others.
 */
public class ShiGongDanWei extends LinearLayout {

    private int position;
    private CompanySgListBean sgdwBean;
    private CheckBox cb_sgdw;
    private View view_fenge;
    private OnSelectListener onSelectListener;

    public ShiGongDanWei(Context context, int position, CompanySgListBean sgdwBean) {
        super(context);
        this.position = position;
        this.sgdwBean = sgdwBean;
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.shigong_danwei, this);
        cb_sgdw = (CheckBox) findViewById(R.id.cb_sgdw);
        view_fenge = findViewById(R.id.view_fenge);
        cb_sgdw.setText(sgdwBean.getName() + "");

        cb_sgdw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a row becoming checked is reported, so the caller unchecking the other
                // rows does not report again.
                if (isChecked && onSelectListener != null) {
                    // position is the one given at construction and must match the caller's index
                    // for this row.
                    onSelectListener.onSelect(position);
                }
            }
        });
    }

    /**
     * Reads the box itself, so it reflects both taps and setChecked.
     */
    public boolean isChecked() {
        return cb_sgdw.isChecked();
    }

    public void setChecked(boolean checked) {
        // The checked-change listener fires on this call too, so setChecked(true) on an unchecked
        // row also reports onSelect; setChecked(false) reports nothing.
        cb_sgdw.setChecked(checked);
    }

    public CompanySgListBean getSgdwBean() {
        return sgdwBean;
    }

    public void showFenge(boolean flag) {
        if (flag) {
            view_fenge.setVisibility(View.VISIBLE);
        } else {
            // GONE also drops the divider's space.
            view_fenge.setVisibility(View.GONE);
        }
    }

    /**
     * Without a listener the box still checks, but the check is not reported.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {

        /**
         * 选中后返回当前位置
         *
         * @param position
         */
        void onSelect(int position);
    }
}
