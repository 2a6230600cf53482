/*
 * Second registration step: takes a password twice, checks it locally, then calls Register with
 * the phone and code that FrgZhuCe01 left in its static fields. When Register reports back,
 * message 12 sends FrgZhuCe back to step one, and on success message 14 also goes to FrgLogin.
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
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.main.Register;

public class FrgZhuCe02 extends BaseFragment {

    private EditText et_pwd;
    private EditText et_pwd_again;
    private CheckBox cb_agree;
    private TextView tv_yhxy;
    private TextView tv_ysxy;
    private Button btn_finish;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_zhuce02);
    }

    @Override
    public void initView() {
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_yhxy = (TextView) findViewById(R.id.tv_yhxy);
        tv_ysxy = (TextView) findViewById(R.id.tv_ysxy);
        btn_finish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    public void initData() {
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRegister();
            }
        });

        tv_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Checks run in the order password empty, shorter than 6 characters, confirmation empty,
     * mismatch, agreement box, and the first failure shows its toast and stops. The password is
     * compared and sent untrimmed, so "abc123 " with a trailing space counts as 7 characters.
     */
    private void finishRegister() {
        String pwd = et_pwd.getText().toString();
        if(TextUtils.isEmpty(pwd)){
            showToast("请设置登录密码");
            return;
        }
        if(pwd.length()<6){
            showToast("密码长度不能低于6位");
            return;
        }

        if(TextUtils.isEmpty(et_pwd_again.getText().toString())){
            showToast("请确认登陆密码");
            return;
        }

        if(!pwd.equals(et_pwd_again.getText().toString())){
            showToast("两次输入的密码不一致");
            return;
        }

        if (!cb_agree.isChecked()) {
            showToast("请阅读并同意《用户协议》和《隐私协议》");
            return;
        }

        // FrgZhuCe01.phone and FrgZhuCe01.code must already have been set by step one; this step
        // does not check them.
        Register.init(getActivity(), FrgZhuCe01.phone, FrgZhuCe01.code,pwd).setOnGetDataListener(new Register.OnGetDataListener() {
            @Override
            public void getData(boolean isSuccess) {
                // Message 12 is sent whether isSuccess is true or false, so the container returns
                // to step one in both cases, and only a success also notifies FrgLogin.
                Frame.HANDLERS.sentAll("FrgZhuCe", 12, "");
                if(isSuccess) {
                    showToast("注册成功");
                    Frame.HANDLERS.sentAll("FrgLogin", 14, "");
                }
            }
        });

    }
}
