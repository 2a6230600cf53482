/*
 * A selectable row view that inflates xinwen_item and shows the bean's name. When the row is
 * selected, iv_item is visible and the text is tinted cyan01; otherwise iv_item is invisible and
 * the text uses geren. The selected look is set once in init from the bean's isSelect flag, and
 * setCheck can change it later. A tap on linear_item reports the row's position to the registered
 * listener.
 */
package com.mivivia.view.shouye;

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
import com.mivivia.bean.home.IdNameBean;

public class XinwenItem extends LinearLayout {

    private Context context;
    /**
     * This is the index reported on click; it stays 0 unless the three-argument constructor sets
     * it.
     */
    private int position;
    private LinearLayout linear_item;
    private TextView tv_item;
    private View iv_item;
    private IdNameBean idNameBean;

    public XinwenItem(Context context, int position, IdNameBean idNameBean) {
        super(context);
        // position and idNameBean are assigned before init because init reads idNameBean to fill
        // the label and choose the styling.
        this.context = context;
        this.position = position;
        this.idNameBean = idNameBean;
        init();
    }

    /**
     * This constructor and the attribute-based ones leave idNameBean null, so the row shows an
     * empty label in the unselected styling.
     */
    public XinwenItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XinwenItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XinwenItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XinwenItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.xinwen_item, this);
        linear_item = (LinearLayout) findViewById(R.id.linear_item);
        tv_item = (TextView) findViewById(R.id.tv_item);
        iv_item = findViewById(R.id.iv_item);
        // Appending "" turns a null name into the text "null"; only a missing bean gives an empty
        // label.
        tv_item.setText(idNameBean != null ? idNameBean.getName() + "" : "");

        if (idNameBean != null && idNameBean.isSelect()) {
            iv_item.setVisibility(View.VISIBLE);
            tv_item.setTextColor(ContextCompat.getColor(context, R.color.cyan01));
        } else {
            iv_item.setVisibility(View.INVISIBLE);
            tv_item.setTextColor(ContextCompat.getColor(context, R.color.geren));
        }

        // The listener field is read at click time, so setOnGetSelectListener may be called after
        // construction; with no listener set, a tap does nothing.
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
     * This changes only the look; the bean's isSelect flag is left as it was.
     */
    public void setCheck(boolean check) {
        if (check) {
            iv_item.setVisibility(View.VISIBLE);
            tv_item.setTextColor(ContextCompat.getColor(context, R.color.cyan01));
        } else {
            iv_item.setVisibility(View.INVISIBLE);
            tv_item.setTextColor(ContextCompat.getColor(context, R.color.geren));
        }
    }

    private OnGetSelectListener onGetSelectListener;

    public void setOnGetSelectListener(OnGetSelectListener onGetSelectListener) {
        this.onGetSelectListener = onGetSelectListener;
    }

    public interface OnGetSelectListener {
        void getSelect(int i);
    }

}
