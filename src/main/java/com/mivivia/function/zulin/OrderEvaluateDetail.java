/*
 * Loads the review already left on an order. Constructing it posts order_sn to the
 * order-evaluate-detail endpoint, and Gson turns the reply's data object into an
 * OrderEvaluateDetailBean for the OnGetDataListener. The request is sent before the constructor
 * returns, so attach the listener straight after init.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.zulin.OrderEvaluateDetailBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class OrderEvaluateDetail {
    private Activity activity;
    private String order_sn;
    private OnGetDataListener onGetDataListener;

    public static OrderEvaluateDetail init(Activity activity, String order_sn) {
        return new OrderEvaluateDetail(activity, order_sn);
    }

    public OrderEvaluateDetail(Activity activity, String order_sn) {
        this.activity = activity;
        this.order_sn = order_sn;
        // Each new instance sends its request exactly once, from here.
        initData();
    }


    private void initData() {
        HttpParams params = new HttpParams();
        params.put("order_sn", order_sn);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/order/order-evaluate-detail", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuccess, String msg, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                })
                .post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // When F.isDataCorrect returns false, the listener is never called.
        if (F.isDataCorrect(activity, jsonObject)) {
            JSONObject data = jsonObject.optJSONObject("data");
            // Gson maps the data object's fields by name onto the bean.
            OrderEvaluateDetailBean bean = new Gson().fromJson(data.toString(),OrderEvaluateDetailBean.class);
            if (onGetDataListener != null) {
                onGetDataListener.getData(bean);
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(OrderEvaluateDetailBean orderEvaluateDetailBean);
    }
}
