/*
 * Submits an evaluation for a task. The task id, three star ratings and free-text content are
 * posted to the repair-evaluate endpoint from the constructor. When F.isDataCorrect accepts the
 * reply, the caller's no-argument listener is called; on any other reply nothing is reported. Set
 * the listener right after init, before the response handler runs.
 */
package com.mivivia.function.qx.yh;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 说明：发布任务评价
 */
public class RepairEvaluate {

    private String task_id;
    /**
     * Three separate ratings, sent as integers exactly as passed in. No range check is applied in
     * this class.
     */
    private int star_finsh_time,star_finsh_quality,star_service;
    private String content;
    private Activity activity;

    public static RepairEvaluate init(Activity context, String task_id,int star_finsh_time,
                                      int star_finsh_quality,int star_service,String content) {
        return new RepairEvaluate(context, task_id,star_finsh_time,star_finsh_quality,star_service,content);
    }

    public RepairEvaluate(Activity context, String task_id,int star_finsh_time,
                          int star_finsh_quality,int star_service,String content) {
        this.activity = context;
        this.task_id = task_id;
        this.star_finsh_time = star_finsh_time;
        this.star_finsh_quality = star_finsh_quality;
        this.star_service = star_service;
        this.content = content;
        // Construction alone sends the post, so each instance submits the evaluation once.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);
        params.put("star_finsh_time", star_finsh_time);
        params.put("star_finsh_quality", star_finsh_quality);
        params.put("star_service", star_service);
        params.put("content", content);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/repair-evaluate", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuc, String jsonStr, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // Success carries no data back. getData takes no arguments and only signals that the reply
        // was accepted.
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
