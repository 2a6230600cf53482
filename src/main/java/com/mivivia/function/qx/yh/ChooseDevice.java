/*
 * Lets the user pick a device at one of three levels by fetching that level's list through
 * DeviceList. The list is either handed back as it is or shown in a SimpleLinkPicker. The type
 * picks the server level and the picker title, and parent_id narrows the fetch under a chosen
 * item, defaulting to "0". For MainDevice and Device, the list is kept in deviceList, and the
 * picked row index goes to OnGetSelectListener along with that list. For Guzhang, the list goes
 * straight to OnGetDataListener with no picker. Listeners are read only when responses arrive, so
 * set them right after init.
 */
package com.mivivia.function.qx.yh;

import android.app.Activity;

import com.zenrilin.utils.Utils;
import com.zenrilin.view.picker.SimpleLinkPicker;
import com.mivivia.bean.yh.DeviceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：选择设备
 */
public class ChooseDevice {

    private Activity activity;
    private SimpleLinkPicker simpleLinkPicker;
    /**
     * The type codes map one-to-one onto level strings in initData: 1 to "1", 2 to "2" and 3 to
     * "3".
     */
    public static final int MainDevice = 1;
    public static final int Device = 2;
    public static final int Guzhang = 3;
    private int type = MainDevice;
    /**
     * Sent as parent_id with every fetch. Only the three-argument constructor replaces this
     * default.
     */
    private String parent_id="0";
    private String descrip = "";
    private List<DeviceListBean> deviceList;

    public static ChooseDevice init(Activity context, int type) {
        return new ChooseDevice(context, type);
    }
    public static ChooseDevice init(Activity context, int type,String parent_id) {
        return new ChooseDevice(context, type,parent_id);
    }

    public ChooseDevice(Activity context, int type) {
        this.activity = context;
        this.type = type;
        initData();
    }
    public ChooseDevice(Activity context, int type,String parent_id) {
        this.activity = context;
        this.type = type;
        this.parent_id = parent_id;
        initData();
    }

    public void initData() {
        // Starts at "1", so an unrecognised type fetches level 1 and, since descrip stays empty,
        // gets an empty picker title.
        String level = "1";
        if (type == MainDevice) {
            level = "1";
            descrip = "主设备";
        } else if (type == Device) {
            level = "2";
            descrip = "设备";
        } else if (type == Guzhang) {
            level = "3";
            descrip = "故障";
        }
        // Example: init(activity, Device, "5") posts level "2" and parent_id "5", then lists the
        // returned names under the title 设备.
        DeviceList.init(activity, level, parent_id).setOnGetDataListener(new DeviceList.OnGetDataListener() {
            @Override
            public void getData(List<DeviceListBean> list) {
                // 故障类型直接回调数据，其余类型弹出选择器
                if (type == Guzhang) {
                    if (onGetDataListener != null) {
                        onGetDataListener.getData(list);
                    }
                } else {
                    // Stored in a field because the picker callback is created only once. It must
                    // index into the list from the most recent fetch, not the first one.
                    deviceList = list;
                    List<String> data = new ArrayList<>();
                    // Names are added in list order, so picker row i matches deviceList index i.
                    int size = Utils.getListSize(list);
                    for (int i = 0; i < size; i++) {
                        data.add(list.get(i).getName());
                    }

                    // initData is public, so calling it again refetches and reuses this picker,
                    // showing it again if it was dismissed.
                    if (simpleLinkPicker != null) {
                        simpleLinkPicker.resetData(data, null);
                        if (!simpleLinkPicker.isShowing())
                            simpleLinkPicker.show();
                    } else {
                        simpleLinkPicker = SimpleLinkPicker.init(activity,""+descrip, data, null);
                        simpleLinkPicker.setGetPickOptionListener(new SimpleLinkPicker.OnGetPickOptionListener() {
                            @Override
                            public void onGetPickOption(int options1, int options2, int options3) {

                                if (onGetSelectListener != null) {
                                    onGetSelectListener.getSelect(deviceList, options1);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private OnGetSelectListener onGetSelectListener;

    public void setOnGetSelectListener(OnGetSelectListener onGetSelectListener) {
        this.onGetSelectListener = onGetSelectListener;
    }

    public interface OnGetSelectListener {
        void getSelect(List<DeviceListBean> data, int select);
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(List<DeviceListBean> data);
    }
}
