/*
 * Checks whether the stored server session is still alive and, when it is not, tries to log in
 * again with credentials saved in PrefUtil. It reports the outcome as a boolean through
 * GetLoginStateListener. Either constructor stores the activity and login screen class and
 * immediately calls startTest, which may show a spinner and then posts the alive check.
 * processJsonDataCenter reads the Data flag, and a false flag leads on to autoLogin, then reLogin
 * and processJsonLogin. The hud spinner is shared by all steps and dismissed on whichever branch
 * ends the flow. Because the request starts inside the constructor, the listener has to be set
 * right after construction, before a callback reaches getLoginStateListener.
 */
package com.zenrilin.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenrilin.utils.HttpUtil;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.utils.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试登录是否超时
 */

public class TestLogin {
    /**
     * Spinner shown while the checks run; it stays null when showProgress is false or the activity
     * fails Utils.isValidContext, which is why each dismissal first tests it for null.
     */
    private KProgressHUD hud;
    private Activity activity;
    private boolean showProgress;
    /**
     * Activity class that autoLogin opens when no saved account id exists.
     */
    private Class<?> loginCls;
    /**
     * Gets true when the session is alive or re-login succeeds, and false on network, parse or
     * login failure; it is read only inside callbacks, so it has to be set before the first
     * response arrives.
     */
    private GetLoginStateListener getLoginStateListener;

    /**
     * Shows the spinner by default and starts the check at once.
     */
    public TestLogin(Activity activity, Class<?> loginCls) {
        this.showProgress = true;

        this.activity = activity;
        this.loginCls = loginCls;

        startTest();
    }
    /**
     * Same as the two-argument form, but the caller decides whether the spinner appears; false
     * leaves hud null for the whole flow.
     */
    public TestLogin(Activity activity, Class<?> loginCls, boolean showProgress) {
        this.showProgress = true;

        this.activity = activity;
        this.loginCls = loginCls;
        this.showProgress = showProgress;

        startTest();
    }

    private void startTest() {
        if (showProgress) {
            if (Utils.isValidContext(activity)) {
                // Cancellable means the user can close the spinner with back; nothing here ties
                // that to the request, which keeps running.
                hud = KProgressHUD.create(activity)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("加载中...")
                        .setCancellable(true)
                        .show();
            }
        }

        testLogin();
    }

    /**
     * 检查连接是否超时
     */
    private void testLogin(){
        // Sends the headers that HttpUtil.getHeaders supplies, and reLogin refreshes them through
        // HttpUtil.saveHeaderValue; the request is tagged with the activity for OkGo's tag-based
        // cancellation.
        OkGo.<String>post(NetUrl.CONNECTURL+ "/BAH.BOS.WebAPI.ServiceStub.Session.SessionService.Alive,BAH.BOS.WebAPI.ServiceStub.common.kdsvc")
                .tag(activity)
                .headers(HttpUtil.getHeaders(activity))
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        Log.e("onSuccess", "" + response.body());
                        // If the activity is no longer valid, the body is dropped, and neither the
                        // spinner nor the listener is touched on this path.
                        if (Utils.isValidContext(activity)) {
                            processJsonDataCenter(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("onError", "" + response);

                        if (Utils.isValidContext(activity)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (hud != null) {
                                        if (Utils.isValidContext(activity)) {
                                            hud.dismiss();
                                        }
                                    }
                                    Utils.showToast(activity, "连接超时，请检查网络");
                                }
                            });
                        }
                        // This call sits outside the valid-context check, so the listener hears
                        // false even when the activity is gone.
                        getLoginStateListener.getLoginState(false);
                    }
                });
    }


    /**
     * 解析json的数据
     *
     * @param json
     */
    private void processJsonDataCenter(String json) {
        try {
            // Expects a body like {"Data": true}; a missing Data key, or a value that cannot be
            // read as a boolean, throws and goes to the catch branch.
            JSONObject object = new JSONObject(json);
            final boolean status = object.getBoolean("Data");
            // Spinner handling and the listener's true result both run on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status) // 登录成功
                    {
                        if (hud != null){
                            if (Utils.isValidContext(activity)) {
                                hud.dismiss();

                            }
                        }
                        getLoginStateListener.getLoginState(true);
                    } else { // 登录失败
                        if (hud != null) {
                            if (Utils.isValidContext(activity)) {
                                hud.dismiss();

                            }
                        }
                        // False means the session expired: a toast says the login timed out and a
                        // re-login follows, and the listener is told later by autoLogin or reLogin
                        // rather than here.
                        Utils.showToast(activity, "登录超时");
                        autoLogin();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hud != null) {
                        if (Utils.isValidContext(activity)) {
                            hud.dismiss();

                        }
                    }
                    Utils.showToast(activity, "数据解析错误");
                }
            });
            // Unlike the branches above, this call runs on the current thread, not inside
            // runOnUiThread.
            getLoginStateListener.getLoginState(false);
        }
    }

    /**
     * 重新登陆
     */
    private void autoLogin(){
        // A non-empty saved acctID is the only test for having credentials; the user name and
        // password are read without checks and may be empty.
        if (!TextUtils.isEmpty(PrefUtil.getString("acctID", "", activity))) {
            String acctID = PrefUtil.getString("acctID", "", activity);
            String user = PrefUtil.getString("UserName", "", activity);
            String pass = PrefUtil.getString("Password", "", activity);
            String languageId = "2052";

            reLogin(acctID, user, pass, languageId);

        } else {
            // With no saved account, the flow reports false, opens loginCls and finishes the
            // current activity, so the caller's screen closes.
            if (hud != null) {
                if (Utils.isValidContext(activity)) {
                    hud.dismiss();
                }
            }
            getLoginStateListener.getLoginState(false);
            activity.startActivity(new Intent(activity, loginCls));
            activity.finish();
        }
    }
    /**
     * 重新登录
     */
    private void reLogin(final String acctID, final String user, final String pass, String languageId) {
        // The spinner stays up and only its label changes, so it spans the whole alive check plus
        // the re-login.
        if (hud != null) {
            if (Utils.isValidContext(activity)) {
                hud.setLabel("正在重新登录...");
            }
        }

        // The four values go, in this order, as one "parameters" form field built by
        // Utils.toString; unlike the alive check, this request sends no HttpUtil headers and is
        // tagged with this object rather than the activity.
        String[] parameter = {acctID, user, pass, languageId};
        OkGo.<String>post(NetUrl.CONNECTURL+ "/Kingdee.BOS.WebApi.ServicesStub.AuthService.ValidateUser.common.kdsvc")
                .tag(this)
                .params("parameters", Utils.toString(parameter))
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        Log.e("onSuccess", "" + response);

                        // No valid-context check here, unlike the alive check, so parsing runs
                        // even if the activity has gone.
                        processJsonLogin(response, acctID, pass);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("onError", "" + response);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (hud != null) {
                                    if (Utils.isValidContext(activity)) {
                                        hud.dismiss();
                                    }
                                }
                                Utils.showToast(activity, "连接超时，请检查网络");
                            }
                        });
                        getLoginStateListener.getLoginState(false);
                    }
                });
    }

    /**
     * 解析json的数据
     *
     * @param response
     */
    private void processJsonLogin(Response<String> response, final String acctID, final String pass) {
        try {
            JSONObject object = new JSONObject(response.body());
            // Both keys are read with getString, so a body missing either one throws and lands in
            // the parse-error branch.
            String resultType = object.getString("LoginResultType");
            final String msg = object.getString("Message");
            // Only a LoginResultType of exactly "1" counts as success; for example "0" shows
            // Message as a toast and reports false.
            if (!TextUtils.isEmpty(resultType) && resultType.equals("1")) {
                // 保存用户数据
                object.getJSONObject("Context");

                // Saves this response's headers through HttpUtil; the alive check sends headers
                // taken from HttpUtil.getHeaders.
                HttpUtil.saveHeaderValue(response.headers(), activity);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hud != null) {
                            if (Utils.isValidContext(activity)) {
                                hud.dismiss();
                            }
                        }
                        Utils.showToast(activity, "登录成功");
                    }
                });
                getLoginStateListener.getLoginState(true);

            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hud != null) {
                            if (Utils.isValidContext(activity)) {
                                hud.dismiss();
                            }
                        }
                        Utils.showToast(activity, "" + msg);
                    }
                });
                getLoginStateListener.getLoginState(false);

            }


        } catch (JSONException e) {
            e.printStackTrace();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hud != null){
                        if (Utils.isValidContext(activity)) {
                            hud.dismiss();

                        }
                    }
                    Utils.showToast(activity, "数据解析错误");
                }
            });
            getLoginStateListener.getLoginState(false);
        }
    }

    /**
     * Single callback of the flow; the boolean is true only after an alive session or a re-login
     * with result type "1".
     */
    public interface GetLoginStateListener{
        void getLoginState(boolean state);
    }

    /**
     * Call this right after the constructor, since the request is already in flight by then.
     */
    public void SetOnGetLoginStateListener(GetLoginStateListener getLoginStateListener){
        this.getLoginStateListener = getLoginStateListener;
    }
}
