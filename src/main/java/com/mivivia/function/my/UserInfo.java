/*
 * Fetches the user profile by posting with no parameters to /user/user-info when constructed, and
 * delivers it to a listener as a UserInfoBean. Only after F.isDataCorrect accepts the whole reply
 * is the nested "data" object turned back into a string and mapped by Gson onto UserInfoBean.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 用户个人信息
 */
public class UserInfo {

    private Activity activity;
    private OnGetDataListener onGetDataListener;

    public static UserInfo init(Activity activity){
        return new UserInfo(activity);
    }

    public UserInfo(Activity activity){
        this.activity = activity;
        initData();
    }
    private void initData() {
        WxPostToGetJson.instancePost(activity,"加载中...", NetUrl.CONNECTURL+"/user/user-info").setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String code, JSONObject data) {
                getJsonData(data);
            }
        }).post();
    }

    /**
     * Gson matches the JSON keys inside "data" to UserInfoBean's fields. Parsing happens even when
     * no listener is set.
     */
    private void getJsonData(JSONObject data) {
        if (F.isDataCorrect(activity,data)){
            UserInfoBean result = new Gson().fromJson(data.optJSONObject("data").toString(), UserInfoBean.class);
            if (onGetDataListener!=null)onGetDataListener.getData(result);
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener{
        void getData(UserInfoBean data);
    }
}
