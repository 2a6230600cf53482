/*
 * Lets the user set a new password with an SMS code. The phone number is read from the UserPhone
 * preference and locked in its field. Tapping the code link sends the number to SendCode after
 * format checks, and a successful send starts a 60-second countdown that disables the link. The
 * finish button checks the new password, its confirmation and the code, in that order, before
 * calling ResetPassword, and it closes the page when that call reports success. times, handler and
 * runnable are shared between doTimer and its self-reposting Runnable.
 */
package com.mivivia.frg.my;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.view.HeadLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.function.main.SendCode;
import com.mivivia.function.my.ResetPassword;

public class FrgXiugaiMima extends BaseFragment {
    private Button btn_finish;
    private EditText et_code;
    private EditText et_confirm_pwd;
    private EditText et_new_pwd;
    private EditText et_phone;
    private TextView tv_get_code;
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left on the resend countdown, reset to 60 each time SendCode reports success.
     */
    private int times = 60;
    private String title;
    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_xiugai_mima);
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        btn_finish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    public void initData() {
        title = getActivity().getIntent().getStringExtra("title");
        String phone = PrefUtil.getString("UserPhone", "", getActivity());
        et_phone.setText("" + phone);
        // Disabling the field means the number used for the code request and for the reset cannot
        // be edited on this page.
        et_phone.setEnabled(false);
        //获取code
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number must be non-empty and pass F.isMobileNO before a code is
                // requested. Each failure shows its own toast instead.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showToast("请输入手机号码");
                } else if (!F.isMobileNO(et_phone.getText().toString())) {
                    showToast("请输入正确的手机号码");
                } else {
                    getMobileMsg(et_phone.getText().toString());
                }
            }
        });
        //确定
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check shows its message. The passwords are trimmed before
                // the check for at least 6 characters and before they are compared, while the code
                // is sent untrimmed.
                String newpwd = et_new_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(newpwd)) {
                    showToast("请输新密码");
                } else if (newpwd.length() < 6) {
                    showToast("密码长度不能低于6位");
                } else {
                    String confirm_pwd = et_confirm_pwd.getText().toString().trim();
                    if (TextUtils.isEmpty(confirm_pwd)) {
                        showToast("确认新密码");
                    } else if (!newpwd.equals(confirm_pwd)) {
                        showToast("两次输入的密码不一致");
                    } else {
                        if (TextUtils.isEmpty(et_code.getText().toString())) {
                            showToast("请输入验证码");
                        } else {
                            ResetPassword.init(getActivity(), et_phone.getText().toString(), et_code.getText().toString(), newpwd).setOnGetDataListener(new ResetPassword.OnGetDataListener() {
                                @Override
                                public void getData() {
                                    // The page closes only after ResetPassword reports success.
                                    finish();
                                }
                            });
                        }
                    }
                }
            }
        });
    }
    private void getMobileMsg(String phone) {
        SendCode.init(getActivity(),phone).setOnGetDataListener(new SendCode.OnGetDataListener() {
            @Override
            public void getData() {
                times = 60;
                doTimer();
            }
        });
    }
    /**
     * For example, with times at 60 the first run happens at once and shows 59秒. Each later run,
     * one second apart, lowers the count by one. The run after 0秒 restores the label, re-enables
     * the link and stops reposting, so the countdown takes about 60 seconds in all.
     */
    private void doTimer() {
        // The link stays disabled for the whole countdown, so another tap cannot start a second
        // timer while one is running.
        tv_get_code.setEnabled(false);
        tv_get_code.setBackgroundResource(R.drawable.bg_count_time);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (times > 0) {
                    times--;
                    tv_get_code.setText(times + "秒");
                    // The runnable reposts itself through the same handler field, which keeps the
                    // countdown going until times reaches 0.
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

    //可以设置页面的标题、回退按钮、更多功能按钮
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("" + title);
        headLayout.goBack(getActivity());
    }
}
