/*
 * Offers a fixed choice of three rental units in a SimpleLinkPicker. The constructor fills a bean
 * list with ids "1", "2" and "3" for hour, day and month, and maps their names into picker
 * entries. It then reports the bean list plus the chosen index to the select listener.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.utils.Utils;
import com.zenrilin.view.picker.SimpleLinkPicker;
import com.mivivia.bean.zulin.GoodUnitBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodUnit {
    private Activity activity;
    private SimpleLinkPicker simpleLinkPicker;
    private String descrip = "租赁单位";
    /**
     * Shared between initData and the picker callback, which hands this same list to the listener.
     */
    private List<GoodUnitBean> list;

    public ChooseGoodUnit(Activity activity) {
        this.activity = activity;
        initData();
    }

    public static ChooseGoodUnit init(Activity activity) {
        return new ChooseGoodUnit(activity);
    }

    private void initData() {
        // Either branch leaves the list empty, so it holds exactly the three entries added below.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        GoodUnitBean goodUnitBean_hour = new GoodUnitBean();
        goodUnitBean_hour.setId("1");
        goodUnitBean_hour.setName("按小时租赁");
        list.add(goodUnitBean_hour);

        GoodUnitBean goodUnitBean_day = new GoodUnitBean();
        goodUnitBean_day.setId("2");
        goodUnitBean_day.setName("按天租赁");
        list.add(goodUnitBean_day);

        GoodUnitBean goodUnitBean_month = new GoodUnitBean();
        goodUnitBean_month.setId("3");
        goodUnitBean_month.setName("按月租赁");
        list.add(goodUnitBean_month);


        List<String> list_string = new ArrayList<>();
        // Name order matches bean order, so index 0 is id "1", 1 is id "2" and 2 is id "3".
        int size = Utils.getListSize(list);
        for (int i = 0; i < size; i++) {
            list_string.add(list.get(i).getName());
        }

        // On the first run the field is still null, so a new picker is created with its selection
        // callback; an existing picker would only be refreshed and shown.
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
                    // Without a registered listener the choice is dropped.
                    if (onGetSelectListener != null) {
                        onGetSelectListener.getSelect(list, options1);
                    }
                }
            });
        }
    }

    private OnGetSelectListener onGetSelectListener;

    public void setOnGetSelectListener(OnGetSelectListener onGetSelectListener) {
        this.onGetSelectListener = onGetSelectListener;
    }

    public interface OnGetSelectListener {
        public abstract void getSelect(List<GoodUnitBean> list, int options1);
    }
}
