/*
 * Fetches the article list from "/good/article" with no parameters as soon as it is constructed.
 * Each element of the reply's "data" array is parsed with Gson into a GoodArticleBean, collected
 * into one list and handed to the listener. Replies that F.isDataCorrect rejects produce no
 * callback.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.zulin.GoodArticleBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//获取文章列表

public class GoodArticle {
    private Activity activity;
    private OnGetDataListener onGetDataListener;
    /**
     * Created on the first accepted reply and cleared on later ones. The listener receives this
     * same instance every time, so a caller holding it sees its contents replaced.
     */
    private List<GoodArticleBean> list;

    public static GoodArticle init(Activity activity) {
        return new GoodArticle(activity);
    }

    public GoodArticle(Activity activity) {
        this.activity = activity;
        initData();
    }

    private void initData() {
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/good/article").setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuccess, String code, JSONObject response) {
                getJsonData(response);
            }
        }).post();
    }

    private void getJsonData(JSONObject response) {
        if (F.isDataCorrect(activity, response)) {
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            // A missing "data" array still leads to a callback, with an empty list.
            JSONArray dataArray = response.optJSONArray("data");
            if (dataArray != null) {
                GoodArticleBean bean;
                Gson gson = new Gson();
                int dataArrayLength = dataArray.length();
                for (int i = 0; i < dataArrayLength; i++) {
                    // Each element is turned back into JSON text and parsed on its own, so the
                    // list keeps the server's order, with one bean per element.
                    bean = gson.fromJson(dataArray.opt(i).toString(), GoodArticleBean.class);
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
        void getData(List<GoodArticleBean> list);
    }
}
