/*
 * Posts to /user/cancel with no parameters as soon as an instance is built, and calls the listener
 * with no arguments when F.isDataCorrect accepts the reply. Nothing else is done with the reply,
 * and on rejection the listener is not called.
 */
package com.mivivia.function.main;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;

import org.json.JSONObject;

public class UserCancel {

    private Activity activity;

    public static UserCancel init(Activity activity) {
        return new UserCancel(activity);
    }

    public UserCancel(Activity activity) {
        this.activity = activity;
        initData();
    }

    private void initData() {
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/user/cancel").setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean success, String msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // Only the success path is reported, and no stored preferences are touched here.
        if (F.isDataCorrect(activity, jsonObject)) {
            if (onGetDataListener != null) {
                onGetDataListener.getData();
            }
        }
    }


    public interface OnGetDataListener {
        void getData();
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }
}
