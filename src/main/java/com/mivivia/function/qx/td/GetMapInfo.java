/*
 * Asks /task/get-map-info for the distance and duration between an origin string and a destination
 * string, and delivers both as longs to the caller's OnGetDataListener. The constructor sends the
 * request. The reply goes through getJsonData, which reads the "data" object only after
 * F.isDataCorrect accepts the reply.
 */
package com.mivivia.function.qx.td;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class GetMapInfo {

    private Activity activity;
    private String origin;
    private String destination;

    public static GetMapInfo init(Activity activity, String origin, String destination) {
        return new GetMapInfo(activity, origin, destination);
    }

    public GetMapInfo(Activity activity, String origin, String destination) {
        this.activity = activity;
        this.origin = origin;
        this.destination = destination;
        // The request goes out during construction, so the listener must be set on the returned
        // object right away; without one, the values are read and then discarded.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("origin", origin);
        params.put("destination", destination);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/get-map-info", params)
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
            // optLong yields 0 when a key is missing or not numeric, so a reply of
            // {"data":{"distance":1500}} reaches the listener as distance 1500 and duration 0.
            long distance = jsonObject.optJSONObject("data").optLong("distance");
            long duration = jsonObject.optJSONObject("data").optLong("duration");

            if (onGetDataListener != null) {
                onGetDataListener.getData(distance, duration);
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(long distance,long duration);
    }
}
