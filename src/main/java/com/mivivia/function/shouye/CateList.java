/*
 * Fetches the article category list by posting to the cate-list endpoint as soon as an instance is
 * built. Each element of the response's data array becomes an IdNameBean through Gson, and the
 * finished list goes to the registered listener. The constructor starts the request, and the
 * response callback reads the listener only when it fires, so the listener must be set before that
 * callback runs to receive anything.
 */
package com.mivivia.function.shouye;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.home.IdNameBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateList {
    private Activity activity;
    private OnGetDataListener onGetDataListener;
    private List<IdNameBean> list;

    public static CateList init(Activity activtiy) {
        return new CateList(activtiy);
    }

    public CateList(Activity activtiy) {
        this.activity = activtiy;
        initData();
    }

    private void initData() {


        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/article/cate-list").setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String info, JSONObject dataJsonobj) {
                getJsonData(dataJsonobj);
            }
        }).post();
    }

    /**
     * Only responses that F.isDataCorrect accepts are handled. The same list object is reused: a
     * later response clears it rather than replacing it, so a listener that kept the earlier
     * reference sees its contents change. A missing data array delivers an empty list.
     */
    private void getJsonData(JSONObject dataJsonobj) {
        if (F.isDataCorrect(activity, dataJsonobj)) {
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            JSONArray jsonArray = dataJsonobj.optJSONArray("data");
            if (jsonArray != null) {
                Gson gson = new Gson();
                IdNameBean bean;
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    bean = gson.fromJson(jsonArray.opt(i).toString(), IdNameBean.class);
                    list.add(bean);
                }
            }


            if (onGetDataListener != null) {
                onGetDataListener.getData(list);
            }
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(List<IdNameBean> list);
    }
}
