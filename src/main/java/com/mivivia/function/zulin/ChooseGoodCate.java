/*
 * Lets the user pick a goods category. On construction it loads the category list through
 * GoodCateList and turns the beans into their names for a SimpleLinkPicker. It then reports the
 * chosen index, together with the bean list, to the select listener.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.utils.Utils;
import com.zenrilin.view.picker.SimpleLinkPicker;
import com.mivivia.bean.zulin.GoodCateListBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodCate {
    private Activity activity;
    private SimpleLinkPicker simpleLinkPicker;
    private String descrip = "设备类别";

    public ChooseGoodCate(Activity activity) {
        this.activity = activity;
        initData();
    }

    public static ChooseGoodCate init(Activity activity) {
        return new ChooseGoodCate(activity);
    }

    private void initData() {
        GoodCateList.init(activity).setOnGetDataListener(new GoodCateList.OnGetDataListener() {
            @Override
            public void getData(List<GoodCateListBean> list) {
                List<String> list_string = new ArrayList<>();
                // Names are added in list order, so a picker index maps straight back to the bean
                // at the same position.
                int size = Utils.getListSize(list);
                for (int i = 0; i < size; i++) {
                    list_string.add(list.get(i).getName());
                }

                // The picker field is null on the first delivery, so the picker is built in the
                // else branch. Any later delivery to this callback reuses it, refreshing its
                // entries and showing it if hidden.
                if (simpleLinkPicker != null) {
                    simpleLinkPicker.resetData(list_string, null);
                    if (!simpleLinkPicker.isShowing()) {
                        simpleLinkPicker.show();
                    }
                } else {
                    simpleLinkPicker = SimpleLinkPicker.init(activity, "" + descrip, list_string, null);
                    simpleLinkPicker.setGetPickOptionListener(new SimpleLinkPicker.OnGetPickOptionListener() {
                        @Override
                        public void onGetPickOption(int options1, int option2, int options3) {
                            // Only the first column index is used, and option2 and options3 are
                            // ignored; options1 of 0 means list.get(0).
                            if (onGetSelectListener != null) {
                                onGetSelectListener.getSelect(list, options1);
                            }
                        }
                    });
                }
            }
        });
    }

    private OnGetSelectListener onGetSelectListener;

    public void setOnGetSelectListener(OnGetSelectListener onGetSelectListener) {
        this.onGetSelectListener = onGetSelectListener;
    }

    public interface OnGetSelectListener {
        public abstract void getSelect(List<GoodCateListBean> list, int options1);
    }
}
