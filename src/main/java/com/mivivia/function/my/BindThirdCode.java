/*
 * Links a third-party login to the current account. The constructor posts token, login_type and
 * login_code to /user/bind-third-code, and when F.isDataCorrect accepts the reply the no-argument
 * OnGetDataListener fires. Nothing from the reply is parsed or stored, unlike LoginByThirdCode,
 * which saves the returned session.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * Main: 绑定第三方登录
 */

public class BindThirdCode {
    private Activity activity;
    private String token = "";
    private int login_type;
    private String login_code;

    public BindThirdCode(Activity context, String token, int login_type, String login_code) {
        this.activity = context;
        this.token = token;
        this.login_type = login_type;
        this.login_code = login_code;
        // The request leaves from the constructor, so the listener must be set on the returned
        // instance.
        initData();
    }

    public static BindThirdCode init(Activity context, String token, int login_type, String login_code) {
        return new BindThirdCode(context, token, login_type, login_code);
    }

    private void initData() {
        HttpParams params = new HttpParams();
        // Here the token goes under its own key, token, with the third-party code as login_code,
        // whereas BindPhone puts the token into login_code.
        params.put("token", token);
        params.put("login_type", login_type);
        params.put("login_code", login_code);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/user/bind-third-code", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean posted, String scope, JSONObject obj) {
                        getJsonData(obj);
                    }
                }).post();
    }

    private void getJsonData(JSONObject obj) {
        if (F.isDataCorrect(activity, obj)) {
            if (onGetDataListener != null) {
                onGetDataListener.getData();
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public interface OnGetDataListener {
        void getData();
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

}
