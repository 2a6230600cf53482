/*
 * Publishes a new task. The constructor copies sixteen fields from an AddTaskBean into form
 * parameters and posts them to the add-task endpoint right away, so building the object is what
 * sends the request. The response goes to getJsonData, which calls the caller's no-argument
 * listener only when F.isDataCorrect accepts the JSON. Callers chain
 * init(...).setOnGetDataListener(...). The listener must be set before the response handler runs,
 * because that is the only moment it is read.
 */
package com.mivivia.function.qx.yh;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.yh.AddTaskBean;
import com.mivivia.function.WxPostToGetJson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 说明：发布任务
 */
public class AddTask {

    private AddTaskBean addTaskBean;
    private Activity activity;

    public static AddTask init(Activity context, AddTaskBean addTaskBean) {
        return new AddTask(context, addTaskBean);
    }

    public AddTask(Activity context, AddTaskBean addTaskBean) {
        this.activity = context;
        this.addTaskBean = addTaskBean;
        // The request is sent from inside the constructor. There is no separate send method, and
        // initData is private, so each new AddTask issues exactly one post.
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("user_name", addTaskBean.getUser_name());
        params.put("user_phone", addTaskBean.getUser_phone());
        params.put("province", addTaskBean.getProvince());
        params.put("city", addTaskBean.getCity());
        params.put("area", addTaskBean.getArea());
        params.put("address", addTaskBean.getAddress());
        params.put("address_detail", addTaskBean.getAddress_detail());
        params.put("longitude", addTaskBean.getLongitude());
        params.put("latitude", addTaskBean.getLatitude());
        params.put("content", addTaskBean.getContent());
        params.put("imgs", addTaskBean.getImgs());
        params.put("device_main_id", addTaskBean.getDevice_main_id());
        params.put("device_id", addTaskBean.getDevice_id());
        params.put("gz_type_ids", addTaskBean.getGz_type_ids());
        params.put("is_need_bd", addTaskBean.getIs_need_bd());
        params.put("voltage_level", addTaskBean.getVoltage_level());

        // The loading text and the full URL are handed to WxPostToGetJson. The handler does not
        // read isSuc or jsonStr and leaves acceptance to getJsonData.
        WxPostToGetJson.instancePost(activity, "加载中...", NetUrl.CONNECTURL + "/task/add-task", params)
                .setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
                    @Override
                    public void getPostJsonObj(boolean isSuc, String jsonStr, JSONObject jsonObject) {
                        getJsonData(jsonObject);
                    }
                }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        // A rejected reply produces no callback, so the caller hears only about accepted
        // submissions.
        if (F.isDataCorrect(activity, jsonObject)) {
            if (onGetDataListener != null) {
                onGetDataListener.getData();
            }
        }
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public interface OnGetDataListener {
        void getData();
    }
}
