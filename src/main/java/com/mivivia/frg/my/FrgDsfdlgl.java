/*
 * Manages third-party account bindings for the platform codes 3 (QQ), 4 (WeChat) and 5 (Weibo).
 * initData registers a UserInfo callback that checks each openid. An empty openid shows the
 * unbound label and wires the row to authorize, while any other value shows the bound label and
 * wires the row to thirdReset. authorize binds straight from a still-valid cached SDK login, or
 * else starts the ShareSDK flow, whose onComplete binds through thirdBind. A successful bind or
 * unbind runs initData again, which rebuilds the labels and listeners.
 */
package com.mivivia.frg.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.function.my.BindThirdCode;
import com.mivivia.function.my.ThirdReset;
import com.mivivia.function.my.UserInfo;

import java.util.HashMap;

/*
* @文件描述 第三方登录管理
*/
public class FrgDsfdlgl extends BaseFragment implements PlatformActionListener {

    private LinearLayout linear_qq;
    private LinearLayout linear_wx;
    private LinearLayout linear_wb;
    private TextView tv_qq_ybd;
    private TextView tv_qq_wbd;
    private TextView tv_wx_ybd;
    private TextView tv_wx_wbd;
    private TextView tv_wb_ybd;
    private TextView tv_wb_wbd;
    /**
     * Platform code of the authorization in progress. authorize stores it, and onComplete reads it
     * back because that callback only carries the Platform object. It starts at 3, the QQ code.
     */
    private int login_type = 3;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_dsfdlgl);
    }

    @Override
    public void initView() {
        linear_qq = (LinearLayout) findViewById(R.id.linear_qq);
        linear_wx = (LinearLayout) findViewById(R.id.linear_wx);
        linear_wb = (LinearLayout) findViewById(R.id.linear_wb);
        tv_qq_ybd = (TextView) findViewById(R.id.tv_qq_ybd);
        tv_qq_wbd = (TextView) findViewById(R.id.tv_qq_wbd);
        tv_wx_ybd = (TextView) findViewById(R.id.tv_wx_ybd);
        tv_wx_wbd = (TextView) findViewById(R.id.tv_wx_wbd);
        tv_wb_ybd = (TextView) findViewById(R.id.tv_wb_ybd);
        tv_wb_wbd = (TextView) findViewById(R.id.tv_wb_wbd);
    }

    @Override
    public void initData() {
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean userInfoBean) {
                // A null or empty openid means unbound. For example, an openid_qq of "" hides
                // tv_qq_ybd, shows tv_qq_wbd and makes a tap call authorize(3). Any other value
                // shows the bound label instead, and a tap unbinds with thirdReset(3).
                if (TextUtils.isEmpty(userInfoBean.getOpenid_qq())) {
                    tv_qq_ybd.setVisibility(View.GONE);
                    tv_qq_wbd.setVisibility(View.VISIBLE);
                    // Every run of this callback sets a new listener that replaces the previous
                    // one, so the row's action follows the latest fetched state.
                    linear_qq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            authorize(3);
                        }
                    });
                } else {
                    tv_qq_ybd.setVisibility(View.VISIBLE);
                    tv_qq_wbd.setVisibility(View.GONE);
                    linear_qq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            thirdReset(3);
                        }
                    });
                }
                // Same rule for WeChat, code 4.
                if (TextUtils.isEmpty(userInfoBean.getOpenid_wx())) {
                    tv_wx_ybd.setVisibility(View.GONE);
                    tv_wx_wbd.setVisibility(View.VISIBLE);
                    linear_wx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            authorize(4);
                        }
                    });
                } else {
                    tv_wx_ybd.setVisibility(View.VISIBLE);
                    tv_wx_wbd.setVisibility(View.GONE);
                    linear_wx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            thirdReset(4);
                        }
                    });
                }
                // Same rule for Weibo, code 5.
                if (TextUtils.isEmpty(userInfoBean.getOpenid_wb())) {
                    tv_wb_ybd.setVisibility(View.GONE);
                    tv_wb_wbd.setVisibility(View.VISIBLE);
                    linear_wb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            authorize(5);
                        }
                    });
                } else {
                    tv_wb_ybd.setVisibility(View.VISIBLE);
                    tv_wb_wbd.setVisibility(View.GONE);
                    linear_wb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            thirdReset(5);
                        }
                    });
                }
            }
        });
    }

    /*
    * 解除绑定
    * */
    private void thirdReset(int type) {
        // ThirdReset receives the Authorization value saved in preferences, or "" if none is
        // stored, together with the platform code.
        String authorization = PrefUtil.getString("Authorization", "", getContext());
        ThirdReset.init(getActivity(), authorization, type).setOnGetDataListener(new ThirdReset.OnGetDataListener() {
            @Override
            public void getData() {
                showToast("解绑成功");
                // Reloads user info so the unbound platform switches to its unbound label and its
                // row switches to authorize.
                initData();
            }
        });
    }

    /*
    * 第三方授权
    * */
    private void authorize(int type) {
        // Stored before the SDK call because onComplete runs later and needs this code to bind the
        // right platform.
        login_type = type;
        Platform plat = null;
        if (type == 3) {
            plat = ShareSDK.getPlatform(QQ.NAME);
        } else if (type == 4) {
            plat = ShareSDK.getPlatform(Wechat.NAME);
        } else if (type == 5) {
            plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        }
        // Codes other than 3, 4 and 5 select no platform and stop here.
        if (plat == null) return;
        // A cached SDK login that is still valid and has a user id is bound directly, without
        // showing authorization. Otherwise the flow below runs.
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                //本地accessToken未过期
                thirdBind(type, userId);
                return;
            }
        }
        //通过SSO授权登录
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /*
    * 第三方绑定
    * */
    private void thirdBind(int type, String openid) {
        // Sends the stored Authorization value, the platform code and the platform user id to
        // BindThirdCode, then refreshes through initData on success.
        String authorization = PrefUtil.getString("Authorization", "", getContext());
        BindThirdCode.init(getActivity(), authorization, type, openid).setOnGetDataListener(new BindThirdCode.OnGetDataListener() {
            @Override
            public void getData() {
                showToast("绑定成功");
                initData();
            }
        });
    }

    /**
     * The openid that gets bound is the user id the SDK stored for the platform, not a value taken
     * from hashMap. If authorization is invalid or that id is empty, nothing is bound.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.i("hashMap", hashMap.toString());

        if (platform.isAuthValid()) {
            String userId = platform.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                thirdBind(login_type, userId);
            }
        }
    }

    /**
     * Errors and cancellations are only logged, so the labels and row listeners keep their
     * previous state.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.i("失败", throwable.toString());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.i("取消", i + "");
    }

    /**
     * Sets the title and the back action after the base implementation has run.
     */
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("第三方登录管理");
        headLayout.goBack(getActivity());
    }
}
