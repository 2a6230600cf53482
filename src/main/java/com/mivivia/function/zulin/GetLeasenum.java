/*
 * Asks the "/order/get-leasenum" endpoint for lease figures for a start and end time, a unit type
 * and a unit price, sending the request from the constructor. When F.isDataCorrect accepts the
 * reply, its "data" object is parsed with Gson into a GetLeasenumBean and passed to the listener.
 * The listener is read only when the reply arrives.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.zulin.GetLeasenumBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

//根据时间计算租赁天数

public class GetLeasenum {
    private Activity activity;
    private long start_at;
    private long end_at;
    private int unit_type;
    /**
     * The price is kept as a String and posted unchanged; no arithmetic is done on it here.
     */
    private String unit_price;
    private OnGetDataListener onGetDataListener;

    public static GetLeasenum init(Activity activity, long start_at, long end_at, int unit_type, String unit_price) {
        return new GetLeasenum(activity, start_at, end_at, unit_type, unit_price);
    }

    public GetLeasenum(Activity activity, long start_at, long end_at, int unit_type, String unit_price) {
        this.activity = activity;
        this.start_at = start_at;
        this.end_at = end_at;
        this.unit_type = unit_type;
        this.unit_price = unit_price;
        initData();
    }

    private void initData() {
        HttpParams httpParams = new HttpParams();
        // Both times are sent exactly as the longs the caller passed; this class does not convert
        // or check them, including whether end_at comes after start_at.
        httpParams.put("start_at", start_at);
        httpParams.put("end_at", end_at);
        httpParams.put("unit_type", unit_type);
        httpParams.put("unit_price", unit_price);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/order/get-leasenum", httpParams).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String code, JSONObject response) {
                getJsonData(response);
            }
        }).post();
    }

    /**
     * Only replies accepted by F.isDataCorrect reach the listener; others are dropped silently.
     */
    private void getJsonData(JSONObject response) {
        if (F.isDataCorrect(activity, response)) {
            // Assumes an accepted reply always holds a "data" object. Its text is re-parsed by
            // Gson field by field into the bean.
            GetLeasenumBean getLeasenumBean = new Gson().fromJson(response.optJSONObject("data").toString(), GetLeasenumBean.class);
            if (onGetDataListener != null) {
                onGetDataListener.getData(getLeasenumBean);
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(GetLeasenumBean getLeasenumBean);
    }
}
