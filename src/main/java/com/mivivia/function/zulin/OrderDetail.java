/*
 * Fetches one order's details. Creating an instance at once posts order_sn to the order-detail
 * endpoint through WxPostToGetJson, and Gson maps the reply's data object into an OrderDetailBean
 * for the OnGetDataListener. Set the listener right after init; it is read only when the reply is
 * handled.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.zulin.OrderDetailBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class OrderDetail {
    private Activity activity;
    private String order_sn;
    private OnGetDataListener onGetDataListener;

    public static OrderDetail init(Activity activity, String order_sn) {
        return new OrderDetail(activity, order_sn);
    }

    public OrderDetail(Activity activity, String order_sn) {
        this.activity = activity;
        this.order_sn = order_sn;
        initData();
    }


    private void initData() {
        HttpParams params = new HttpParams();
        params.put("order_sn", order_sn);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/order/order-detail", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuccess, String msg, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                })
                .post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // The bean is built and delivered only when F.isDataCorrect returns true; otherwise the
        // listener gets no call.
        if (F.isDataCorrect(activity, jsonObject)) {
            JSONObject data = jsonObject.optJSONObject("data");
            // Gson fills the bean from the data object's fields by name.
            OrderDetailBean bean = new Gson().fromJson(data.toString(),OrderDetailBean.class);
            if (onGetDataListener != null) {
                onGetDataListener.getData(bean);
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(OrderDetailBean orderDetailBean);
    }
}
