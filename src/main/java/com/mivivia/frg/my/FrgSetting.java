/*
 * Runs the settings screen: image cache size and clearing, push on/off through JPush, links to the
 * agreement pages and the about screen, logout, and account cancellation. The cancel button is
 * shown only when the Index response sets show_cancel to 1. Logout and cancellation both clear the
 * stored Authorization and UserId, send message id 16 to the main fragments, open the login screen
 * and finish. The first time push is turned on, the user's alias is registered through a delayed
 * Handler message, and a timeout result schedules a retry through the same message.
 */
package com.mivivia.frg.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.base.TitleAct;
import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.dialog.define.RemindDialog02;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.frg.login.FrgLogin;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.GlideCacheUtil;
import com.mivivia.function.main.Index;
import com.mivivia.function.main.UserCancel;

import java.util.Set;

public class FrgSetting extends BaseFragment {

    private TextView tv_huancun;
    private TextView tv_push;
    private LinearLayout linear_huancun;
    private LinearLayout linear_push;
    private LinearLayout linear_about;
    private TextView tv_yhxy;
    private TextView tv_ysxy;
    private Button btn_cancel;
    private Button btn_exist;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_setting);
    }


    @Override
    public void initView() {
        tv_huancun = findViewById(R.id.tv_huancun);
        tv_push = findViewById(R.id.tv_push);
        linear_huancun = findViewById(R.id.linear_huancun);
        linear_push = findViewById(R.id.linear_push);
        linear_about = findViewById(R.id.linear_about);
        tv_yhxy = findViewById(R.id.tv_yhxy);
        tv_ysxy = findViewById(R.id.tv_ysxy);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_exist = findViewById(R.id.btn_exist);
    }


    @Override
    public void initData() {
        // The size is read once when the screen opens and read again after each clear.
        tv_huancun.setText("" + GlideCacheUtil.getInstance().getCacheSize(getContext()));
        Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
            @Override
            public void getData(IndexBean bean) {
                if(bean.getShow_cancel() == 1){
                    btn_cancel.setVisibility(View.VISIBLE);
                }else{
                    btn_cancel.setVisibility(View.GONE);
                }
            }
        });

        tv_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both agreement links use the same AGREEMENT page and differ only in the id in
                // the query (18 here, 19 for privacy), and F.addSuffix changes each url before it
                // is opened in FrgContentDetail.
                String url = NetUrl.AGREEMENT + "/#/?type=2&id=18";
                Helper.startActivity(getActivity(), FrgContentDetail.class, TitleAct.class,
                        "title", "用户协议", "url", F.addSuffix(url));
            }
        });
        tv_ysxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = NetUrl.AGREEMENT + "/#/?type=2&id=19";
                Helper.startActivity(getActivity(), FrgContentDetail.class, TitleAct.class,
                        "title", "隐私协议", "url", F.addSuffix(url));
            }
        });

        // The push label shows JPush's current stopped state, so it matches a choice made on an
        // earlier visit.
        if (JPushInterface.isPushStopped(getContext())) {
            tv_push.setText("关闭");
        } else {
            tv_push.setText("开启");
        }
        linear_huancun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlideCacheUtil.getInstance().clearImageAllCache(getContext());
                // The size is read again 50 ms after clearing instead of at once, so the label
                // shows the size after the clear call has had time to act.
                tv_huancun.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_huancun.setText("" + GlideCacheUtil.getInstance().getCacheSize(getContext()));
                    }
                }, 50);
            }
        });
        linear_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushDialog.show(getActivity()).setOnCancelListener(new PushDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // Turning push off only stops JPush and does not reset the "jpush" flag,
                        // so a later enable will not register the alias again.
                        JPushInterface.stopPush(getContext());
                        tv_push.setText("关闭");
                    }
                }).setOnSubmitListener(new PushDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit() {
                        // The "jpush" flag records that the alias has been registered at least
                        // once. The first enable also registers it; every enable resumes push.
                        if (!PrefUtil.getBoolean("jpush", false, getContext())) {//未初始化极光推送
                            PrefUtil.putBoolean("jpush", true, getContext());
                            initPushAlias();
                        }
                        JPushInterface.resumePush(getContext());
                        tv_push.setText("开启");
                    }
                });
            }
        });
        linear_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.startActivity(getContext(), FrgAboutUs.class, TitleAct.class);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindDialog02.show(getActivity(), "注销该账号？")
                        .setOnSubmitListener(new RemindDialog02.OnSubmitListener() {
                            @Override
                            public void onSubmit() {
                                // The account is cancelled on the server first; the local session
                                // is cleared only in the success callback, so a failed request
                                // leaves the user logged in.
                                UserCancel.init(getActivity()).setOnGetDataListener(new UserCancel.OnGetDataListener() {
                                    @Override
                                    public void getData() {
                                        showToast("注销成功");
                                        PrefUtil.putString("Authorization", "", getContext());
                                        PrefUtil.putString("UserId", "", getContext());
                                        Frame.HANDLERS.sentAll("FrgMain,FrgHomePage,FrgYhQiangxiu,FrgZulin," +
                                                "FrgMy", 16, "");
                                        Helper.startActivity(getContext(), FrgLogin.class, NoTitleAct.class);
                                        finish();
                                    }
                                });
                            }
                        });
            }
        });
        btn_exist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out clears the same stored values as cancellation and sends the same id
                // 16, but without any server call.
                PrefUtil.putString("Authorization", "", getContext());
                PrefUtil.putString("UserId", "", getContext());
                Frame.HANDLERS.sentAll("FrgMain,FrgHomePage,FrgYhQiangxiu,FrgZulin,FrgMy", 16, "");
                Helper.startActivity(getContext(), FrgLogin.class, NoTitleAct.class);
                finish();
            }
        });
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("设置");
        headLayout.goBack(getActivity());
    }

    /**
     * Message 100 is the only message handled, and it always (re)registers the alias. The
     * message's obj is never read, so a retry reads UserId again.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    setTagAndAlias();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removing every pending message stops a delayed alias registration or retry from running
        // after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initPushAlias() {
        // The first registration waits one second after push is enabled.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(100, null), 1000);
    }

    private void setTagAndAlias() {
        // The alias is the stored UserId, or "" when no user id is saved.
        String alias = PrefUtil.getString("UserId", "", getContext());
        JPushInterface.setAliasAndTags(getContext(), alias, null, mAliasCallback);
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("TAG", "Set tag and alias success");
                    break;
                // Result 6002 is handled as a timeout and the registration is tried again after 5
                // s, but only while the fragment still has a context; any other non-zero code is
                // only logged.
                case 6002:
                    Log.i("TAG", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (getContext() != null) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(100, alias), 1000 * 5);
                    }
                    break;
                default:
                    Log.e("TAG", "Failed with errorCode = " + code);
            }
        }
    };
}
