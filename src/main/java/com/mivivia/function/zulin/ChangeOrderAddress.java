/*
 * Sends new delivery details for one order to the change-order-address endpoint as soon as an
 * instance is built, posting the order number with the name, phone and address. It calls the
 * listener with no data once F.isDataCorrect accepts the reply.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class ChangeOrderAddress {
    private Activity activity;
    private String order_sn;
    private String address_name;
    private String address_phone;
    private String address;

    public static ChangeOrderAddress init(Activity activity, String order_sn, String address_name,
                                          String address_phone, String address) {
        return new ChangeOrderAddress(activity, order_sn, address_name, address_phone, address);
    }

    public ChangeOrderAddress(Activity activity, String order_sn, String address_name,
                              String address_phone, String address) {
        this.activity = activity;
        this.order_sn = order_sn;
        this.address_name = address_name;
        this.address_phone = address_phone;
        this.address = address;
        // The post is issued from the constructor, so a listener set by chaining on init is
        // consulted only when the reply is processed.
        initData();
    }

    private void initData() {
        HttpParams httpParams = new HttpParams();
        // The four values are sent as given, and nothing here checks them for null or empty text.
        httpParams.put("order_sn", order_sn);
        httpParams.put("address_name", address_name);
        httpParams.put("address_phone", address_phone);
        httpParams.put("address", address);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/order/change-order-address",
                httpParams).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String msg, JSONObject jsonObject) {
                // Only the JSON is passed on, and the isSuccess flag and message are left unused.
                getJsonData(jsonObject);
            }
        }).post();
    }

    /**
     * 获取数据
     */
    private void getJsonData(JSONObject jsonObject) {
        // If the check fails or no listener is registered, the result is ignored.
        if (F.isDataCorrect(activity, jsonObject)) {
            if (onGetDataListener != null) {
                onGetDataListener.getData();
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        public abstract void getData();
    }
}
