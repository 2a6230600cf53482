/*
 * Requests one product's details from "/good/good-info" using the given id, starting in the
 * constructor. When F.isDataCorrect accepts the reply, the "data" object is parsed with Gson into
 * a GoodInfoBean for the listener. Rejected replies produce no callback.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.zulin.GoodInfoBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

//获取商品详情

public class GoodInfo {
    private Activity activity;
    private String id;
    private OnGetDataListener onGetDataListener;

    public static GoodInfo init(Activity activity, String id) {
        return new GoodInfo(activity, id);
    }

    public GoodInfo(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
        initData();
    }

    private void initData() {
        HttpParams httpParams = new HttpParams();
        // The id is always sent as given, including when it is null or empty; no check is made
        // here.
        httpParams.put("id", id);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/good/good-info", httpParams).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String code, JSONObject response) {
                getJsonData(response);
            }
        }).post();
    }

    /**
     * The listener, if set, is called only on an accepted reply.
     */
    private void getJsonData(JSONObject response) {
        if (F.isDataCorrect(activity, response)) {
            // Assumes every accepted reply holds a "data" object, whose text Gson maps onto
            // GoodInfoBean.
            GoodInfoBean goodInfoBean = new Gson().fromJson(response.optJSONObject("data").toString(), GoodInfoBean.class);
            if (onGetDataListener != null) {
                onGetDataListener.getData(goodInfoBean);
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(GoodInfoBean goodInfoBean);
    }
}
