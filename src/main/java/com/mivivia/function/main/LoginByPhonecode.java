/*
 * Signs a user in with a phone number and verification code via /user/login-by-phone-code. The
 * constructor stores both values and posts them at once. On an accepted reply, getJsonData maps
 * "data" to a LoginByUsernameBean, saves the session fields through PrefUtil, and then notifies
 * the listener. The reply handling and stored keys match LoginByUsername, so the two login paths
 * leave the same preferences behind.
 */
package com.mivivia.function.main;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.PrefUtil;
import com.mivivia.F;
import com.mivivia.bean.login.LoginByUsernameBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class LoginByPhonecode {
    private Activity activity;
    private String phone, code;

    public static LoginByPhonecode init(Activity activity, String phone, String code) {
        return new LoginByPhonecode(activity, phone, code);
    }

    public LoginByPhonecode(Activity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("code", code);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/user/login-by-phone-code", params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean success, String msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            Gson gson = new Gson();
            // The reply is parsed into the same bean type that the password login uses.
            LoginByUsernameBean bean = gson.fromJson(jsonObject.optJSONObject("data").toString(), LoginByUsernameBean.class);
            // Seven session values are saved under fixed preference keys, each taken from the
            // matching bean getter.
            PrefUtil.putString("Authorization", bean.getAuthorization(), activity);
            PrefUtil.putString("UserId", bean.getUser_id(), activity);
            PrefUtil.putString("UserName", bean.getUser_name(), activity);
            PrefUtil.putString("UserPhone", bean.getUser_phone(), activity);
            PrefUtil.putString("CompanyId", bean.getCompany_id(), activity);
            PrefUtil.putString("RepairId", bean.getRepair_id(), activity);
            PrefUtil.putString("IsAdmin", bean.getIs_admin(), activity);
            // The preferences are written before the callback, so the listener can already read
            // the new session from PrefUtil.
            if (onGetDataListener != null) {
                onGetDataListener.getData(bean);
            }
        }
    }


    public interface OnGetDataListener {
        void getData(LoginByUsernameBean bean);
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }
}
