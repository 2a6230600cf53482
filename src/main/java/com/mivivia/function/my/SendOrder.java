/*
 * Posts order_sn, send_name and send_code to the /order/send-order endpoint the moment an instance
 * is constructed. It then calls an optional listener once F.isDataCorrect accepts the JSON reply.
 * The factory and the constructor both end with the request already started. The listener carries
 * no payload and only signals acceptance.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 订单发货
 */
public class SendOrder {

    private Activity activity;
    private String order_sn,send_name,send_code;
    private OnGetDataListener onGetDataListener;

    public static SendOrder init(Activity activity, String order_sn, String send_name, String send_code){
        return new SendOrder(activity, order_sn, send_name, send_code);
    }

    public SendOrder(Activity activity, String order_sn, String send_name, String send_code){
        this.activity = activity;
        this.order_sn=order_sn;
        this.send_name=send_name;
        this.send_code=send_code;
        // initData runs last because it reads the three fields assigned just above to build the
        // request parameters.
        initData();
    }
    private void initData() {
        HttpParams params=new HttpParams();
        params.put("order_sn",order_sn);
        params.put("send_name",send_name);
        params.put("send_code",send_code);

        WxPostToGetJson.instancePost(activity,"加载中...", NetUrl.CONNECTURL+"/order/send-order",params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String code, JSONObject data) {
                getJsonData(data);
            }
        }).post();
    }

    /**
     * The success flag and code passed to the callback go unused. With no listener set when the
     * reply comes in, the result is dropped.
     */
    private void getJsonData(JSONObject data) {
        if (F.isDataCorrect(activity,data)){
            if (onGetDataListener!=null)onGetDataListener.getData();
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener{
        void getData();
    }
}
