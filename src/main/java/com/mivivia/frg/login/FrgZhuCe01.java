/*
 * First registration step: collects a phone number and an SMS code and checks them locally before
 * moving on. The code button follows the same path as the code login screen: validate, call
 * SendCode, then run a 60-second countdown. On Next, the trimmed phone and code are stored in the
 * static fields at the end of the class, and message 13 is sent to FrgZhuCe, which replaces this
 * step with FrgZhuCe02. The code is not checked against the server here; it is only carried
 * forward to the register call.
 */
package com.mivivia.frg.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.net.NetUrl;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.main.SendCode;

public class FrgZhuCe01 extends BaseFragment {

    private EditText et_phone;
    private EditText et_code;
    private CheckBox cb_agree;
    private TextView tv_get_code;
    private TextView tv_yhxy;
    private TextView tv_ysxy;
    private Button btn_next;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_zhuce01);
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_yhxy = (TextView) findViewById(R.id.tv_yhxy);
        tv_ysxy = (TextView) findViewById(R.id.tv_ysxy);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initData() {
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showToast("请输入手机号码");
                    return;
                }
                if (!F.isMobileNO(et_phone.getText().toString())) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                getMobileMsg(et_phone.getText().toString());
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in the order phone empty, phone format, code empty, agreement
                // box, and each failure shows a toast and stops before anything is stored.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showToast("请输入手机号码");
                    return;
                }
                if (!F.isMobileNO(et_phone.getText().toString())) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    showToast("请输入验证码");
                    return;
                }
                if (!cb_agree.isChecked()) {
                    showToast("请阅读并同意《用户协议》和《隐私协议》");
                    return;
                }

                // These statics are the only channel to FrgZhuCe02, which reads them for the
                // register request, so they must be set before message 13 is sent.
                FrgZhuCe01.phone = et_phone.getText().toString().trim();
                FrgZhuCe01.code = et_code.getText().toString().trim();

                Frame.HANDLERS.sentAll("FrgZhuCe", 13, "");
            }
        });

        tv_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement and privacy links differ only in the id query value, and
                // F.addSuffix is applied before the URL reaches FrgContentDetail.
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
    }

    private void getMobileMsg(String phone) {
        SendCode.init(getActivity(), phone).setOnGetDataListener(new SendCode.OnGetDataListener() {
            @Override
            public void getData() {
                // Resetting times before each countdown lets a new request start again from 60.
                times = 60;
                doTimer();
            }
        });
    }

    private Handler handler;
    private Runnable runnable;
    private int times = 60;

    /**
     * From 60, the first tick runs at once and shows 59秒, later ticks follow every 1000 ms down to
     * 0秒, and the tick after that restores the original text, enabled state and background and
     * stops reposting.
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
     * Written by the Next button and read by FrgZhuCe02; being static, they outlive this fragment
     * instance, which is removed when step two is shown.
     */
    public static String phone;
    public static String code;
}
