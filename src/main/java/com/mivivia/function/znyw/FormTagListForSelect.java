/*
 * Fetches the selectable tags for an integer type by posting it to /form/form-tag-list-for-select,
 * with "加载中..." as loading text. The request starts inside the constructor. The listener is read
 * only when the response is handled, so set it on the instance that init returns. Each element of
 * the response's data array becomes an IdNameBean, and the list goes to the listener only if
 * F.isDataCorrect accepts the response.
 */
package com.mivivia.function.znyw;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.home.IdNameBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能: 获取标签列表
 *
 */
public class FormTagListForSelect {
    private Activity activity;
    private List<IdNameBean> list;
    private int type;

    private OnGetDataListener onGetDataListener;


    public static FormTagListForSelect init(Activity activity, int type) {
        return new FormTagListForSelect(activity, type);
    }

    public FormTagListForSelect(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        initData();
    }


    private void initData() {
        HttpParams params = new HttpParams();
        params.put("type", type);

        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/form/form-tag-list-for-select"
                , params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuc, String Msg, JSONObject jsonObject) {
                // isSuc and Msg are ignored; whether data is delivered depends only on
                // F.isDataCorrect.
                getJsonData(jsonObject);
            }
        }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            // One list object is reused: it is created on the first accepted response and cleared
            // on later ones.
            if (list == null)
                list = new ArrayList<>();
            else
                list.clear();
            JSONArray array = jsonObject.optJSONArray("data");
            // A missing data array still reaches the listener, as an empty list.
            if (array != null) {
                Gson gson = new Gson();
                for (int i = 0, len = array.length(); i < len; i++) {
                    // Each element is turned back into JSON text and parsed on its own, so one
                    // malformed element stops the loop before the listener is called.
                    IdNameBean bean = gson.fromJson("" + array.opt(i), IdNameBean.class);
                    list.add(bean);
                }
            }
            if (onGetDataListener != null)
                onGetDataListener.getData(list);
        }
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData(List<IdNameBean> list);
    }
}
