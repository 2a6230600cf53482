/*
 * Fetches the category list from "/good/cate-list" with no parameters as soon as it is
 * constructed. Each element of the reply's "data" array is parsed with Gson into a
 * GoodCateListBean and gathered into one list for the listener. Nothing is reported when
 * F.isDataCorrect rejects the reply.
 */
package com.mivivia.function.zulin;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.zulin.GoodCateListBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//获取分类列表

public class GoodCateList {
    private Activity activity;
    private OnGetDataListener onGetDataListener;
    /**
     * Reused across replies: created on the first accepted reply, then cleared and refilled. The
     * listener always gets this same list object, not a copy.
     */
    private List<GoodCateListBean> list;

    public static GoodCateList init(Activity activity) {
        return new GoodCateList(activity);
    }

    public GoodCateList(Activity activity) {
        this.activity = activity;
        initData();
    }

    private void initData() {
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/good/cate-list").setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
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
            // When "data" is absent, the loop is skipped and the listener still receives an empty
            // list.
            JSONArray dataArray = response.optJSONArray("data");
            if (dataArray != null) {
                GoodCateListBean bean;
                Gson gson = new Gson();
                int dataArrayLength = dataArray.length();
                for (int i = 0; i < dataArrayLength; i++) {
                    // Each element is serialized back to text and parsed separately, so items keep
                    // the server's order.
                    bean = gson.fromJson(dataArray.opt(i).toString(), GoodCateListBean.class);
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
        void getData(List<GoodCateListBean> cateList);
    }
}
