/*
 * Fetches the selectable tag list through TagListForSelect and shows the tag names in a
 * SimpleLinkPicker titled 设备电压. The chosen row index and the list it came from are reported
 * through OnGetSelectListener. The picker is built on the first response and reused afterwards.
 * Calling the public initData again refetches the list and refreshes the picker, showing it again
 * if it was hidden. The fetch starts in the constructor, so set the select listener right after
 * init.
 */
package com.mivivia.function.qx.yh;

import android.app.Activity;

import com.zenrilin.utils.Utils;
import com.zenrilin.view.picker.SimpleLinkPicker;
import com.mivivia.bean.yh.TagListForSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：选择设备电压
 */
public class ChooseVoltage {

    private Activity activity;
    private SimpleLinkPicker simpleLinkPicker;
    private List<TagListForSelectBean> tagList;
    private String descrip = "设备电压";

    public static ChooseVoltage init(Activity context) {
        return new ChooseVoltage(context);
    }

    public ChooseVoltage(Activity context) {
        this.activity = context;
        initData();
    }

    public void initData() {
        TagListForSelect.init(activity).setOnGetDataListener(new TagListForSelect.OnGetDataListener() {
            @Override
            public void getData(List<TagListForSelectBean> list) {

                // Stored in a field because the picker's callback is built only once and must read
                // the list from the latest response.
                tagList = list;
                List<String> data = new ArrayList<>();
                // Names are added in list order, so picker row i matches tagList index i.
                int size = Utils.getListSize(list);
                for (int i = 0; i < size; i++) {
                    data.add(list.get(i).getName());
                }

                if (simpleLinkPicker != null) {
                    simpleLinkPicker.resetData(data, null);
                    if (!simpleLinkPicker.isShowing())
                        simpleLinkPicker.show();
                } else {
                    // Created only on the first response. Later responses take the resetData
                    // branch above.
                    simpleLinkPicker = SimpleLinkPicker.init(activity, "" + descrip, data, null);
                    simpleLinkPicker.setGetPickOptionListener(new SimpleLinkPicker.OnGetPickOptionListener() {
                        @Override
                        public void onGetPickOption(int options1, int options2, int options3) {
                            // Callers read list.get(select) to get the chosen tag; the list passed
                            // is the one from the latest fetch.
                            if (onGetSelectListener != null) {
                                onGetSelectListener.getSelect(tagList, options1);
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
        void getSelect(List<TagListForSelectBean> data, int select);
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(List<TagListForSelectBean> data);
    }
}
