/*
 * Submits a state change for a repair task to /task/change-repair-state, sending the repair type,
 * an images string, an optional cost, content text, a province/city/area address and a
 * longitude/latitude pair. The constructor stores its eleven arguments and immediately builds and
 * posts the form. The reply passes through getJsonData, and the caller's no-argument
 * OnGetDataListener fires only when F.isDataCorrect accepts it.
 */
package com.mivivia.function.qx.td;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class ChangeRepairState {

    private Activity activity;
    private String task_id;
    private int repair_type;
    private String imgs;
    private String cost;
    private String content;
    private String province;
    private String city;
    private String area;
    private String longitude;
    private String latitude;

    public static ChangeRepairState init(Activity activity, String task_id, int repair_type, String imgs, String cost, String content, String province, String city, String area, String longitude, String latitude) {
        return new ChangeRepairState(activity, task_id, repair_type, imgs, cost, content, province, city, area, longitude, latitude);
    }

    public ChangeRepairState(Activity activity, String task_id, int repair_type, String imgs, String cost, String content, String province, String city, String area, String longitude, String latitude) {
        this.activity = activity;
        this.task_id = task_id;
        this.repair_type = repair_type;
        this.imgs = imgs;
        this.cost = cost;
        this.content = content;
        this.province = province;
        this.city = city;
        this.area = area;
        this.longitude = longitude;
        this.latitude = latitude;
        // Sending starts here, so a listener can only be attached after the request is already
        // out; if the reply is handled first, getJsonData finds no listener and the result is
        // lost.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);
        // repair_type goes in as an int value, unlike the string fields put around it.
        params.put("repair_type", repair_type);
        params.put("imgs", imgs);
        // TextUtils.isEmpty is true for both null and "", so in those cases the cost key is left
        // out entirely, while every other key is put unconditionally.
        if (!TextUtils.isEmpty(cost)) {
            params.put("cost", cost);
        }
        params.put("content", content);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/change-repair-state", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuccess, String postJsonObj, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                })
                .post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            if (onGetDataListener != null) {
                onGetDataListener.getData();
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData();
    }
}
