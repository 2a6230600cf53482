/*
 * Fetches the province list from the /area/list endpoint as soon as an instance is built, and
 * hands it to a registered listener. The constructor starts the POST through WxPostToGetJson,
 * whose callback routes the reply into getJsonData. That method checks the reply with
 * F.isDataCorrect, turns each element of the "data" array into a ProvinceBean with Gson, and
 * passes the list on.
 */
package com.mivivia.function.cdfw;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.cdfw.ProvinceBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaList {
    private Activity activity;
    /**
     * Created on the first accepted response and cleared, not replaced, on later ones; the
     * listener receives this same instance, not a copy.
     */
    private List<ProvinceBean> list;

    public static AreaList init(Activity activity) {
        return new AreaList(activity);
    }

    public AreaList(Activity activity) {
        this.activity = activity;
        initData();
    }

    private void initData() {
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/area/list").setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean success, String msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            JSONArray array = jsonObject.optJSONArray("data");
            // A missing or non-array "data" still reaches the listener, as an empty list.
            if (array != null) {
                Gson gson = new Gson();
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    // Each element is turned back into a JSON string so Gson can map it onto the
                    // bean.
                    ProvinceBean bean = gson.fromJson(array.opt(i).toString(), ProvinceBean.class);
                    list.add(bean);
                }
            }
            if (onGetDataListener != null) {
                onGetDataListener.getData(list);
            }
        }
    }


    public interface OnGetDataListener {
        void getData(List<ProvinceBean> list);
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }
}
