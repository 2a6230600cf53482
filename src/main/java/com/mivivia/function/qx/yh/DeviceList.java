/*
 * Posts a level and a parent_id to the device-list endpoint as soon as the object is constructed.
 * The "data" array of the reply is turned into DeviceListBean objects with Gson. The list reaches
 * OnGetDataListener only when F.isDataCorrect accepts the reply; otherwise nothing is called back.
 * ChooseDevice is one caller: it derives the level from its type and forwards the list either as
 * it is or into a picker.
 */
package com.mivivia.function.qx.yh;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.yh.DeviceListBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：设备列表
 */
public class DeviceList {

    private Activity activity;
    private List<DeviceListBean> list;
    private String level;
    private String parent_id;

    public static DeviceList init(Activity context, String level, String parent_id) {
        return new DeviceList(context, level, parent_id);
    }

    public DeviceList(Activity context, String level, String parent_id) {
        this.activity = context;
        this.level = level;
        this.parent_id = parent_id;
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("level", level);
        params.put("parent_id", parent_id);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/device-list", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuc, String jsonStr, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            // The same list object is reused and cleared here. A listener that kept it from an
            // earlier response on this instance would see its contents replaced.
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            // optJSONArray returns null when "data" is absent or is not an array. The listener is
            // then still called, with an empty list.
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                Gson gson = new Gson();
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    // Each element is turned back into text and parsed on its own. For a reply
                    // with three entries, the list ends up with three beans in server order.
                    DeviceListBean deviceListBean = gson.fromJson(array.opt(i).toString(), DeviceListBean.class);
                    list.add(deviceListBean);
                }
            }
            if (onGetDataListener != null) {
                onGetDataListener.getData(list);
            }

        }
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(List<DeviceListBean> list);
    }
}
