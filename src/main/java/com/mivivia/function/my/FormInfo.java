/*
 * Loads the details of one form. The constructor posts the id to /form/form-info. When
 * F.isDataCorrect accepts the reply, its "data" object is parsed by Gson into a FormInfoBean and
 * passed to OnGetDataListener.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.my.FormInfoBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * Main:表单详情
 */

public class FormInfo {
    private Activity activity;
    private String id;

    public static FormInfo init(Activity context, String id) {
        return new FormInfo(context, id);
    }

    public FormInfo(Activity context, String id) {
        this.activity = context;
        this.id = id;
        // The request is sent as soon as the object is built, so the listener is attached to the
        // instance that init returns.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("id", id);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/form/form-info", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean posted, String scope, JSONObject obj) {
                        getJsonData(obj);
                    }
                }).post();
    }

    private void getJsonData(JSONObject obj) {
        if (F.isDataCorrect(activity, obj)) {
            // A fresh Gson instance maps the JSON fields onto FormInfoBean, and the bean is built
            // even when no listener is set.
            FormInfoBean bean = new Gson().fromJson(obj.optJSONObject("data").toString(), FormInfoBean.class);
            if (onGetDataListener != null) {
                onGetDataListener.getData(bean);
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public interface OnGetDataListener {
        void getData(FormInfoBean bean);
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

}
