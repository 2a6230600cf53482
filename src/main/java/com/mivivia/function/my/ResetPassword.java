/*
 * Posts the phone, code and password values to the /user/reset-password endpoint as soon as an
 * instance is built, and reports back through a listener. The constructor stores the three values
 * and starts the request at once. The response callback hands its JSON to getJsonData, which calls
 * the listener only when F.isDataCorrect accepts it.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPassword {

    private Activity activity;
    private String phone,code,password;
    private OnGetDataListener onGetDataListener;

    public static ResetPassword init(Activity activity,String phone,String code,String password){
        return new ResetPassword(activity, phone, code, password);
    }

    public ResetPassword(Activity activity,String phone,String code,String password){
        this.activity = activity;
        this.phone=phone;
        this.code=code;
        this.password=password;

        initData();
    }
    private void initData() {
        HttpParams params=new HttpParams();
        params.put("phone",phone);
        params.put("code",code);
        params.put("password",password);

        WxPostToGetJson.instancePost(activity,"加载中...", NetUrl.CONNECTURL+"/user/reset-password",params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String code, JSONObject data) {
                getJsonData(data);
            }
        }).post();
    }

    /**
     * The callback's success flag and code are ignored, so F.isDataCorrect alone decides. If no
     * listener has been set when the response arrives, nothing is notified.
     */
    private void getJsonData(JSONObject data) {
        if (F.isDataCorrect(activity,data)){
            if (onGetDataListener!=null)onGetDataListener.getData();
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener{
        void getData();
    }
}
