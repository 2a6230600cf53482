/*
 * Requests a company list filtered by voltage level and service type from /form/company-sg-list,
 * and delivers it as CompanySgListBean objects. The constructor stores both filters, and initData,
 * which runs straight away, sends them as POST parameters. The reply goes to getJsonData, which
 * checks it with F.isDataCorrect before parsing the "data" array with Gson. Because the request
 * starts inside the constructor, the listener gets the result only if setOnGetDataListener has
 * been called by the time the reply is handled.
 */
package com.mivivia.function.dljs;

import android.app.Activity;

import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.bean.dljs.CompanySgListBean;
import com.mivivia.function.WxPostToGetJson;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanySgList {
    private Activity activity;
    private String voltage_level;
    private String service_type;
    private List<CompanySgListBean> list;

    public static CompanySgList init(Activity activity, String voltage_level, String service_type) {
        return new CompanySgList(activity,voltage_level,service_type);
    }

    public CompanySgList(Activity activity, String voltage_level, String service_type) {
        this.activity = activity;
        this.voltage_level = voltage_level;
        this.service_type = service_type;
        initData();
    }

    private void initData() {
        HttpParams params=new HttpParams();
        // The parameter keys use the same snake_case names as the fields, and the values are sent
        // exactly as the caller supplied them.
        params.put("voltage_level",voltage_level);
        params.put("service_type",service_type);
        WxPostToGetJson.instancePost(activity,"加载中...",NetUrl.CONNECTURL+"/form/company-sg-list",params).setOnGetPostJsonObjListener(new WxPostToGetJson.OnGetPostJsonObjListener() {
            @Override
            public void getPostJsonObj(boolean success, String msg, JSONObject jsonObject) {
                getJsonData(jsonObject);
            }
        }).post();
    }

    private void getJsonData(JSONObject jsonObject) {
        if (F.isDataCorrect(activity,jsonObject)){
            // The list is reused across responses: it is cleared if it already exists, so the
            // listener sees only the latest items.
            if (list==null){
                list=new ArrayList<>();
            }else {
                list.clear();
            }
            JSONArray array=jsonObject.optJSONArray("data");
            if (array!=null){
                Gson gson=new Gson();
                int count=array.length();
                for (int i=0;i<count;i++){
                    CompanySgListBean bean=gson.fromJson(array.opt(i).toString(),CompanySgListBean.class);
                    list.add(bean);
                }
            }
            // With no listener set, the parsed list stays in the field but nobody is notified.
            if (onGetDataListener!=null){
                onGetDataListener.getData(list);
            }
        }
    }

    public interface OnGetDataListener {
        void getData(List<CompanySgListBean> list);
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }
}
