/*
 * Cancels an order on the server by posting its order number to the cancel-order endpoint as soon
 * as an instance is built. It then notifies the registered listener once F.isDataCorrect accepts
 * the reply.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class CancelOrder {
    private Activity activity;
    private String order_sn;

    public static CancelOrder init(Activity activity, String order_sn) {
        return new CancelOrder(activity, order_sn);
    }

    public CancelOrder(Activity activity, String order_sn) {
        this.activity = activity;
        this.order_sn = order_sn;
        // The request starts here, before init returns, so a listener chained on with
        // setOnGetDataListener is read only when the reply is handled.
        initData();
    }

    private void initData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_sn", order_sn);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/order/cancel-order",
                httpParams).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String msg, JSONObject jsonObject) {
                // The isSuccess and msg arguments are not used, and the outcome is judged from the
                // JSON alone.
                getJsonData(jsonObject);
            }
        }).post();
    }

    /**
     * 获取数据
     */
    private void getJsonData(JSONObject jsonObject) {
        // When the check fails or no listener is set, nothing is reported back.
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
