/*
 * Posts a task id to /task/repair-user-arrive and signals success through a no-argument
 * OnGetDataListener. The constructor sends the request at once. The reply is passed to
 * getJsonData, which calls the listener only when F.isDataCorrect accepts it and a listener has
 * been set.
 */
package com.mivivia.function.qx.td;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class RepairUserArrive {

    private Activity activity;
    private String task_id;

    public static RepairUserArrive init(Activity activity, String task_id) {
        return new RepairUserArrive(activity, task_id);
    }

    public RepairUserArrive(Activity activity, String task_id) {
        this.activity = activity;
        this.task_id = task_id;
        // Because sending happens here, setOnGetDataListener is always called after the request
        // has been issued.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/repair-user-arrive", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuccess, String postJsonObj, JSONObject jsonObject) {
                        // Only the parsed JSON object is forwarded; isSuccess and the raw text are
                        // not looked at, which leaves the decision to F.isDataCorrect.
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
