/*
 * Loads the home page payload by posting to the home/index endpoint from the constructor. The
 * response's data object is mapped to a HomeIndexBean with Gson and passed to the listener, which
 * has to be registered before the response callback runs.
 */
package com.mivivia.function.shouye;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.shouye.HomeIndexBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;

import org.json.JSONObject;

public class HomeIndex {
    private Activity activity;
    private OnGetDataListener onGetDataListener;

    public static HomeIndex init(Activity activtiy) {
        return new HomeIndex(activtiy);
    }

    public HomeIndex(Activity activtiy) {
        this.activity = activtiy;
        initData();
    }

    private void initData() {


        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/home/index").setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String info, JSONObject dataJsonobj) {
                getJsonData(dataJsonobj);
            }
        }).post();
    }

    private void getJsonData(JSONObject dataJsonobj) {
        if (F.isDataCorrect(activity, dataJsonobj)) {
            // Relies on data being a JSON object once F.isDataCorrect passes, since optJSONObject
            // yields null for any other value.
            HomeIndexBean bean = new Gson().fromJson(dataJsonobj.optJSONObject("data").toString(), HomeIndexBean.class);

            if (onGetDataListener != null) {
                onGetDataListener.getData(bean);
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }


    public interface OnGetDataListener {
        void getData(HomeIndexBean bean);
    }
}
