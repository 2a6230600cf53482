/*
 * Builds one titled group of options: the title comes from the SpecsListBean name, and one Guige
 * per child spec is added to a wrapping layout. Clicking a child checks it, unchecks every other
 * child of that layout, and forwards both this group's position and the child's index to the outer
 * listener. This gives a single selection within each group, while the caller learns which group
 * and which option changed.
 */
package com.mivivia.view.zulin;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenrilin.utils.Utils;
import com.zenrilin.view.WarpLinearLayout;
import com.mivivia.R;
import com.mivivia.bean.zulin.ChildSpecsListBean;
import com.mivivia.bean.zulin.SpecsListBean;

import java.util.List;

public class ItemZulinGuige extends LinearLayout {

    private Context context;
    private TextView tv_title;
    private WarpLinearLayout linear_spec;
    /**
     * Index of this group among its siblings; it is sent as the first argument of getSelect.
     */
    private int position;
    private OnGetSelectListener onGetSelectListener;
    private SpecsListBean specsListBean;

    public ItemZulinGuige(Context context, int position, SpecsListBean specsListBean) {
        super(context);
        this.context = context;
        this.position = position;
        this.specsListBean = specsListBean;
        init();
    }

    public ItemZulinGuige(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ItemZulinGuige(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ItemZulinGuige(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ItemZulinGuige(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_zulin_guige, this);
        linear_spec = (WarpLinearLayout) findViewById(R.id.linear_spec);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("" + specsListBean.getName());
        List<ChildSpecsListBean> child_specs_list = specsListBean.getChild_specs_list();
        // Clearing first means a repeated init call does not leave old children next to the new
        // ones.
        linear_spec.removeAllViews();
        int size = Utils.getListSize(child_specs_list);
        for (int i = 0; i < size; i++) {
            // Each child gets its loop index as its position, and children are added in the same
            // order after the clear, so a child's position equals its index in linear_spec, which
            // the click handler relies on.
            Guige guige = new Guige(getContext(), i, child_specs_list.get(i));
            guige.setOnGetSelectListener(new Guige.OnGetSelectListener() {
                @Override
                public void getSelect(int p) {
                    // With three children and p = 1, child 1 is checked and children 0 and 2 are
                    // unchecked. The cast holds because only Guige views are added to linear_spec
                    // here.
                    int count = linear_spec.getChildCount();
                    for (int i = 0; i < count; i++) {
                        Guige guige1 = (Guige) linear_spec.getChildAt(i);
                        if (i == p) {
                            guige1.setCheck(true);
                        } else {
                            guige1.setCheck(false);
                        }
                    }
                    // For example, a tap on the second option of the third group reports (2, 1).
                    if (onGetSelectListener != null) {
                        onGetSelectListener.getSelect(position, p);
                    }
                }
            });
            linear_spec.addView(guige);
        }
    }

    public void setOnGetSelectListener(OnGetSelectListener onGetSelectListener) {
        this.onGetSelectListener = onGetSelectListener;
    }

    /**
     * The first argument is this group's position; the second, p, is the index of the clicked
     * option within the group.
     */
    public interface OnGetSelectListener {

        /**
         * 被点击时返回当前位置
         *
         * @param position
         */
        void getSelect(int position, int p);
    }
}
