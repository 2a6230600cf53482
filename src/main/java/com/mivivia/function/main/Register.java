/*
 * Creates an account by posting a phone number, verification code and password to /user/register,
 * then reports success or failure as a boolean. The listener is also called with false when
 * F.isDataCorrect rejects the reply, unlike the other requests here, so the caller can respond to
 * a failed registration.
 */
package com.mivivia.function.main;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class Register {
    private Activity activity;
    private String phone,code,password,con_password;

    public static Register init(Activity activity,String phone,String code,String password){
        return new Register(activity, phone, code,password);
    }

    public Register(Activity activity, String phone, String code,String password) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
        this.password = password;
        initData();
    }

    private void initData() {
        HttpParams params=new HttpParams();
        params.put("phone",phone);
        params.put("code",code);
        params.put("password",password);
        // The confirmation field gets the same password value, so any check that the user typed
        // the password twice the same way must happen before this class is called.
        params.put("con_password",password);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/user/register", params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean success, String msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // Both branches notify only if a listener is set, and they pass on just the outcome, not
        // any data from the reply.
        if (F.isDataCorrect(activity, jsonObject)) {
            if (onGetDataListener != null) {
                onGetDataListener.getData(true);
            }
        }else {
            if (onGetDataListener != null) {
                onGetDataListener.getData(false);
            }
        }
    }




    public interface OnGetDataListener {
        void getData(boolean isSuc);
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }
}
