/*
 * Reports to /task/repair-user-go for a task, sending a longitude/latitude pair, an arrive_at
 * number, and estimated distance and time strings, and signals an accepted reply through a
 * no-argument OnGetDataListener. All six values are fixed at construction, where the request is
 * also sent. The reply then flows through getJsonData, which calls the listener only if
 * F.isDataCorrect accepts it.
 */
package com.mivivia.function.qx.td;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class RepairUserGo {

    private Activity activity;
    private String task_id;
    private String longitude;
    private String latitude;
    /**
     * Kept as a long and put into the form as a number, unlike estimate_distance and
     * estimate_time, which are passed and sent as strings.
     */
    private long arrive_at;
    private String estimate_distance;
    private String estimate_time;

    public static RepairUserGo init(Activity activity, String task_id, String longitude, String latitude, long arrive_at, String estimate_distance, String estimate_time) {
        return new RepairUserGo(activity, task_id, longitude, latitude, arrive_at, estimate_distance, estimate_time);
    }

    public RepairUserGo(Activity activity, String task_id, String longitude, String latitude, long arrive_at, String estimate_distance, String estimate_time) {
        this.activity = activity;
        this.task_id = task_id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.arrive_at = arrive_at;
        this.estimate_distance = estimate_distance;
        this.estimate_time = estimate_time;
        // The post is issued before the constructor returns, so a listener set afterwards through
        // setOnGetDataListener is only called if it is attached before the reply is handled.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("arrive_at", arrive_at);
        params.put("estimate_distance", estimate_distance);
        params.put("estimate_time", estimate_time);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/repair-user-go", params)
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
