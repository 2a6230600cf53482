/*
 * Inflates a clickable row with a text label showing the bean's name, and reports its stored
 * position to a listener when the row is tapped. setCheck only swaps the background and text
 * color, so the owner decides which item is selected and clears the others. ItemZulinGuige is one
 * such owner.
 */
package com.mivivia.view.zulin;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.mivivia.R;
import com.mivivia.bean.zulin.ChildSpecsListBean;

public class Guige extends LinearLayout {

    private Context context;
    private LinearLayout linear_item;
    private TextView tv_guzhang;
    private OnGetSelectListener onGetSelectListener;
    /**
     * Index assigned by the creator and returned unchanged on each click, so the owner can tell
     * which item was tapped.
     */
    private int position;
    private ChildSpecsListBean listBean;

    /**
     * Only this constructor sets position and listBean, and init reads listBean's name, so both
     * are assigned before init() runs.
     */
    public Guige(Context context, int position, ChildSpecsListBean listBean) {
        super(context);
        this.context = context;
        this.position = position;
        this.listBean = listBean;
        init();
    }

    public Guige(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public Guige(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public Guige(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Guige(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    public void init() {
        // Passing this as the root attaches the inflated views as children of this layout, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.guige, this);
        linear_item = (LinearLayout) findViewById(R.id.linear_item);
        tv_guzhang = (TextView) findViewById(R.id.tv_guzhang);
        // Concatenating with "" turns whatever getName returns into a String for setText.
        tv_guzhang.setText("" + listBean.getName());

        linear_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, clicks on the row do nothing.
                if (onGetSelectListener != null) {
                    onGetSelectListener.getSelect(position);
                }
            }
        });
    }

    /**
     * 点击后设置选中状态
     *
     * @param check
     */
    public void setCheck(boolean check) {
        // The view keeps no selection flag of its own: each call only restyles it, using the
        // highlighted background with white text or the normal background with color01.
        if (check) {
            linear_item.setBackgroundResource(R.drawable.bg_guige_h);
            tv_guzhang.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            linear_item.setBackgroundResource(R.drawable.bg_guige_n);
            tv_guzhang.setTextColor(ContextCompat.getColor(context, R.color.color01));
        }
    }

    /**
     * Replaces any earlier listener; the listener is read at click time, so it can be set after
     * construction.
     */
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
