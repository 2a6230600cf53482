/*
 * login validates the typed phone and password and the agreement box, then calls LoginByUsername.
 * On success it broadcasts message 15 and finishes. The other links either post a message to
 * FrgLogin or open FrgContentDetail in a TitleAct. Each agreement link builds its URL from
 * NetUrl.AGREEMENT and a fixed query, passes it through F.addSuffix, and sends it with a title.
 */
package com.mivivia.frg.login;

import android.os.Bundle;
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
import com.mivivia.bean.login.LoginByUsernameBean;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.main.LoginByUsername;

/**
 * Password login step of FrgLogin (message 11): phone number and password, with links back to
 * the SMS-code login (10) and to the registration (12).
 */
public class FrgMimaDengLu extends BaseFragment {

    /**
     * Every view field stays null until initView runs, and the listeners set in initData read
     * them.
     */
    private EditText et_phone;
    private EditText et_pwd;
    private CheckBox cb_agree;
    private TextView tv_yzm_login;
    private TextView tv_register;
    private TextView tv_yhxy;
    private TextView tv_ysxy;
    private Button btn_login;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_mima_denglu);
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_yzm_login = (TextView) findViewById(R.id.tv_yzm_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_yhxy = (TextView) findViewById(R.id.tv_yhxy);
        tv_ysxy = (TextView) findViewById(R.id.tv_ysxy);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void initData() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        tv_yzm_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 10 tells FrgLogin to show the SMS-code login.
                Frame.HANDLERS.sentAll("FrgLogin", 10, "");
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 12 tells FrgLogin to show the registration.
                Frame.HANDLERS.sentAll("FrgLogin", 12, "");
            }
        });

        tv_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two agreement links differ only in id, 18 here and 19 for the privacy link;
                // the title extra tells them apart.
                String url = NetUrl.AGREEMENT + "/#/?type=2&id=18";
                // The extras are passed as the name and value pairs title then url.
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

    /**
     * Checks run in order: phone present, phone format, password present, agreement ticked. Only
     * the first failure is shown.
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

        // Not trimmed: a password of three spaces has length 3, so it passes isEmpty and is sent
        // as typed.
        String pwd = et_pwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }

        if (!cb_agree.isChecked()) {
            showToast("请阅读并同意《用户协议》和《隐私协议》");
            return;
        }

        // Only the phone and password go to LoginByUsername; the result arrives through the
        // listener, which runs only on success.
        LoginByUsername.init(getActivity(), phone, pwd).setOnGetDataListener(new LoginByUsername.OnGetDataListener() {
            @Override
            public void getData(LoginByUsernameBean bean) {
                showToast("登陆成功");
                // The same broadcast the code login sends, so every screen that depends on login
                // refreshes; finish closes the login screen that hosts this step.
                Frame.HANDLERS.sentAll("FrgMain,FrgHomePage,FrgYhQiangxiu,FrgZulin,FrgMy", 15, "");
                finish();
            }
        });
    }
}
