/*
 * Submits content for one form id. The constructor posts id and content to /form/read-form. Once
 * F.isDataCorrect accepts the reply, the no-argument OnGetDataListener is told the call succeeded.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * Main:阅读表单
 */

public class ReadForm {
    private Activity activity;
    private String id;
    private String content;

    public static ReadForm init(Activity context, String id, String content) {
        return new ReadForm(context, id, content);
    }

    public ReadForm(Activity context, String id, String content) {
        this.activity = context;
        this.id = id;
        this.content = content;
        // The post starts here, so the listener that getJsonData checks is whichever one is set
        // later on the returned instance.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        // id and content go out under their own names, unchanged.
        params.put("id", id);
        params.put("content", content);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/form/read-form", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean posted, String scope, JSONObject obj) {
                        getJsonData(obj);
                    }
                }).post();
    }

    private void getJsonData(JSONObject obj) {
        // Nothing is parsed from the reply, and a rejected reply leaves the listener uncalled.
        if (F.isDataCorrect(activity, obj)) {
            if (onGetDataListener != null) {
                onGetDataListener.getData();
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public interface OnGetDataListener {
        void getData();
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

}
