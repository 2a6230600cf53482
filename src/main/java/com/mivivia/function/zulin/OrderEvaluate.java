/*
 * Submits a review of an order. The constructor stores the order number, three star scores and the
 * text, then posts them at once to the order-evaluate endpoint. The listener gets a call with no
 * arguments only when F.isDataCorrect accepts the reply, and it must be set before that reply is
 * handled.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class OrderEvaluate {
    private Activity activity;
    private String order_sn;
    private int star;
    private int star_good;
    private int star_service;
    private String content;

    private OnGetDataListener onGetDataListener;

    public static OrderEvaluate init(Activity activity, String order_sn, int star, int star_good, int star_service, String content) {
        return new OrderEvaluate(activity, order_sn, star, star_good, star_service, content);
    }

    public OrderEvaluate(Activity activity, String order_sn, int star, int star_good, int star_service, String content) {
        this.activity = activity;
        this.order_sn = order_sn;
        this.star = star;
        this.star_good = star_good;
        this.star_service = star_service;
        this.content = content;
        initData();
    }


    /**
     * The three scores and content go out unchanged under the same field names; no range check on
     * the stars is made here.
     */
    private void initData() {
        HttpParams params = new HttpParams();
        params.put("order_sn", order_sn);
        params.put("star", star);
        params.put("star_good", star_good);
        params.put("star_service", star_service);
        params.put("content", content);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/order/order-evaluate", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuccess, String msg, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                })
                .post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // The reply body is not read beyond this check; success is signalled only by the listener
        // call.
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
