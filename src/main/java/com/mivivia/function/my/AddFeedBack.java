/*
 * Submits a feedback entry. Building the object, either directly or through init, at once posts
 * address, content and imgs to the /user/add-feed-back endpoint under NetUrl.CONNECTURL. When the
 * reply passes F.isDataCorrect, the no-argument OnGetDataListener is called. The request is
 * already under way before a caller can attach that listener, so it is set on the returned
 * instance after construction.
 */
package com.mivivia.function.my;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * Main: 添加意见反馈
 */

public class AddFeedBack {
    private Activity activity;
    private String address;
    private String content;
    private String imgs;

    public static AddFeedBack init(Activity context, String address, String content, String imgs) {
        return new AddFeedBack(context, address, content, imgs);
    }

    public AddFeedBack(Activity context, String address, String content, String imgs) {
        this.activity = context;
        this.address = address;
        this.content = content;
        this.imgs = imgs;
        // The request is sent as the last step of construction, after every field is assigned, so
        // initData reads the final values.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("address", address);
        params.put("content", content);
        params.put("imgs", imgs);
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/user/add-feed-back", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean posted, String scope, JSONObject obj) {
                        getJsonData(obj);
                    }
                }).post();
    }

    private void getJsonData(JSONObject obj) {
        // The listener runs only when F.isDataCorrect returns true for the reply, and nothing is
        // read from the reply's body.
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
