/*
 * Logs in with a third-party code and keeps the returned session. The constructor posts login_type
 * and login_code to /user/login-by-third-code, and getJsonData takes the reply. When
 * F.isDataCorrect accepts it, the "data" object becomes a LoginByUsernameBean. Its authorization,
 * user, company, repair and admin values are saved under seven PrefUtil keys before the bean
 * reaches OnGetDataListener. No token is sent, unlike BindPhone and BindThirdCode.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.PrefUtil;
import com.mivivia.F;
import com.mivivia.bean.login.LoginByUsernameBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * Main: 第三方登录
 */

public class LoginByThirdCode {
    private Activity activity;
    private int login_type;
    private String login_code;

    public static LoginByThirdCode init(Activity context, int login_type, String login_code) {
        return new LoginByThirdCode(context, login_type, login_code);
    }

    public LoginByThirdCode(Activity context, int login_type, String login_code) {
        this.activity = context;
        this.login_type = login_type;
        this.login_code = login_code;
        // initData is called after both values are stored, so the request carries the
        // constructor's arguments.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("login_type", login_type);
        params.put("login_code", login_code);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/user/login-by-third-code", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean posted, String scope, JSONObject obj) {
                        getJsonData(obj);
                    }
                }).post();
    }

    private void getJsonData(JSONObject obj) {
        if (F.isDataCorrect(activity, obj)) {
            LoginByUsernameBean bean = new Gson().fromJson(obj.optJSONObject("data").toString(), LoginByUsernameBean.class);
            // These keys and their order match BindPhone, so later code reads the same preferences
            // whichever path signed the user in. Each put replaces any earlier value.
            PrefUtil.putString("Authorization", bean.getAuthorization(), activity);
            PrefUtil.putString("UserId", bean.getUser_id(), activity);
            PrefUtil.putString("UserName", bean.getUser_name(), activity);
            PrefUtil.putString("UserPhone", bean.getUser_phone(), activity);
            PrefUtil.putString("CompanyId", bean.getCompany_id(), activity);
            PrefUtil.putString("RepairId", bean.getRepair_id(), activity);
            PrefUtil.putString("IsAdmin", bean.getIs_admin(), activity);

            // The listener gets the parsed bean only after all seven values are stored.
            if (onGetDataListener != null) {
                onGetDataListener.getData(bean);
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public interface OnGetDataListener {
        void getData(LoginByUsernameBean bean);
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

}
