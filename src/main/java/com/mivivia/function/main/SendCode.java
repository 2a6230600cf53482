/*
 * Requests a verification code for a phone number from /user/send-code. The POST is sent from the
 * constructor. getJsonData calls the listener, which takes no arguments, only when F.isDataCorrect
 * accepts the reply, so a rejected request gives no callback at all.
 */
package com.mivivia.function.main;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class SendCode {
    private Activity activity;
    private String phone;

    public static SendCode init(Activity activity,String phone){
        return new SendCode(activity, phone);
    }

    public SendCode(Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
        initData();
    }

    private void initData() {
        HttpParams params=new HttpParams();
        // The phone number is the only parameter, posted exactly as passed to the constructor.
        params.put("phone",phone);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/user/send-code", params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean success, String msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            if (onGetDataListener != null) {
                // The listener carries no payload; being called is itself the signal that the
                // server accepted the request.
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
