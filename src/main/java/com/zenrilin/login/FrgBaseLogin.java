/*
 * An abstract login screen. init runs from create right after the layout is set, and it is where a
 * subclass calls setUrl and setMainClass. loginUrl, dataCenterUrl and mainCls are only read later,
 * when a request is built or a login succeeds. The user first picks a data center from a popup
 * list fetched from dataCenterUrl; its id goes into dateCenterId and its name into tv_data_center.
 * A login posts the id, user name, password and a fixed role value to loginUrl. On success it
 * calls loginSuccess, saves the login info and headers, opens mainCls and finishes this screen.
 */
package com.zenrilin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.R;
import com.zenrilin.adapter.FilterUserNameAdapter;
import com.zenrilin.base.BaseActivity;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.bean.DataCenter;
import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.HttpUtil;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.dialog.MyPopWindow;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 部分和NetUrl有依赖
 */

public abstract class FrgBaseLogin extends BaseFragment {

    private ListView mListView;
    private PopupWindow popFilterWindow;
    private EditText et_name, et_pwd;
    private ImageView iv_indicator;
    private LinearLayout linear_set_url, linear_data_center;
    private TextView tv_data_center, tv_version;
    private Button btn_login;
    /**
     * True while the data-center popup is open. It is set after showPop, and cleared by the
     * popup's dismiss listener or by the row's toggle in initData.
     */
    private boolean isPopShowing = false;
    private FilterUserNameAdapter filterUserNameAdapter;

    /**
     * The latest data-center list. The same object is cleared and refilled on each fetch, and item
     * clicks index into it by position, matching the list handed to the adapter.
     */
    private List<DataCenter> dataCenterList;

    /**
     * Paths appended to NetUrl.CONNECTURL, for the login request and the data-center request. Both
     * are set by setUrl.
     */
    private String loginUrl;

    private String dataCenterUrl;

    /**
     * A message code handled by disposeMsg to drop the selected data center.
     */
    public final static int RESET_DATA_CENTER = 10;


    @Override
    public void disposeMsg(int what, Object value) {
        super.disposeMsg(what, value);
        // Clearing dateCenterId and restoring the placeholder label makes prepareToLogin refuse to
        // log in until a new center is picked.
        if (what == RESET_DATA_CENTER) {
            dateCenterId = "";
            tv_data_center.setText("请选择 数据中心");
        }
    }

    private String dateCenterId = "";//选择的数据中心acctid
    /**
     * The screen opened after a successful login; see processJsonLogin for how its type decides
     * the way it is started.
     */
    private Class<?> mainCls;

    /**
     * The simple name of the class given to setUrl. It is passed to FrgSetUrl under the extra key
     * clsName.
     */
    private String clsName;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_base_login);
        init();
    }

    /**
     * 子类可在此初始化一些东西
     */
    public abstract void init();

    /**
     * 设置url
     *
     * @param loginUrl       登陆url
     * @param dataCenterUrl  数据中心url
     */
    public void setUrl(Class<?> clsName,String loginUrl, String dataCenterUrl) {
        this.clsName = clsName.getSimpleName();
        this.loginUrl = loginUrl;
        this.dataCenterUrl = dataCenterUrl;
    }

    /**
     * 登陆成功的回调
     *
     * @param UserId                返回的UserId
     * @param AcctId                返回的AcctId
     */
    public abstract void loginSuccess(String UserId, String AcctId);

    public void setMainClass(Class<?> mainCls) {
        this.mainCls = mainCls;
    }

    @Override
    public void initView() {
        tv_data_center = (TextView) findViewById(R.id.tv_data_center);
        tv_version = (TextView) findViewById(R.id.tv_version);
        et_name = (EditText) findViewById(R.id.et_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        iv_indicator = (ImageView) findViewById(R.id.iv_indicator);
        linear_set_url = (LinearLayout) findViewById(R.id.linear_set_url);
        linear_data_center = (LinearLayout) findViewById(R.id.linear_data_center);
        btn_login = (Button) findViewById(R.id.btn_login);

        // Restores the previously chosen data center from preferences. The saved acctName becomes
        // the label, so the placeholder check in prepareToLogin passes.
        if (!TextUtils.isEmpty(PrefUtil.getString("acctID", "", getContext()))) {
            dateCenterId = PrefUtil.getString("acctID", "", getContext());
            tv_data_center.setText(PrefUtil.getString("acctName", "", getContext()));
        }

        // 已保存用户名时自动登录
        if (!TextUtils.isEmpty(PrefUtil.getString("UserName", "", getContext()))) {
            // A stored user name starts a login at once with the saved values, without the checks
            // in prepareToLogin. The saved acctID is sent even if it is empty.
            String acctId = PrefUtil.getString("acctID", "", getContext());
            String username = PrefUtil.getString("UserName", "", getContext());
            String password = PrefUtil.getString("Password", "", getContext());
            et_name.setText(username);
            et_pwd.setText(password);
            login(acctId, username, password, "2052");
        }
    }

    /**
     * Time of the last Enter on the password field, in milliseconds. Starting at 0 lets the first
     * Enter pass the 1000 ms gap check.
     */
    private long pressEnterKeyTime = 0;

    @Override
    public void initData() {
        //设置版本
        try {
            // If the package lookup fails, the exception is only printed and the version label
            // keeps its layout text.
            String pkName = getActivity().getPackageName();
            String versionName = getActivity().getApplication().getPackageManager().
                    getPackageInfo(pkName, 0).versionName;
            tv_version.setText("版本号  v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        linear_set_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getContext(), FrgSetUrl.class, NoTitleAct.class,"clsName",clsName);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareToLogin();
            }
        });


        linear_data_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data-center row works as a toggle. If the popup is open, it restores the
                // down-arrow icon and full window alpha and dismisses the popup. Otherwise it
                // fetches the list again, so every opening reloads from the server.
                if (popFilterWindow != null) {
                    if (isPopShowing) {
                        iv_indicator.setBackgroundResource(R.mipmap.question_list_drop_down_ic);
                        backgroundAlpha(1.0f);
                        popFilterWindow.dismiss();
                        isPopShowing = false;
                    } else {
                        getDataCenter(v);
                    }
                } else {
                    getDataCenter(v);
                }
            }
        });

        // 当键盘回车时，也执行登陆，但如果点击和回车几乎同时执行了两次，所以判断了一下点击的间隔不能小于1秒
        et_pwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so an Enter key down and its key up both reach
                // this branch. Example: down at t=5000 logs in and stores 5000; up at t=5080 gives
                // 80, which is not above 1000, so no second login.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    Log.e("按下了回车", "按下了回车" + System.currentTimeMillis());
                    if (System.currentTimeMillis() - pressEnterKeyTime > 1000) {
                        prepareToLogin();
                    }
                    // The time is stored on every Enter, even a skipped one. Pressing Enter again
                    // within each second keeps pushing the window forward, so none of those
                    // presses logs in.
                    pressEnterKeyTime = System.currentTimeMillis();
                }

                // Returning false leaves the event unconsumed, so the EditText still handles the
                // key normally.
                return false;
            }
        });
    }

    /**
     * Checks the data center, then the user name, then the password, and stops with a toast at the
     * first one missing. The label check catches the placeholder that disposeMsg sets. Name and
     * password are trimmed, so input made only of spaces counts as empty and the trimmed values
     * are what get sent.
     */
    private void prepareToLogin() {
        String dataCentterName = tv_data_center.getText().toString().trim();
        if (TextUtils.isEmpty(dateCenterId) || dataCentterName.equals("请选择 数据中心")) {
            Utils.showToast(getContext(), "请选择 数据中心！");
            return;
        }
        String username = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Utils.showToast(getContext(), "请输入用户名！");
            return;
        }
        String password = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Utils.showToast(getContext(), "请输入密码！");
            return;
        }
        login(dateCenterId, username, password, "2052");
    }

    /**
     * Packs the four values into one string with Utils.toString and posts it as the single form
     * field parameters. acctId and password are final because the callback passes them on to
     * processJsonLogin after the response arrives.
     */
    private void login(final String acctId, final String username, final String password, final String roleId) {
        showProgress("登录中...");
        String[] parameters = new String[4];
        parameters[0] = acctId;
        parameters[1] = username;
        parameters[2] = password;
        parameters[3] = roleId;
        String acct = Utils.toString(parameters);
        OkGo.<String>post(NetUrl.CONNECTURL + loginUrl).tag(this)//
                .params("parameters", acct, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("onSuccess", "" + response.body());
                        processJsonLogin(response, acctId, password);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("onError", "" + response);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                Utils.showToast(getContext(), "连接超时，请检查网络");
                            }
                        });
                    }
                });
    }

    private void processJsonLogin(Response<String> response, final String acctId, String password) {
        try {
            // LoginResultType and Message must both be present, or JSONException leads to the
            // parse-error toast. Only the string 1 counts as success; any other value shows the
            // server's Message.
            JSONObject jsonObject = new JSONObject(response.body());
            String LoginResultType = jsonObject.getString("LoginResultType");
            final String Message = jsonObject.getString("Message");
            if (!TextUtils.isEmpty(LoginResultType) && LoginResultType.equals("1")) {
                // On success, Context must hold UserId, UserName and CustomName. org.json's
                // getString returns the text null for a JSON null, which is why that text is
                // checked. In that case, or when CustomName is empty, UserName becomes the full
                // name.
                JSONObject jsonObject_sub = jsonObject.getJSONObject("Context");
                String UserId = jsonObject_sub.getString("UserId");
                String UserName = jsonObject_sub.getString("UserName");
                // The account name is read from the label, which by now holds the picked or
                // restored data-center name.
                String acctName = tv_data_center.getText().toString();
                String CustomName = jsonObject_sub.getString("CustomName");
                String userFullName = "";
                if (!TextUtils.isEmpty(CustomName) && !CustomName.equals("null")) {
                    userFullName = CustomName;
                } else {
                    userFullName = UserName;
                }

                // The subclass is told about the login before the login info and headers are saved
                // and before the screen moves on.
                loginSuccess(UserId, acctId);

                Utils.saveLoginInfo(getContext(),response,acctId,acctName,UserId,UserName,userFullName,password);

                Log.e("toString", "" + response.headers().toString());
                // More than seven headers means at least eight, so indexes 4, 6 and 7 are in
                // range. Example: 8 headers allow value(7); 7 headers would not.
                if (response.headers().size() > 7) {
                    Log.e("9", "" + response.headers().value(4));
                    Log.e("13", "" + response.headers().value(6));
                    Log.e("15", "" + response.headers().value(7));
                }

                HttpUtil.saveHeaderValue(response.headers(), getContext());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Utils.showToast(getContext(), "登录成功");
                        // A BaseActivity or Activity subclass is started directly. A BaseFragment
                        // subclass is hosted in NoTitleAct. Any other type opens nothing, but
                        // finish is still called.
                        if (BaseActivity.class.isAssignableFrom(mainCls) || Activity.class.isAssignableFrom(mainCls)) {
                            startActivity(new Intent(getContext(), mainCls));
                        } else if (BaseFragment.class.isAssignableFrom(mainCls)) {
                            Helper.startActivity(getContext(), mainCls, NoTitleAct.class);
                        }
                        finish();
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Utils.showToast(getContext(), "" + Message);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    Utils.showToast(getContext(), "数据解析错误");
                }
            });
        }
    }

    /**
     * The request carries no parameters; v is passed along only to anchor the popup. The error
     * toast appears only when Utils.isValidContext accepts the activity.
     */
    private void getDataCenter(final View v) {
        showProgress("加载中...");
        OkGo.<String>post(NetUrl.CONNECTURL + dataCenterUrl)
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("onSuccess", "" + response);
                        processJsonDataCenter(v, response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (Utils.isValidContext(getActivity())) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    Utils.showToast(getContext(), "连接超时，请检查网络");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 处理数据中心的json数据
     *
     * @param json
     */
    private void processJsonDataCenter(final View v, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Code and Message are required keys, and only Code 1 rebuilds the list. The existing
            // list is cleared rather than replaced, so the reference later given to the adapter
            // stays the same object.
            int Code = jsonObject.getInt("Code");
            final String Message = jsonObject.getString("Message");
            if (Code == 1) {
                if (dataCenterList == null) {
                    dataCenterList = new ArrayList<DataCenter>();
                } else {
                    dataCenterList.clear();
                }
                JSONArray jsonArray = jsonObject.optJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object o = jsonArray.get(i);
                    // Each array element is turned back into text and parsed into a DataCenter
                    // with a new Gson instance.
                    DataCenter dataCenter = new Gson().fromJson(o.toString(), DataCenter.class);
                    dataCenterList.add(dataCenter);
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // An empty list gives a toast instead of opening an empty popup.
                        if (dataCenterList.size() > 0) {
                            initPopWindow(v, dataCenterList);
                        } else {
                            Utils.showToast(getContext(), "暂无数据中心！");
                        }
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Utils.showToast(getContext(), "" + Message);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    Utils.showToast(getContext(), "数据解析错误");
                }
            });
        }
    }

    // 初始化popWindow
    public void initPopWindow(final View v, List<DataCenter> dataCenterName) {
        // Switches the arrow to the take-back icon and builds a popup from pop_filter anchored at
        // v. The adapter gets the list together with the label's current text.
        iv_indicator.setBackgroundResource(R.mipmap.question_list_take_back_ic);
        MyPopWindow popWindow = new MyPopWindow(getActivity(), v,
                R.layout.pop_filter);
        View popView = popWindow.initPopWindow();
        mListView = (ListView) popView.findViewById(R.id.mListView);
        filterUserNameAdapter = new FilterUserNameAdapter(getActivity(), dataCenterName, tv_data_center.getText().toString());
        mListView.setAdapter(filterUserNameAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    final int position, long id) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The name and id are read from dataCenterList at the clicked position,
                        // then the adapter is refreshed with that position. Dismissing the popup
                        // triggers its listener, which restores the arrow and clears isPopShowing.
                        tv_data_center.setText(dataCenterList.get(position).getName());
                        dateCenterId = dataCenterList.get(position).getId();
                        filterUserNameAdapter.refresh(position);
                        if (popFilterWindow != null) {
                            popFilterWindow.dismiss();
                        }
                    }
                });
            }
        });
        // popFilterWindow holds the window returned by showPop, which the toggle in initData and
        // item clicks later dismiss. isPopShowing is set only after it is shown.
        popFilterWindow = popWindow.showPop(new MyPopWindow.OnPopDismissListener() {
            @Override
            public void onPopDismiss() {
                iv_indicator.setBackgroundResource(R.mipmap.question_list_drop_down_ic);
                isPopShowing = false;
            }
        });
        isPopShowing = true;
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not only this fragment. This class only
        // ever passes 1.0, which is full opacity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触摸屏幕时隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only on ACTION_DOWN, and only when a focused view with a window
        // token exists. The event is always passed on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
