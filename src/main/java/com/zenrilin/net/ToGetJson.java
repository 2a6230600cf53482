/*
 * Wraps one OkGo GET request with an optional spinner and a reminder dialog, and passes the reply
 * to whichever listeners are registered. A caller builds an instance through instanceGet,
 * configures it with the chained setters, and calls get, which shows the spinner and starts the
 * request. On success, processJson gives the raw text to the reply listener and parses it
 * separately for the object and array listeners. On error, while the activity is valid, each
 * registered listener gets false and the exception message. Listeners are read only when the
 * response comes back, but the spinner and cancellable settings must be set before get.
 */
package com.zenrilin.net;

import android.app.Activity;
import android.util.Log;

import com.zenrilin.utils.HttpUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.dialog.define.RemindDialog01;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器请求数据，解析json
 */

public class ToGetJson {

    /**
     * Stays null when showProgress is false or the activity is invalid at get time; each dismissal
     * checks that.
     */
    private KProgressHUD hud;
    private boolean showProgress = true;
    /**
     * Controls the RemindDialog01 popups for network and parse errors; listeners are called either
     * way.
     */
    private boolean showRemindDialog = true;
    /**
     * Read only when get builds the spinner, so setCancellable after get has no effect on it.
     */
    private boolean Cancellable = true;

    private  Activity activity;
    private  String loadingName;
    private  String InterfaceUrl;
    /**
     * Query parameters for the GET; null when a factory was given none.
     */
    private HttpParams httpParams;

    private OnGetReplyListener onGetReplyListener;
    private OnGetJsonObjListener onGetJsonObjListener;
    private OnGetJSONArrayListener onGetJSONArrayListener;

    private ToGetJson(Activity activity, String loadingName, String InterfaceUrl) {
        this.activity = activity;
        this.loadingName = loadingName;
        this.InterfaceUrl = InterfaceUrl;
    }

    private ToGetJson(Activity activity, String loadingName, String InterfaceUrl, HttpParams httpParams) {
        this.activity = activity;
        this.loadingName = loadingName;
        this.InterfaceUrl = InterfaceUrl;
        this.httpParams = httpParams;
    }

    public static ToGetJson instanceGet(Activity activity, String loadingName, String InterfaceUrl){
        ToGetJson toGetJson = new ToGetJson(activity, loadingName, InterfaceUrl);
        return toGetJson;
    }

    /**
     * Both branches give the same result for null httpParams, because the three-argument
     * constructor also leaves the field null.
     */
    public static ToGetJson instanceGet(Activity  activity, String loadingName, String InterfaceUrl, HttpParams httpParams){
        ToGetJson toGetJson;
        if (httpParams == null) {
            toGetJson = new ToGetJson(activity, loadingName, InterfaceUrl);
        }else {
            toGetJson = new ToGetJson(activity, loadingName, InterfaceUrl, httpParams);
        }
        return toGetJson;
    }


    public ToGetJson setProgressVisible(boolean b){
        this.showProgress = b;
        return this;
    }

    public ToGetJson setRemindDialogVisible(boolean b){
        this.showRemindDialog = b;
        return this;
    }

    /**
     * Returns this so that more setters can be chained after the call.
     */
    public ToGetJson get(){
        if (Utils.isValidContext(activity)) {
            if (showProgress){ // 是否显示进度条
                // 生成加载框
                hud =
                        KProgressHUD.create(activity)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel("" + loadingName)
                                .setCancellable(Cancellable)
                                .show();
            }
        }
        // Tagged with this instance, so a tag-based cancel reaches exactly this request; headers
        // come from HttpUtil.getHeaders for the activity.
        OkGo.<String>get(InterfaceUrl)
                .tag(this)
                .headers(HttpUtil.getHeaders(activity))
                .params(httpParams)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        Log.e("onSuccess", "" + response);

                        // An invalid activity drops the body: no listener is called and the
                        // spinner is not dismissed here.
                        if (Utils.isValidContext(activity)) {
                            processJson(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("onError", "" + response);

                        if (hud != null) {
                            if (Utils.isValidContext(activity)) {
                                hud.dismiss();
                            }
                        }

                        if (Utils.isValidContext(activity)) {
                            if (showRemindDialog){
                                // The message is joined to an empty string, so an exception with
                                // no message shows and reports the text "null".
                                RemindDialog01.show(activity, ""+response.getException().getMessage());
                            }
                            if (onGetReplyListener != null){
                                onGetReplyListener.getReply(false, ""+response.getException().getMessage());
                            }
                            if (onGetJsonObjListener != null){
                                onGetJsonObjListener.getJsonObj(false, ""+response.getException().getMessage(), null);
                            }
                            if (onGetJSONArrayListener != null){
                                onGetJSONArrayListener.getJSONArray(false, ""+response.getException().getMessage(), null);
                            }
                        }
                    }
                });
        return this;
    }

    /**
     * 解析json数据
     * @param json
     */
    private void processJson(String json) {
        // Listeners run in a fixed order, reply, then object, then array, and each registered one
        // is served; the reply listener gets the body before the spinner closes.
        if (onGetReplyListener != null) {
            onGetReplyListener.getReply(true, json);
            if (hud != null) {
                if (Utils.isValidContext(activity)) {
                    hud.dismiss();
                }
            }
        }
        // The object and array listeners parse the same text independently, so with both set one
        // will usually fail: for a body like [1,2] the object listener gets false with the
        // parse-error text and the array listener gets true.
        if (onGetJsonObjListener != null){
            try {
                if (hud != null) {
                    if (Utils.isValidContext(activity)) {
                        hud.dismiss();
                    }
                }

                JSONObject object = new JSONObject(json);
                onGetJsonObjListener.getJsonObj(true, json.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
                if (hud != null) {
                    if (Utils.isValidContext(activity)) {
                        hud.dismiss();
                    }
                }

                if (showRemindDialog){
                    RemindDialog01.show(activity, "数据解析错误");
                }
                // Failure passes the fixed parse-error text (数据解析错误, data parse error) and a null
                // object.
                onGetJsonObjListener.getJsonObj(false, "数据解析错误", null);
            }
        }
        if (onGetJSONArrayListener != null){
            try {
                if (hud != null) {
                    if (Utils.isValidContext(activity)) {
                        hud.dismiss();
                    }
                }

                JSONArray object = new JSONArray(json);
                onGetJSONArrayListener.getJSONArray(true, json.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
                if (hud != null) {
                    if (Utils.isValidContext(activity)) {
                        hud.dismiss();
                    }
                }

                if (showRemindDialog) {
                    RemindDialog01.show(activity, "数据解析错误");
                }
                onGetJSONArrayListener.getJSONArray(false, "数据解析错误", null);
            }
        }
    }

    /**
     * Gets the raw body untouched; success is false only on a network error.
     */
    public interface OnGetReplyListener {
        void getReply(boolean success, String reply);
    }

    public ToGetJson setOnGetReplyListener(OnGetReplyListener onGetReplyListener){
        this.onGetReplyListener = onGetReplyListener;
        return this;
    }

    public interface OnGetJsonObjListener {
        void getJsonObj(boolean success, String json, JSONObject jsonObject);
    }

    public ToGetJson setOnGetJsonObjListener(OnGetJsonObjListener onGetJsonObjListener){
        this.onGetJsonObjListener = onGetJsonObjListener;
        return this;
    }

    /**
     * Receives a JSONArray only when the whole body parses as one array.
     */
    public interface OnGetJSONArrayListener {
        void getJSONArray(boolean success, String json, JSONArray jsonArray);
    }

    public ToGetJson setOnGetJSONArrayListener(OnGetJSONArrayListener onGetJSONArrayListener){
        this.onGetJSONArrayListener = onGetJSONArrayListener;
        return this;
    }

    /**
     * Works only if called before get, and it returns nothing, so it cannot sit inside the setter
     * chain.
     */
    public void setCancellable(Boolean cancellable) {
        Cancellable = cancellable;
    }
}
