/*
 * Fetches the repair list for a task, filtered by a keyword, from /task/repair-list and turns the
 * reply's "data" array into RepairListBean objects. The constructor sends the request at once. The
 * reply flows through getJsonData, which fills the shared list field and hands it to the
 * OnGetDataListener set by the caller. Nothing reaches the listener when F.isDataCorrect rejects
 * the reply.
 */
package com.mivivia.function.qx.gly;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.gly.RepairListBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairList {

    private Activity activity;
    private String task_id;
    private String keyword;

    public static RepairList init(Activity activity, String task_id, String keyword) {
        return new RepairList(activity, task_id, keyword);
    }

    public RepairList(Activity activity, String task_id, String keyword) {
        this.activity = activity;
        this.task_id = task_id;
        this.keyword = keyword;
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("task_id", task_id);
        params.put("keyword", keyword);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/repair-list", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuccess, String postJsonObj, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                })
                .post();
    }

    /**
     * Reused between replies: the same list object is cleared and refilled rather than replaced,
     * so a listener holding it sees its contents change.
     */
    private List<RepairListBean> list;

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            // optJSONArray returns null when "data" is missing or is not an array; the listener is
            // still called, with the list now empty.
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                Gson gson = new Gson();
                int length = jsonArray.length();
                for (int a = 0; a < length; a++) {
                    // Each element is turned back into JSON text and parsed by Gson, so a
                    // two-object array gives the listener a list of two beans in the array's
                    // order.
                    RepairListBean integralMallBean = gson.fromJson(jsonArray.opt(a).toString(), RepairListBean.class);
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
        void getData(List<RepairListBean> list);
    }
}
