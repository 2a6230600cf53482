/*
 * Loads the details of one task. The constructor posts task_id to the task-info endpoint. When
 * F.isDataCorrect accepts the reply, the "data" object is parsed with Gson into a TaskInfoBean and
 * handed to OnGetDataListener. A rejected reply produces no callback. As with the other request
 * classes in this package, set the listener immediately after init.
 */
package com.mivivia.function.qx.yh;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 说明：任务详情
 */
public class TaskInfo {

    private Activity activity;
    private String task_id;

    public static TaskInfo init(Activity context, String task_id) {
        return new TaskInfo(context, task_id);
    }

    public TaskInfo(Activity context, String task_id) {
        this.activity = context;
        this.task_id = task_id;
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/task-info", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuc, String jsonStr, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            Gson gson = new Gson();
            // The "data" object is turned back into text so Gson can map it field by field onto
            // TaskInfoBean. A single object is expected here, not an array as in DeviceList.
            String str = jsonObject.optJSONObject("data").toString();
            TaskInfoBean taskInfoBean = gson.fromJson(str, TaskInfoBean.class);
            if (onGetDataListener != null) {
                onGetDataListener.getData(taskInfoBean);
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(TaskInfoBean taskInfoBean);
    }
}
