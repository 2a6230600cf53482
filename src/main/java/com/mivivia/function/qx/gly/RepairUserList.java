/*
 * Fetches, for a task and a search keyword, the list from /task/repair-user-list and maps each
 * entry of the reply's "data" array to a RepairUserListBean. Construction sends the request, and
 * the reply is routed through getJsonData, which rebuilds the list field and passes it to the
 * caller's OnGetDataListener. A reply that F.isDataCorrect does not accept leaves the list
 * untouched and calls nothing.
 */
package com.mivivia.function.qx.gly;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.gly.RepairUserListBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairUserList {

    private Activity activity;
    private String task_id;
    private String keyword;

    public static RepairUserList init(Activity activity, String task_id, String keyword) {
        return new RepairUserList(activity, task_id, keyword);
    }

    public RepairUserList(Activity activity, String task_id, String keyword) {
        this.activity = activity;
        this.task_id = task_id;
        this.keyword = keyword;
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);
        params.put("keyword", keyword);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/repair-user-list", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuccess, String postJsonObj, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                })
                .post();
    }

    /**
     * Created lazily on the first accepted reply and cleared, not replaced, on later ones, so
     * every callback receives the same list object.
     */
    private List<RepairUserListBean> list;

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            // A missing or non-array "data" yields null here, and the listener is then called with
            // an empty list.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                Gson gson = new Gson();
                int length = jsonArray.length();
                for (int a = 0; a < length; a++) {
                    // Parsing goes element by element: opt(a) returns the JSON value and toString
                    // gives its JSON text for Gson, so an array of three objects produces three
                    // beans appended in order.
                    RepairUserListBean integralMallBean = gson.fromJson(jsonArray.opt(a).toString(), RepairUserListBean.class);
                    list.add(integralMallBean);
                }
            }
            if (onGetDataListener != null) {
                onGetDataListener.getData(list);
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(List<RepairUserListBean> list);
    }
}
