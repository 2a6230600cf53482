/*
 * Loads the details of one order type by posting its code to /form/form-type-info when
 * constructed. The response's data object is parsed with Gson into a FormTypeInfoBean and passed
 * to the listener. Set the listener on the instance returned by init; it is read only when the
 * response is handled.
 */
package com.mivivia.function.znyw;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.znyw.FormTypeInfoBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 功能: 获取订单类型详情
 *
 */
public class FormTypeInfo {
    private Activity activity;
    private String code;

    private OnGetDataListener onGetDataListener;


    public static FormTypeInfo init(Activity activity, String code) {
        return new FormTypeInfo(activity, code);
    }

    public FormTypeInfo(Activity activity, String code) {
        this.activity = activity;
        this.code = code;
        initData();
    }


    private void initData() {
        HttpParams params = new HttpParams();
        params.put("code", code);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/form/form-type-info"
                , params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuc, String Msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // Nothing reaches the listener when F.isDataCorrect rejects the response.
        if (F.isDataCorrect(activity, jsonObject)) {
            // Expects an accepted response to carry data as a JSON object, because optJSONObject
            // yields null for a missing or non-object value.
            FormTypeInfoBean bean = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), FormTypeInfoBean.class);
            if (onGetDataListener != null)
                onGetDataListener.getData(bean);
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(FormTypeInfoBean bean);
    }
}
