/*
 * Cancels a task by posting its task_id to the task-cancel endpoint as soon as the object is
 * built. The caller's no-argument listener is called only if F.isDataCorrect accepts the reply. No
 * response data is parsed; the callback just signals acceptance. Set the listener right after
 * init, since it is read only when the reply arrives.
 */
package com.mivivia.function.qx.yh;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 说明：取消任务
 */
public class TaskCancel {

    private Activity activity;
    private String task_id;

    public static TaskCancel init(Activity context, String task_id) {
        return new TaskCancel(context, task_id);
    }

    public TaskCancel(Activity context, String task_id) {
        this.activity = context;
        this.task_id = task_id;
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/task-cancel", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuc, String jsonStr, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // A rejected reply produces no callback. From the listener alone, callers cannot tell it
        // apart from a request still in flight.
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
