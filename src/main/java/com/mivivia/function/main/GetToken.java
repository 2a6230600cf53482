/*
 * Asks the /qiniu/get-token endpoint for an upload token and passes the string to a listener.
 * Either constructor fires the request at once, optionally hiding the progress dialog. getJsonData
 * forwards the token only when F.isDataCorrect accepts the reply.
 */
package com.mivivia.function.main;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;

import org.json.JSONObject;

public class GetToken {
    private Activity activity;
    /**
     * True unless the two-argument constructor is used; it must be set before initData runs,
     * because the value is read when the request is built.
     */
    private boolean showProgress = true;

    public static GetToken init(Activity activity) {
        return new GetToken(activity);
    }

    public static GetToken init(Activity activity, boolean showProgress) {
        return new GetToken(activity, showProgress);
    }

    public GetToken(Activity activity) {
        this.activity = activity;
        initData();
    }

    public GetToken(Activity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
        initData();
    }

    private void initData() {
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/qiniu/get-token").setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean success, String msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).setProgressVisible(showProgress).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            // The token is read from the top level of the reply rather than from "data"; optString
            // yields an empty string when the key is missing.
            String token = jsonObject.optString("token");
            if (onGetDataListener != null) {
                onGetDataListener.getData(token);
            }
        }
    }


    public interface OnGetDataListener {
        void getData(String token);
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }
}
