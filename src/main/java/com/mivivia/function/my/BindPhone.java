/*
 * Binds a phone number during login and stores the resulting session. The constructor posts phone,
 * code, login_type and the token to /user/bind-phone, and getJsonData handles the reply. When
 * F.isDataCorrect accepts it, the "data" object is parsed into a LoginByUsernameBean, seven of its
 * values are saved through PrefUtil, and the bean is handed to OnGetDataListener. LoginByThirdCode
 * stores the same keys the same way, so either flow leaves the same preferences behind.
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
 * Main: 登录绑定手机提交
 */

public class BindPhone {
    private Activity activity;
    /**
     * Starts as the empty string, but the constructor always overwrites it with the token it is
     * given.
     */
    private String token = "";
    private String phone;
    private String code;
    private int login_type;

    public BindPhone(Activity context, String token, String phone, String code, int login_type) {
        this.activity = context;
        this.token = token;
        this.phone = phone;
        this.code = code;
        this.login_type = login_type;
        initData();
    }

    public static BindPhone init(Activity context, String token, String phone, String code, int login_type) {
        return new BindPhone(context, token, phone, code, login_type);
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("login_type", login_type);
        // The token is sent under the key login_code, not under token as BindThirdCode sends it.
        params.put("login_code", token);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/user/bind-phone", params)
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
            // All seven PrefUtil writes happen before the listener is called, and each key is
            // overwritten with this reply's value.
            PrefUtil.putString("Authorization", bean.getAuthorization(), activity);
            PrefUtil.putString("UserId", bean.getUser_id(), activity);
            PrefUtil.putString("UserName", bean.getUser_name(), activity);
            PrefUtil.putString("UserPhone", bean.getUser_phone(), activity);
            PrefUtil.putString("CompanyId", bean.getCompany_id(), activity);
            PrefUtil.putString("RepairId", bean.getRepair_id(), activity);
            PrefUtil.putString("IsAdmin", bean.getIs_admin(), activity);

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
