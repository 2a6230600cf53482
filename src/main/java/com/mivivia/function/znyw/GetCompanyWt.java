/*
 * Searches companies by name: the constructor posts the name to /form/get-company-wt and turns
 * each element of the response's data array into a GetCompanyWtBean. The list goes to the listener
 * only when F.isDataCorrect accepts the response. Set the listener on the instance returned by
 * init. Unlike the other lookups here, this request turns off its progress display.
 */
package com.mivivia.function.znyw;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.znyw.GetCompanyWtBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能: 按名称查询公司数据列表
 *
 */
public class GetCompanyWt {
    private Activity activity;
    /**
     * The same list object is reused across responses and is cleared each time, so a caller that
     * keeps the reference sees it change.
     */
    private List<GetCompanyWtBean> list;
    private String name;

    private OnGetDataListener onGetDataListener;


    public static GetCompanyWt init(Activity activity, String name) {
        return new GetCompanyWt(activity, name);
    }

    public GetCompanyWt(Activity activity, String name) {
        this.activity = activity;
        this.name = name;
        initData();
    }


    private void initData() {
        HttpParams params = new HttpParams();
        params.put("name", name);

        // The "加载中..." text is passed, but the setProgressVisible(false) call below keeps it from
        // being shown.
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/form/get-company-wt"
                , params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean isSuc, String Msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).setProgressVisible(false).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity, jsonObject)) {
            // The list is created on the first accepted response and emptied before each later
            // fill.
            if (list == null)
                list = new ArrayList<>();
            else
                list.clear();
            JSONArray array = jsonObject.optJSONArray("data");
            // A missing or empty data array still calls the listener, with an empty list.
            if (array != null) {
                Gson gson = new Gson();
                for (int i = 0, len = array.length(); i < len; i++) {
                    // Each element is turned back into JSON text and parsed on its own into a
                    // bean, in response order.
                    GetCompanyWtBean bean = gson.fromJson("" + array.opt(i), GetCompanyWtBean.class);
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
        void getData(List<GetCompanyWtBean> list);
    }
}
