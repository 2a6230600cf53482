/*
 * Toggles a good's status on the server. The constructor flips the given status between 0 and any
 * other value, then posts the id with the flipped value to the change-good-status endpoint. Once
 * F.isDataCorrect accepts the reply, it hands that new value to the listener.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class ChangeGoodStatus {
    private Activity activity;
    private String id;
    private int status;

    public static ChangeGoodStatus init(Activity activity, String id, int status) {
        return new ChangeGoodStatus(activity, id, status);
    }

    public ChangeGoodStatus(Activity activity, String id, int status) {
        this.activity = activity;
        this.id = id;
        this.status = status;
        initData();
    }

    private void initData() {
        // The caller passes the current status; 0 becomes 1, and every other value, for example 1
        // or 2, becomes 0.
        if (status == 0) {
            status = 1;
        } else {
            status = 0;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("id", id);
        // The field now holds the flipped value, which is both what is sent and what getJsonData
        // later reports.
        httpParams.put("status", status);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/good/change-good-status", httpParams)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuccess, String msg, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                }).post();
    }

    /**
     * 获取数据
     */
    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            if (onGetDataListener != null) {
                // Listeners receive the status the good was switched to, not the one passed to
                // init.
                onGetDataListener.getData(status);
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        public abstract void getData(int status);
    }
}
