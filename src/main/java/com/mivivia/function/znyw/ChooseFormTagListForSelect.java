/*
 * Loads tag options of a given type through FormTagListForSelect as soon as it is built. It then
 * either passes the raw IdNameBean list to a data listener or, when none is set, shows the names
 * in a SimpleLinkPicker titled with descrip. Picking a row reports the list and the first wheel
 * position to the select listener. Which path runs is decided when the data arrives, so listeners
 * must be set before then.
 */
package com.mivivia.function.znyw;

import android.app.Activity;

import com.zenrilin.utils.Utils;
import com.zenrilin.view.picker.SimpleLinkPicker;
import com.mivivia.bean.home.IdNameBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseFormTagListForSelect {
    private Activity activity;
    private SimpleLinkPicker simpleLinkPicker;
    private int type;
    private String descrip = "设备电压";
    private ChooseFormTagListForSelect.OnGetSelectListener onGetSelectListener;
    private ChooseFormTagListForSelect.OnGetDataListener onGetDataListener;

    public ChooseFormTagListForSelect(Activity activity, int type, String descrip) {
        this.activity = activity;
        this.type = type;
        this.descrip = descrip;

        initData();
    }


    public static ChooseFormTagListForSelect init(Activity activity, int type, String descrip) {

        return new ChooseFormTagListForSelect(activity, type, descrip);
    }


    private void initData() {
        FormTagListForSelect.init(activity, type).setOnGetDataListener(new FormTagListForSelect.OnGetDataListener() {
            @Override
            public void getData(List<IdNameBean> list) {
                if (onGetDataListener != null) {
                    onGetDataListener.getData(list);
                } else {
                    // Names are collected in the same order as list, so the picker's first
                    // position indexes directly into list when the selection is reported.
                    List<String> listName = new ArrayList<>();
                    for (int i = 0, len = Utils
                            .getListSize(list); i < len; i++) {
                        listName.add(list.get(i).getName());
                    }

                    // An existing picker is refilled with the new names and shown again if hidden,
                    // so repeated deliveries reuse one picker instead of creating new ones.
                    if (simpleLinkPicker != null) {
                        simpleLinkPicker.resetData(listName, null);
                        if (!simpleLinkPicker.isShowing()) {
                            simpleLinkPicker.show();
                        }
                    } else {
                        // "" + descrip turns a null title into the text null. The option listener
                        // is attached only here, at creation, so it keeps the list from the first
                        // delivery; positions 2 and 3 go unused because no second-level data is
                        // supplied.
                        simpleLinkPicker = SimpleLinkPicker.init(activity, "" + descrip, listName, null);
                        simpleLinkPicker.setGetPickOptionListener(new SimpleLinkPicker.OnGetPickOptionListener() {
                            @Override
                            public void onGetPickOption(int position1, int position2, int position3) {
                                if (onGetSelectListener != null) {
                                    onGetSelectListener.getSelect(list, position1);
                                }
                            }
                        });
                    }


                }
            }
        });
    }

    public void setOnGetSelectListener(ChooseFormTagListForSelect.OnGetSelectListener onGetSelectListener) {
        this.onGetSelectListener = onGetSelectListener;
    }

    public void setOnGetDataListener(ChooseFormTagListForSelect.OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(List<IdNameBean> list);
    }

    public interface OnGetSelectListener {
        void getSelect(List<IdNameBean> list, int position);
    }
}
