/*
 * Sends a form-encoded POST through OkGo with headers from HttpUtil.getWxHeaders, optionally
 * showing a KProgressHUD spinner, and hands the reply to whichever listeners are registered.
 * Callers get an instance from instancePost and configure it with the chained setters and
 * setCancellable before calling post(). The progress settings are read at once by post, whereas
 * the listener fields are read only when the reply arrives. A successful body goes to processJson,
 * which serves the raw-text, JSONObject and JSONArray listeners independently. A network error
 * shows the exception message in RemindDialog01 and reports false to each listener that is set.
 */
package com.mivivia.function;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenrilin.utils.HttpUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.dialog.define.RemindDialog01;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxPostToGetJson {
    private OnGetPostReplyListener onGetPostReplyListener;
    private OnGetPostJsonObjListener onGetPostJsonObjListener;
    private OnGetPostJSONArrayListener onGetPostJSONArrayListener;

    private Activity activity;
    private HttpParams httpParams;
    private String InterfaceUrl;
    /**
     * Stays null when the spinner is skipped, which is why every dismiss is guarded by a null
     * check.
     */
    private KProgressHUD hud;
    /**
     * Defaults to true, so the spinner appears unless setProgressVisible(false) is called before
     * post.
     */
    private boolean showProgress = true;
    private String loadingName;
    /**
     * Read only when the spinner is built inside post, so calling setCancellable afterwards does
     * not change a spinner already showing.
     */
    private boolean Cancellable = false;

    private WxPostToGetJson(Activity activity, String loadingName, String InterfaceUrl) {
        this.activity = activity;
        this.loadingName = loadingName;
        this.InterfaceUrl = InterfaceUrl;
    }

    private WxPostToGetJson(Activity activity, String loadingName, String InterfaceUrl, HttpParams httpParams) {
        this.activity = activity;
        this.loadingName = loadingName;
        this.InterfaceUrl = InterfaceUrl;
        this.httpParams = httpParams;
    }

    public static WxPostToGetJson instancePost(Activity activity, String loadingName, String InterfaceUrl) {
        return new WxPostToGetJson(activity, loadingName, InterfaceUrl);
    }

    /**
     * A null params map yields the same object as the three-argument form, and post then sends an
     * empty body.
     */
    public static WxPostToGetJson instancePost(Activity activity, String loadingName, String InterfaceUrl, HttpParams httpParams) {
        if (httpParams == null) {
            return new WxPostToGetJson(activity, loadingName, InterfaceUrl);
        } else {
            return new WxPostToGetJson(activity, loadingName, InterfaceUrl, httpParams);
        }
    }

    /**
     * 设置是否显示加载框  默认为true
     *
     * @param showProgress 是/否
     */
    public WxPostToGetJson setProgressVisible(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public WxPostToGetJson post() {
        // The spinner is created only while the activity is still usable and progress is on;
        // otherwise hud stays null for the rest of the call.
        if (Utils.isValidContext(activity) && showProgress) {
            // The "" + loadingName concatenation turns a null name into the text null rather than
            // throwing.
            hud = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("" + loadingName)
                    .setCancellable(Cancellable)
                    .show();
        }
        // Builds the body as key=value pairs joined by '&', in the map's key order, each key and
        // value URL-encoded in UTF-8. Only the first value of each key is sent. For example,
        // {a:[1,2], b:["x&y"]} gives "a=1&b=x%26y".
        String params = "";
        if (httpParams != null) {
            if (httpParams.urlParamsMap.size() > 0) {
                try {
                    for (String key : httpParams.urlParamsMap.keySet()) {
                        List<String> strings = httpParams.urlParamsMap.get(key);
                        String pair = URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(strings.get(0), "UTF-8");
                        if (TextUtils.isEmpty(params)) {
                            params += pair;
                        } else {
                            params += "&" + pair;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is guaranteed on every Java platform, so this branch is not expected;
                    // if it were taken, params would keep only the pairs built so far.
                    e.printStackTrace();
                }
            }
        }
        // Tagging with this instance lets OkGo cancel the request by that tag; the body goes out
        // as a raw string with a form content type, so an empty params string sends an empty form.
        OkGo.<String>post(InterfaceUrl)
                .tag(this)
                .headers(HttpUtil.getWxHeaders(activity))
                .upString(params, MediaType.parse("application/x-www-form-urlencoded"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        Log.e("onSuccess", "" + response);
                        // Drops the reply when the activity is no longer valid, so no listener or
                        // dialog runs against it.
                        if (!Utils.isValidContext(activity)) {
                            return;
                        }
                        processJson(response.body());
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        Log.e("onError", "" + response);
                        // The spinner is dismissed only while the activity is valid; the next
                        // check then skips the dialog and listeners for an activity that is gone.
                        if (hud != null && Utils.isValidContext(activity)) {
                            hud.dismiss();
                        }
                        if (!Utils.isValidContext(activity)) {
                            return;
                        }
                        // The same exception message goes to the dialog and, as a false result
                        // with a null parsed value, to each listener that is set.
                        RemindDialog01.show(activity, "" + response.getException().getMessage());
                        if (onGetPostReplyListener != null) {
                            onGetPostReplyListener.getPostReply(false, "" + response.getException().getMessage());
                        }
                        if (onGetPostJsonObjListener != null) {
                            onGetPostJsonObjListener.getPostJsonObj(false, "" + response.getException().getMessage(), null);
                        }
                        if (onGetPostJSONArrayListener != null) {
                            onGetPostJSONArrayListener.getPostJSONArray(false, "" + response.getException().getMessage(), null);
                        }
                    }
                });
        return this;
    }

    /**
     * Each listener that is set is handled on its own, in the order raw text, object, array.
     * Registering both the object and the array listener parses the body twice, and at most one of
     * those parses can succeed, since a JSON text cannot be both; the failing one shows the
     * parse-error dialog and reports false. The spinner is dismissed by every branch that runs.
     */
    private void processJson(String data) {
        if (onGetPostReplyListener != null) {
            if (hud != null) {
                hud.dismiss();
            }
            // The raw body is passed unparsed, so this listener never sees a parse error.
            onGetPostReplyListener.getPostReply(true, data);
        }
        if (onGetPostJsonObjListener != null) {
            try {
                if (hud != null) {
                    hud.dismiss();
                }
                JSONObject jsonObject = new JSONObject(data);
                onGetPostJsonObjListener.getPostJsonObj(true, data.toString(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                if (hud != null) {
                    hud.dismiss();
                }
                RemindDialog01.show(activity, "数据解析错误");
                // On failure the listener is still called, with success false, the fixed error
                // text and a null object.
                onGetPostJsonObjListener.getPostJsonObj(false, "数据解析错误", null);
            }
        }
        if (onGetPostJSONArrayListener != null) {
            try {
                if (hud != null) {
                    hud.dismiss();
                }
                JSONArray jsonArray = new JSONArray(data);
                onGetPostJSONArrayListener.getPostJSONArray(true, data.toString(), jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                if (hud != null) {
                    hud.dismiss();
                }
                RemindDialog01.show(activity, "数据解析错误");
                onGetPostJSONArrayListener.getPostJSONArray(false, "数据解析错误", null);
            }
        }
    }

    public WxPostToGetJson setOnGetPostReplyListener(OnGetPostReplyListener onGetPostReplyListener) {
        this.onGetPostReplyListener = onGetPostReplyListener;
        return this;
    }

    public WxPostToGetJson setOnGetPostJsonObjListener(OnGetPostJsonObjListener onGetPostJsonObjListener) {
        this.onGetPostJsonObjListener = onGetPostJsonObjListener;
        return this;
    }

    public WxPostToGetJson setOnGetPostJSONArrayListener(OnGetPostJSONArrayListener onGetPostJSONArrayListener) {
        this.onGetPostJSONArrayListener = onGetPostJSONArrayListener;
        return this;
    }

    public interface OnGetPostReplyListener {
        void getPostReply(boolean success, String data);
    }

    public interface OnGetPostJsonObjListener {
        void getPostJsonObj(boolean success, String data, JSONObject jsonObject);
    }

    public interface OnGetPostJSONArrayListener {
        void getPostJSONArray(boolean success, String data, JSONArray jsonArray);
    }

    /**
     * Passing null throws a NullPointerException when the Boolean is unboxed. Unlike the other
     * setters this returns nothing, so it cannot sit inside the chain and must be called before
     * post.
     */
    public void setCancellable(Boolean b) {
        Cancellable = b;
    }
}
