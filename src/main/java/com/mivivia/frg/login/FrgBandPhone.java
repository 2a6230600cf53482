/*
 * create reads the two extras. initData then wires the code button and the submit button. Sending
 * first checks the phone, calls SendCode, and starts a Handler countdown only on success.
 * Submitting checks the phone and the code, then passes login_code, phone, code and login_type to
 * BindPhone. On success the screen broadcasts message 15 and finishes.
 */
package com.mivivia.frg.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.view.HeadLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.login.LoginByUsernameBean;
import com.mivivia.function.main.SendCode;
import com.mivivia.function.my.BindPhone;

/**
 * Binds a phone number to a third-party login whose account has none yet (bind_phone 0). Opened
 * by FrgYzmDengLu with the extras login_type (3 QQ, 4 WeChat, 5 Weibo) and login_code (the
 * platform user id); the bind logs the user in.
 */
public class FrgBandPhone extends BaseFragment {

    private EditText et_phone;
    private EditText et_code;
    private TextView tv_get_code;
    private Button btn_submit;

    private int login_type;
    private String login_code;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_band_phone);
        // Falls back to 3 when the intent carries no login_type.
        login_type = getActivity().getIntent().getIntExtra("login_type", 3);
        // getStringExtra returns null when the extra is absent, and that null is passed to
        // BindPhone unchanged.
        login_code = getActivity().getIntent().getStringExtra("login_code");
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the same two phone checks that bind runs, so a code is requested only
                // for a phone that passes both.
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

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    /**
     * The countdown starts only when SendCode reports success.
     */
    private void getMobileMsg(String phone) {
        SendCode.init(getActivity(), phone).setOnGetDataListener(new SendCode.OnGetDataListener() {
            @Override
            public void getData() {
                // A finished countdown leaves times at 0; without this reset the first tick would
                // take the times == 0 branch and unlock the button at once.
                times = 60;
                doTimer();
            }
        });
    }

    private Handler handler;
    private Runnable runnable;
    private int times = 60;

    /**
     * Locks the code button for 60 one-second ticks, showing the seconds left.
     */
    private void doTimer() {
        tv_get_code.setEnabled(false);
        tv_get_code.setBackgroundResource(R.drawable.bg_count_time);
        // Each call builds a new Handler and Runnable and replaces the fields.
        handler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                // Trace from 60: the first tick shows 59秒, and each later tick one second apart
                // lowers it, down to 0秒. The tick after that, with times at 0, restores the label,
                // the background and the enabled state.
                if (times > 0) {
                    times--;
                    tv_get_code.setText(times + "秒");
                    // Reposts the Runnable held in the field, which is this same object.
                    handler.postDelayed(runnable, 1000);
                } else if (times == 0) {
                    tv_get_code.setText("获取验证码");
                    tv_get_code.setEnabled(true);
                    tv_get_code.setBackgroundResource(R.drawable.bg_get_code);
                }
            }
        };
        // post, not postDelayed, so 59秒 appears right away.
        handler.post(runnable);
    }

    private void bind() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        if (!F.isMobileNO(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        // The code is trimmed before the empty check, but the phone is used as typed.
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        BindPhone.init(getActivity(), login_code, phone, code, login_type).setOnGetDataListener(new BindPhone.OnGetDataListener() {
            @Override
            public void getData(LoginByUsernameBean bean) {
                showToast("登陆成功");
                // The login broadcast also reaches FrgLogin, which closes the login screen under
                // this one.
                Frame.HANDLERS.sentAll("FrgMain,FrgHomePage,FrgYhQiangxiu,FrgZulin,FrgMy,FrgLogin", 15, "");
                finish();
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout mHeadLayout) {
        super.setHeadLayout(mHeadLayout);
        mHeadLayout.setTitle("绑定手机");
        mHeadLayout.goBack(getActivity());
    }
}
