/*
 * Posts an order's number to the /order/pay-order endpoint as soon as an instance is built,
 * through WxPostToGetJson. The OnGetDataListener is called with no data only if F.isDataCorrect
 * accepts the reply. Set the listener right after init, before the reply is handled.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class PayOrder {
    private Activity activity;
    private String order_sn;
    private OnGetDataListener onGetDataListener;

    public static PayOrder init(Activity activity, String order_sn) {
        return new PayOrder(activity, order_sn);
    }

    public PayOrder(Activity activity, String order_sn) {
        this.activity = activity;
        this.order_sn = order_sn;
        // Sending starts inside the constructor, so each new instance posts once.
        initData();
    }


    private void initData() {
        HttpParams params = new HttpParams();
        params.put("order_sn", order_sn);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/order/pay-order", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuccess, String msg, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                })
                .post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // Otherwise the listener gets no call at all.
        if (F.isDataCorrect(activity, jsonObject)) {
            if (onGetDataListener != null) {
                onGetDataListener.getData();
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData();
    }
}
