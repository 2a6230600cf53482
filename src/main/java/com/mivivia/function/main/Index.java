/*
 * Loads the home-screen settings from /setting/index when constructed and hands one IndexBean to
 * the listener. In getJsonData, the reply is checked with F.isDataCorrect and its "data" object is
 * mapped with Gson.
 */
package com.mivivia.function.main;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;

import org.json.JSONObject;

public class Index {
    private Activity activity;

    public static Index init(Activity activity) {
        return new Index(activity);
    }

    public Index(Activity activity) {
        this.activity = activity;
        initData();
    }

    private void initData() {
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/setting/index").setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean success, String msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            Gson gson = new Gson();
            // The "data" object is turned back into a string so Gson can bind it; the bean is
            // built only for accepted replies.
            IndexBean bean = gson.fromJson(jsonObject.optJSONObject("data").toString(), IndexBean.class);
            // If no listener has been set by the time the reply is handled, the parsed bean is
            // thrown away.
            if (onGetDataListener != null) {
                onGetDataListener.getData(bean);
            }
        }
    }


    public interface OnGetDataListener {
        void getData(IndexBean mIndexBean);
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }
}
