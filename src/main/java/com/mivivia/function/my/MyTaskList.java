/*
 * Fetches one page of the user's work orders. The constructor posts page and state to
 * /task/my-task-list, and getJsonData turns the reply's "data" array into MyTaskListBean objects.
 * The list is handed to OnGetDataListener only when F.isDataCorrect accepts the reply.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.my.MyTaskListBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main:我的工单列表
 */

public class MyTaskList {
    private Activity activity;
    private int page;
    private int state;
    private List<MyTaskListBean> list;

    public static MyTaskList init(Activity context, int page, int state) {
        return new MyTaskList(context, page, state);
    }

    public MyTaskList(Activity context, int page, int state) {
        this.activity = context;
        this.page = page;
        this.state = state;
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        // page and state are sent exactly as the caller passed them.
        params.put("page", page);
        params.put("state", state);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/my-task-list", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean posted, String scope, JSONObject obj) {
                        getJsonData(obj);
                    }
                }).post();
    }

    private void getJsonData(JSONObject obj) {
        if (F.isDataCorrect(activity, obj)) {
            // The list is created on first use and cleared otherwise, so the listener receives
            // only this reply's items.
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            JSONArray jsonArray = obj.optJSONArray("data");
            // If "data" is missing or not an array, the loop is skipped and the listener still
            // gets an empty list.
            if (jsonArray != null) {
                Gson gson = new Gson();
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // Each element is turned back into a JSON string and parsed on its own,
                    // keeping array order, so element 0 becomes list index 0.
                    MyTaskListBean bean = gson.fromJson(jsonArray.opt(i).toString(), MyTaskListBean.class);
                    list.add(bean);
                }
            }
            if (onGetDataListener != null) {
                onGetDataListener.getData(list);
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public interface OnGetDataListener {
        void getData(List<MyTaskListBean> list);
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

}
