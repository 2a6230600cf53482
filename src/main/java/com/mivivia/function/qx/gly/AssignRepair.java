/*
 * Sends one POST to the /task/assign-repair endpoint carrying a task id, a user id and an integer
 * type, and reports back through a no-argument callback. The request starts from the constructor,
 * and the reply goes from WxPostToGetJson's listener into getJsonData. The caller's
 * OnGetDataListener is called only when F.isDataCorrect accepts that reply.
 */
package com.mivivia.function.qx.gly;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class AssignRepair {

    private Activity activity;
    private String task_id;
    private String user_id;
    private int type;

    public static AssignRepair init(Activity activity, String task_id, String user_id, int type) {
        return new AssignRepair(activity, task_id, user_id, type);
    }

    public AssignRepair(Activity activity, String task_id, String user_id, int type) {
        this.activity = activity;
        this.task_id = task_id;
        this.user_id = user_id;
        this.type = type;
        // The request is sent here, during construction, so the caller can only attach a listener
        // afterwards through setOnGetDataListener; a reply handled before that is dropped by the
        // null check in getJsonData.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);
        params.put("user_id", user_id);
        params.put("type", type);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/assign-repair", params)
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
