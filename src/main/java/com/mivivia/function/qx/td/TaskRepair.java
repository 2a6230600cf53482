/*
 * Posts a task id to /task/task-repair and reports an accepted reply through a no-argument
 * OnGetDataListener. Creating the object, directly or through init, sends the request. The reply
 * goes to getJsonData, which calls the listener only when F.isDataCorrect accepts the reply.
 */
package com.mivivia.function.qx.td;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class TaskRepair {

    private Activity activity;
    private String task_id;

    public static TaskRepair init(Activity activity, String task_id) {
        return new TaskRepair(activity, task_id);
    }

    public TaskRepair(Activity activity, String task_id) {
        this.activity = activity;
        this.task_id = task_id;
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/task-repair", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuccess, String postJsonObj, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                })
                .post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // A rejected reply, or one arriving while no listener is set, ends here with no callback,
        // so the caller gets no signal in either case.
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
