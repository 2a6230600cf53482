/*
 * Shows a picker dialog with up to three independent option wheels, where a choice in one wheel
 * does not change the other wheels' lists. The constructor takes the first three lists from its
 * arguments and, if the first has items, builds the dialog on a custom layout and shows it at
 * once; otherwise it shows a no-data toast and leaves the dialog null. Confirmed selections go to
 * the listener field, which is read when the dialog fires. addBottomLayout puts caller views into
 * that layout's bottom container.
 */
package com.zenrilin.view.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilin.R;
import com.zenrilin.utils.Utils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

public class SimpleNoLinkPicker {
    private OptionsPickerView pvNoLinkOptions;
    private Context context;
    private String title;
    private List<String> optionList1;//一级数据集合
    private List<String> optionList2;//二级数据集合
    private List<String> optionList3;//三级数据集合
    private OnGetPickOptionListener onGetPickOptionListener;




    /**
     * The title defaults to an empty string here rather than null.
     */
    @SafeVarargs
    public static SimpleNoLinkPicker init(Context context, List<String>... lists) {
        return new SimpleNoLinkPicker(context, "", lists);
    }

    @SafeVarargs
    public static SimpleNoLinkPicker init(Context context, String title,List<String>... lists) {
        return new SimpleNoLinkPicker(context,title, lists);
    }

    @SafeVarargs
    public SimpleNoLinkPicker(Context context,String title, List<String>... lists) {
        this.context = context;
        this.title = title;
        // Argument i fills level i + 1; lists past the third are ignored, and with one list the
        // second and third levels stay null.
        if (lists != null&&lists.length > 0) {
            for (int i = 0, l = lists.length; i < l; i++) {
                if (i == 0) {
                    optionList1 = lists[0];
                } else if (i == 1) {
                    optionList2 = lists[1];
                } else if (i == 2) {
                    optionList3 = lists[2];
                }
            }
        }
        if (Utils.getListSize(optionList1) > 0) {
            load();
        } else {
            Utils.showToast(context, "暂无数据");
        }
    }


    private void load() {
        // The custom layout must contain a LinearLayout with id linear_bottom, which
        // addBottomLayout casts and fills.
        pvNoLinkOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (onGetPickOptionListener != null) {
                    onGetPickOptionListener.onGetPickOption(options1, option2, options3);
                }
            }
        }).setLayoutRes(R.layout.my_pickerview_options, null)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        pvNoLinkOptions.setNPicker(optionList1, optionList2, optionList3);
        pvNoLinkOptions.setTitleText(title+"");

        pvNoLinkOptions.show();
    }

    /**
     * 添加底部的布局
     *
     * @param bottomLayoutId
     * @return
     */
    public View addBottomLayout(int bottomLayoutId) {
        // Without a built picker (an empty first list) nothing is shown, so there is no bottom
        // layout and null is returned. Earlier bottom views are removed, so only one custom
        // bottom layout exists at a time.
        if (pvNoLinkOptions == null) {
            return null;
        }
        LinearLayout linear_bottom = (LinearLayout) pvNoLinkOptions.findViewById(R.id.linear_bottom);
        linear_bottom.removeAllViews();
        // Inflating with a null parent means the root's layout_ attributes from the XML are
        // ignored, and addView gives it the container's default wrap-content parameters.
        View view = LayoutInflater.from(context).inflate(bottomLayoutId, null);
        linear_bottom.addView(view);
        return view;
    }

    /**
     * show and dismiss do nothing when no dialog was built.
     */
    public void show() {
        if (pvNoLinkOptions != null) {
            pvNoLinkOptions.show();
        }
    }

    public void dismiss() {
        if (pvNoLinkOptions != null) {
            pvNoLinkOptions.dismiss();
        }
    }

    public interface OnGetPickOptionListener {
        void onGetPickOption(int Position1, int Position2, int Position3);
    }

    /**
     * The listener receives the three indices confirmed in the dialog.
     */
    public void setGetPickOptionListener(OnGetPickOptionListener onGetPickOptionListener) {
        this.onGetPickOptionListener = onGetPickOptionListener;
    }


}
