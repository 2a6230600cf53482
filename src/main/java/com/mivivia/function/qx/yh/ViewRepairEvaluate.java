/*
 * Reads the evaluation for a task by posting task_id to the view-repair-evaluate endpoint from the
 * constructor. When F.isDataCorrect accepts the reply, the "data" object is parsed with Gson into
 * one ViewRepairEvaluateBean and passed to OnGetDataListener; otherwise no callback happens.
 * Unlike RepairEvaluate, whose listener takes no arguments, this listener receives a parsed bean.
 * The listener has to be set right after init.
 */
package com.mivivia.function.qx.yh;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.yh.ViewRepairEvaluateBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 说明：查看任务评价
 */
public class ViewRepairEvaluate {

    private String task_id;
    private Activity activity;

    public static ViewRepairEvaluate init(Activity context, String task_id) {
        return new ViewRepairEvaluate(context, task_id);
    }

    public ViewRepairEvaluate(Activity context, String task_id) {
        this.activity = context;
        this.task_id = task_id;
        // The request goes out here, so one instance issues one post.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/view-repair-evaluate", params)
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
            // Same shape as TaskInfo: a single "data" object, turned back into text and mapped by
            // Gson onto the bean.
            String str = jsonObject.optJSONObject("data").toString();
            ViewRepairEvaluateBean viewRepairEvaluateBean = gson.fromJson(str, ViewRepairEvaluateBean.class);
            if (onGetDataListener != null) {
                onGetDataListener.getData(viewRepairEvaluateBean);
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(ViewRepairEvaluateBean bean);
    }
}
