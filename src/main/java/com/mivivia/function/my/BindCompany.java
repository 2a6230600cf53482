/*
 * Submits a company binding. The constructor stores the six form values and at once posts them to
 * /user/bind-company, each under a key that matches its field name. The reply comes back through
 * WxPostToGetJson's listener into getJsonData, which calls the no-argument OnGetDataListener only
 * when F.isDataCorrect accepts it. Posting starts inside the constructor, so a caller sets the
 * listener on the instance returned by init or new. Only a listener present when the reply is
 * handled gets notified.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * Main: 绑定公司提交
 */

public class BindCompany {
    private Activity activity;
    private String phone;
    private String name;
    private String company_name;
    private String company_address;
    private String company_code;
    private String company_code_img;

    public static BindCompany init(Activity context, String phone, String name, String company_name, String company_address, String company_code, String company_code_img) {
        return new BindCompany(context, phone, name, company_name, company_address, company_code, company_code_img);
    }

    public BindCompany(Activity context, String phone, String name, String company_name, String company_address, String company_code, String company_code_img) {
        this.activity = context;
        this.phone = phone;
        this.name = name;
        this.company_name = company_name;
        this.company_address = company_address;
        this.company_code = company_code;
        this.company_code_img = company_code_img;
        // initData runs last, so all six values are already stored when the parameters are built.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("name", name);
        params.put("company_name", company_name);
        params.put("company_address", company_address);
        params.put("company_code", company_code);
        params.put("company_code_img", company_code_img);
        // The activity and the loading text go with the request, and the chained call registers
        // the reply handler before post() sends it.
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/user/bind-company", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean posted, String scope, JSONObject obj) {
                        getJsonData(obj);
                    }
                }).post();
    }

    private void getJsonData(JSONObject obj) {
        // Success carries no data back to the caller, and a rejected reply just leaves the
        // listener uncalled.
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
