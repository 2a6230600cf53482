/*
 * Posts a token and an integer login_type to /user/third-reset as soon as an instance is built. It
 * then calls a listener once F.isDataCorrect accepts the JSON reply. The constructor stores both
 * values before initData reads them into the request parameters.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 使用第三方账号更改绑定信息
 */
public class ThirdReset {

    private Activity activity;
    /**
     * The "" default is replaced by the constructor argument before any request is built.
     */
    private String token="";
    private int login_type;
    private OnGetDataListener onGetDataListener;

    public static ThirdReset init(Activity activity,String token,int login_type){
        return new ThirdReset(activity, token, login_type);
    }

    public ThirdReset(Activity activity,String token,int login_type){
        this.activity = activity;
        this.token=token;
        this.login_type=login_type;
        initData();
    }
    private void initData() {
        HttpParams params=new HttpParams();
        params.put("token",token);
        params.put("login_type",login_type);

        WxPostToGetJson.instancePost(activity,"加载中...", NetUrl.CONNECTURL+"/user/third-reset",params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String code, JSONObject data) {
                getJsonData(data);
            }
        }).post();
    }

    /**
     * The callback's success flag and code go unused. If no listener is set at response time, the
     * result is silently dropped.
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
