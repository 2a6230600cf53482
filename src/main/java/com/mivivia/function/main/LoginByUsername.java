/*
 * Logs in with a phone number and password through /user/login-by-username and records the
 * resulting session on the device. Construction sends the POST at once. getJsonData checks the
 * reply with F.isDataCorrect, parses "data" into a LoginByUsernameBean, and stores its fields
 * through PrefUtil before handing the bean to the listener. Nothing is stored or reported when the
 * reply is rejected.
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

public class LoginByUsername {
    private Activity activity;
    /**
     * The identifier sent is the phone number, posted under the key "phone", whatever the class
     * name suggests.
     */
    private String phone, password;

    public static LoginByUsername init(Activity activity, String phone, String password) {
        return new LoginByUsername(activity, phone, password);
    }

    public LoginByUsername(Activity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        initData();
    }

    private void initData() {
        HttpParams params=new HttpParams();
        params.put("phone",phone);
        params.put("password",password);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/user/login-by-username", params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean success, String msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            Gson gson=new Gson();
            LoginByUsernameBean bean=gson.fromJson(jsonObject.optJSONObject("data").toString(),LoginByUsernameBean.class);
            // Each accepted login writes all seven session keys, replacing whatever an earlier
            // login stored under them.
            PrefUtil.putString("Authorization", bean.getAuthorization(), activity);
            PrefUtil.putString("UserId", bean.getUser_id(), activity);
            PrefUtil.putString("UserName", bean.getUser_name(), activity);
            PrefUtil.putString("UserPhone", bean.getUser_phone(), activity);
            PrefUtil.putString("CompanyId", bean.getCompany_id(), activity);
            PrefUtil.putString("RepairId", bean.getRepair_id(), activity);
            PrefUtil.putString("IsAdmin", bean.getIs_admin(), activity);
            // The callback runs only after the preferences are saved, so the listener can rely on
            // the new session being in place.
            if (onGetDataListener!=null){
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
