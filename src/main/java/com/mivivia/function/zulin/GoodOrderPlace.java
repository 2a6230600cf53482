/*
 * Places an order by posting the fields of a GoodOrderPlaceBean to "/order/place" from the
 * constructor. When F.isDataCorrect accepts the reply, the whole reply, not only its "data", is
 * parsed with Gson into a GoodOrderPlaceReturnBean and given to the listener. The listener is read
 * only once the reply arrives, and rejected replies produce no callback.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.zulin.GoodOrderPlaceBean;
import com.mivivia.bean.zulin.GoodOrderPlaceReturnBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

//商品下单

public class GoodOrderPlace {
    private Activity activity;
    private OnGetDataListener onGetDataListener;
    private GoodOrderPlaceBean goodOrderPlaceBean;

    public static GoodOrderPlace init(Activity activity, GoodOrderPlaceBean goodOrderPlaceBean) {
        return new GoodOrderPlace(activity, goodOrderPlaceBean);
    }

    public GoodOrderPlace(Activity activity, GoodOrderPlaceBean goodOrderPlaceBean) {
        this.activity = activity;
        this.goodOrderPlaceBean = goodOrderPlaceBean;
        initData();
    }

    private void initData() {
        HttpParams httpParams = new HttpParams();
        // All eleven fields are copied from the bean as they are. Prices, quantity and dates are
        // not computed or checked here, so total_price must already be worked out by the caller.
        httpParams.put("good_id", goodOrderPlaceBean.getGood_id());
        httpParams.put("specs_name", goodOrderPlaceBean.getSpecs_name());
        httpParams.put("num", goodOrderPlaceBean.getNum());
        httpParams.put("unit_price", goodOrderPlaceBean.getUnit_price());
        httpParams.put("total_price", goodOrderPlaceBean.getTotal_price());
        httpParams.put("address_name", goodOrderPlaceBean.getAddress_name());
        httpParams.put("address_phone", goodOrderPlaceBean.getAddress_phone());
        httpParams.put("address", goodOrderPlaceBean.getAddress());
        httpParams.put("start_at", goodOrderPlaceBean.getStart_at());
        httpParams.put("end_at", goodOrderPlaceBean.getEnd_at());
        httpParams.put("remark", goodOrderPlaceBean.getRemark());

        // isSuccess and code from the callback are ignored; the reply body alone decides whether
        // the listener is called.
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/order/place", httpParams).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String code, JSONObject response) {
                getJsonData(response);
            }
        }).post();
    }

    private void getJsonData(JSONObject response) {
        if (F.isDataCorrect(activity, response)) {
            // Unlike the other requests here, the full reply text is mapped, so
            // GoodOrderPlaceReturnBean sees top-level fields as well as "data".
            GoodOrderPlaceReturnBean goodOrderPlaceReturnBean = new Gson().fromJson(response.toString(), GoodOrderPlaceReturnBean.class);
            if (onGetDataListener != null) {
                onGetDataListener.getData(goodOrderPlaceReturnBean);
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(GoodOrderPlaceReturnBean goodOrderPlaceReturnBean);
    }
}
