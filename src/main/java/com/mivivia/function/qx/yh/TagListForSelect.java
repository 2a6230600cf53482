/*
 * Fetches the list of selectable tags by posting to the tag-list-for-select endpoint with no
 * parameters. The reply's "data" array is parsed into TagListForSelectBean objects with Gson. The
 * list reaches OnGetDataListener only when F.isDataCorrect accepts the reply. ChooseVoltage uses
 * this class: it shows each bean's name in a picker and indexes this list by the picked row.
 */
package com.mivivia.function.qx.yh;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.yh.TagListForSelectBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：获取标签列表
 */
public class TagListForSelect {

    private Activity activity;
    private List<TagListForSelectBean> list;

    public static TagListForSelect init(Activity context) {
        return new TagListForSelect(context);
    }

    public TagListForSelect(Activity context) {
        this.activity = context;
        initData();
    }

    private void initData() {
        // Unlike the other requests in this package, this call passes no HttpParams.
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/tag-list-for-select")
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuc, String jsonStr, JSONObject jsonObject) {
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
            // A missing or non-array "data" leaves the list empty, but the listener is still
            // called with it.
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                Gson gson = new Gson();
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    // Server order is kept, so list index i is the i-th entry. ChooseVoltage
                    // relies on this to map picker rows back to beans.
                    TagListForSelectBean bean = gson.fromJson(array.opt(i).toString(), TagListForSelectBean.class);
                    list.add(bean);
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
        void getData(List<TagListForSelectBean> list);
    }
}
