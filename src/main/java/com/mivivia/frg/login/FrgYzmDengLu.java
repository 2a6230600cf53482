/*
 * Handles sign-in by phone number and SMS code, with QQ, WeChat and Weibo authorization as
 * alternatives. Views are bound in initView and listeners attached in initData, so initView must
 * run first. The code button validates the number, asks SendCode to send a message and, once that
 * request reports back through its listener, runs a 60-second countdown on the button itself.
 * Phone login goes through LoginByPhonecode, while third-party login first obtains a platform user
 * id through ShareSDK and then passes it to LoginByThirdCode. A completed login of either kind
 * sends message 15 to the main screens and closes this screen.
 */
package com.mivivia.frg.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.login.LoginByUsernameBean;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.main.LoginByPhonecode;
import com.mivivia.function.main.SendCode;
import com.mivivia.function.my.LoginByThirdCode;

import java.util.HashMap;

public class FrgYzmDengLu extends BaseFragment implements PlatformActionListener{

    private EditText et_phone;
    private EditText et_code;
    private CheckBox cb_agree;
    private TextView tv_get_code;
    private TextView tv_yhxy;
    private TextView tv_ysxy;
    private TextView tv_pwd_login;
    private Button btn_login;
    private ImageView iv_wx;
    private ImageView iv_qq;
    private ImageView iv_wb;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_yzm_denglu);
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_yhxy = (TextView) findViewById(R.id.tv_yhxy);
        tv_ysxy = (TextView) findViewById(R.id.tv_ysxy);
        tv_pwd_login = (TextView) findViewById(R.id.tv_pwd_login);
        btn_login = (Button) findViewById(R.id.btn_login);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_wb = (ImageView) findViewById(R.id.iv_wb);
    }

    @Override
    public void initData() {
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same empty and format checks are repeated in login(), since the number can
                // still be edited after a code has been requested.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showToast("请输入手机号码");
                    return;
                }
                if (!F.isMobileNO(et_phone.getText().toString())) {
                    showToast("请输入正确的手机号码");
                    return;
                }

                // The countdown does not start on the click itself; it starts only when SendCode's
                // listener fires.
                getMobileMsg(et_phone.getText().toString());
            }
        });

        tv_pwd_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 11 is sent to FrgLogin, which switches to the password login screen.
                Frame.HANDLERS.sentAll("FrgLogin", 11, "");
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        tv_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user agreement and privacy pages share one base URL and differ only in the
                // id query value, and F.addSuffix is applied before the URL is handed to
                // FrgContentDetail.
                String url = NetUrl.AGREEMENT + "/#/?type=2&id=18";
                Helper.startActivity(getActivity(), FrgContentDetail.class, TitleAct.class,
                        "title", "用户协议", "url", F.addSuffix(url));
            }
        });

        tv_ysxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = NetUrl.AGREEMENT + "/#/?type=2&id=19";
                Helper.startActivity(getActivity(), FrgContentDetail.class, TitleAct.class,
                        "title", "隐私协议", "url", F.addSuffix(url));
            }
        });

        // The number passed to authorize selects the platform, with 3 for QQ, 4 for WeChat and 5
        // for Weibo, and the same number is later sent to LoginByThirdCode as the login type.
        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(4);
            }
        });
        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(3);
            }
        });
        iv_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(5);
            }
        });
    }

    private void getMobileMsg(String phone) {
        SendCode.init(getActivity(), phone).setOnGetDataListener(new SendCode.OnGetDataListener() {
            @Override
            public void getData() {
                // times is reset before each countdown so that a new request after an earlier
                // countdown has finished starts again from 60.
                times = 60;
                doTimer();
            }
        });
    }

    private Handler handler;
    private Runnable runnable;
    private int times = 60;

    /**
     * Disables the button and ticks once a second on a Handler bound to the calling thread's
     * Looper. Starting from 60, the first run happens immediately and shows 59秒, each later run is
     * posted 1000 ms after the previous one, the run that shows 0秒 comes about 59 seconds in, and
     * the next run finds times at 0, restores the button's text, enabled state and background, and
     * posts nothing further.
     */
    private void doTimer() {
        tv_get_code.setEnabled(false);
        tv_get_code.setBackgroundResource(R.drawable.bg_count_time);
        handler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                if (times > 0) {
                    times--;
                    tv_get_code.setText(times + "秒");
                    handler.postDelayed(runnable, 1000);
                } else if (times == 0) {
                    tv_get_code.setText("获取验证码");
                    tv_get_code.setEnabled(true);
                    tv_get_code.setBackgroundResource(R.drawable.bg_get_code);
                }
            }
        };
        handler.post(runnable);
    }

    /**
     * Checks run in the order phone empty, phone format, code empty, agreement box, and the first
     * failure shows its toast and stops; only the code is trimmed, while the phone is sent as
     * typed.
     */
    private void login() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }

        if (!F.isMobileNO(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }

        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        if (!cb_agree.isChecked()) {
            showToast("请阅读并同意《用户协议》和《隐私协议》");
            return;
        }

        LoginByPhonecode.init(getActivity(), phone, code).setOnGetDataListener(new LoginByPhonecode.OnGetDataListener() {
            @Override
            public void getData(LoginByUsernameBean bean) {
                showToast("登陆成功");
                // Message 15 goes to every handler named in the comma-separated list before this
                // screen closes.
                Frame.HANDLERS.sentAll("FrgMain,FrgHomePage,FrgYhQiangxiu,FrgZulin,FrgMy", 15, "");
                finish();
            }
        });
    }

    /**
     * Remembers which platform the last authorize call used, because the ShareSDK callback in
     * onComplete does not receive that number.
     */
    private int login_type = 3;

    /**
     * An unknown type leaves plat null and returns without doing anything. When the platform
     * already holds a valid authorization with a non-empty user id, the server login runs at once
     * with no platform screen; otherwise this fragment becomes the action listener and showUser
     * starts authorization, with the result arriving in onComplete, onError or onCancel.
     */
    private void authorize(int type) {
        this.login_type = type;
        Platform plat = null;
        if (type == 3) {
            plat = ShareSDK.getPlatform(QQ.NAME);
        } else if (type == 4) {
            plat = ShareSDK.getPlatform(Wechat.NAME);
        } else if (type == 5) {
            plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        }
        if (plat == null) {
            return;
        }

        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                thirdLogin(type, userId);
                return;
            }
        }

        plat.setPlatformActionListener(this);
//        关闭SSO授权
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /**
     * login_code is the platform user id. A bean with bind_phone equal to 0 opens FrgBandPhone
     * with the same type and id instead of finishing this screen, and any other value is treated
     * as a completed login.
     */
    private void thirdLogin(final int login_type, final String login_code) {
        LoginByThirdCode.init(getActivity(), login_type, login_code).setOnGetDataListener(new LoginByThirdCode.OnGetDataListener() {
            @Override
            public void getData(LoginByUsernameBean bean) {
                if (bean.getBind_phone() == 0) {
                    Helper.startActivity(getContext(), FrgBandPhone.class, TitleAct.class,
                            "login_type", login_type, "login_code", login_code);
                } else {
                    showToast("登陆成功");
                    Frame.HANDLERS.sentAll("FrgMain,FrgHomePage,FrgYhQiangxiu,FrgZulin,FrgMy", 15, "");
                    finish();
                }
            }
        });
    }

    /**
     * Re-reads the user id from the platform's stored data rather than from hashMap; if
     * authorization is not valid or the id is empty, nothing further happens.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.i("hashMap", hashMap.toString());
        if (platform.isAuthValid()) {
            String userId = platform.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                thirdLogin(login_type, userId);
            }
        }
    }

    /**
     * Errors and cancellation are only logged, so the user stays on this screen and no message is
     * shown.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.i("失败", throwable.toString());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.i("取消", i + "");
    }

}
