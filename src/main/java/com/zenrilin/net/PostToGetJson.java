/*
 * Sends one HTTP POST through OkGo and hands the response body to whichever callbacks the caller
 * registered. A caller builds an instance with instancePost, sets options and listeners by
 * chaining, then calls post. While the request runs, a progress HUD may be shown and is dismissed
 * again when the result is handled. processJson delivers the raw text, a parsed JSONObject and a
 * parsed JSONArray to the matching listeners, and errors go to every set listener with isSuccess
 * false.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostToGetJson {

    /**
     * Each of the three listeners is optional and independent; any combination may be set, and
     * each set one is called per response.
     */
    private OnGetPostJsonObjListener onGetPostJsonObjListener;
    private OnGetPostJSONArrayListener onGetPostJSONArrayListener;
    private OnGetPostReplyListener onGetPostReplyListener;

    private Activity activity;
    private String loadingName;
    private String InterfaceUrl;

    /**
     * Read only inside post, so changing it after post has no effect on that request.
     */
    private boolean showProgress = true;
    private boolean Cancellable = true;

    private HttpParams httpParams;

    /**
     * Stays null when the progress display is off or the context is invalid, which is why every
     * dismiss is null-checked.
     */
    private KProgressHUD hud;

    private PostToGetJson(Activity activity, String loadingName, String InterfaceUrl){
        this.activity=activity;
        this.loadingName=loadingName;
        this.InterfaceUrl=InterfaceUrl;
    }

    private PostToGetJson(Activity activity, String loadingName, String InterfaceUrl, HttpParams httpParams){
        this.activity=activity;
        this.loadingName=loadingName;
        this.InterfaceUrl=InterfaceUrl;
        this.httpParams=httpParams;
    }

    public static PostToGetJson instancePost(Activity activity, String loadingName, String InterfaceUrl){
        return new PostToGetJson(activity,loadingName,InterfaceUrl);
    }

    /**
     * Both branches leave httpParams null when null is passed, so the two paths differ only in
     * which constructor is used.
     */
    public static PostToGetJson instancePost(Activity activity, String loadingName, String InterfaceUrl, HttpParams httpParams){
        if (httpParams==null)
            return new PostToGetJson(activity,loadingName,InterfaceUrl);
        else
            return new PostToGetJson(activity,loadingName,InterfaceUrl,httpParams);
    }

    public PostToGetJson setProgressVisible(boolean show){
        showProgress=show;
        return this;
    }

    /**
     * Shows the HUD, then queues the request asynchronously and returns at once; results arrive
     * later through the callbacks.
     */
    public PostToGetJson post() {

        if (Utils.isValidContext(activity) && showProgress) {
            hud = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(loadingName + "")
                    .setCancellable(Cancellable)
                    .show();
        }
        // Tagging with this instance lets OkGo's tag-based cancellation address this request.
        OkGo.<String>post(InterfaceUrl)
                .tag(this)
                .headers(HttpUtil.getHeaders(activity))
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Log.e("onSuccess", response + "");

                        // The body is handled only while the activity is still a valid context.
                        if (Utils.isValidContext(activity)) {
                            processJson(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("onError", response + "");
                        if (hud != null && Utils.isValidContext(activity))
                            hud.dismiss();

                        if (Utils.isValidContext(activity)) {
                            // The same exception message text is shown in a dialog and then passed
                            // to each listener that is set.
                            RemindDialog01.show(activity,response.getException().getMessage()+"");
                            if (onGetPostReplyListener != null)
                                onGetPostReplyListener.getPostReply(false, response.getException().getMessage()+"");
                            if (onGetPostJsonObjListener != null)
                                onGetPostJsonObjListener.getPostJsonObj(false, response.getException().getMessage()+"", null);
                            if (onGetPostJSONArrayListener != null)
                                onGetPostJSONArrayListener.getPostJSONArray(false, response.getException().getMessage()+"", null);
                        }
                    }
                });
        return this;
    }

    /**
     * Listeners run in a fixed order: reply, then object, then array. Each one parses
     * independently, so if both the object and array listeners are set and the body is
     * "{\"a\":1}", the object listener gets true with the parsed object, while the array parse
     * throws and the array listener gets false plus an error dialog.
     */
    private void processJson(String result_data) {
        if (onGetPostReplyListener != null){
            if (hud != null) {
                hud.dismiss();
            }
            // Receives the body unparsed, so it is never affected by malformed JSON.
            onGetPostReplyListener.getPostReply(true, result_data);
        }

        if (onGetPostJsonObjListener != null) {
            try {
                if (hud != null) {
                    hud.dismiss();
                }

                // Throws JSONException for any body that is not a JSON object, such as "[1,2]" or
                // an empty string.
                JSONObject jsonObject = new JSONObject(result_data);
                onGetPostJsonObjListener.getPostJsonObj(true, result_data.toString(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                if (hud != null) {
                    hud.dismiss();
                }
                RemindDialog01.show(activity,"数据解析错误");
                onGetPostJsonObjListener.getPostJsonObj(false, "数据解析错误", null);
            }
        }

        if (onGetPostJSONArrayListener != null){
            try {
                if (hud != null) {
                    hud.dismiss();
                }

                // Throws JSONException unless the body is a JSON array, so an object body goes to
                // the catch below.
                JSONArray jsonArray_data=new JSONArray(result_data);
                onGetPostJSONArrayListener.getPostJSONArray(true, result_data.toString(), jsonArray_data);
            } catch (JSONException e) {
                e.printStackTrace();
                if (hud != null) {
                    hud.dismiss();
                }
                RemindDialog01.show(activity,"数据解析错误");
                onGetPostJSONArrayListener.getPostJSONArray(false, "数据解析错误", null);
            }
        }
    }

    public interface OnGetPostReplyListener {
        void getPostReply(boolean isSuccess, String reply);
    }

    public PostToGetJson setOnGetPostReplyListener(OnGetPostReplyListener onGetPostReplyListener) {
        this.onGetPostReplyListener = onGetPostReplyListener;
        return this;
    }

    public interface OnGetPostJsonObjListener {
        void getPostJsonObj(boolean isSuccess, String reply, JSONObject jsonObject);
    }

    public PostToGetJson setOnGetPostJsonObjListener(OnGetPostJsonObjListener onGetPostJsonObjListener) {
        this.onGetPostJsonObjListener = onGetPostJsonObjListener;
        return this;
    }

    public interface OnGetPostJSONArrayListener {
        void getPostJSONArray(boolean isSuccess, String reply, JSONArray jsonArray);
    }

    public PostToGetJson setOnGetPostJSONArrayListener(OnGetPostJSONArrayListener onGetPostJSONArrayListener) {
        this.onGetPostJSONArrayListener = onGetPostJSONArrayListener;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained; it must be called before
     * post to affect the HUD.
     */
    public void setCancellable(Boolean cancellable) {
        Cancellable = cancellable;
    }
}
