/*
 * Runs the main screen: a bottom bar with four tabs (home, repair, rental, mine). The repair tab
 * can only be selected while the user is logged in. initData sets up the image loading, the server
 * address, stored scan codes, QR scanning, the database, MobSDK, Baidu location and map, and
 * JPush. It also registers a local broadcast receiver, requests permissions, and then handles any
 * pending push notification. Login and logout messages reschedule the JPush alias through
 * mHandler, which reads UserId at send time and retries after a timeout. Push messages are routed
 * to a detail screen chosen by user type and push type.
 */
package com.mivivia.frg.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.bean.BottomTabBean;
import com.zenrilin.bean.ScanKey;
import com.zenrilin.imageloader.MImageLoader;
import com.zenrilin.imageloader.picasso.PicassoLoader;
import com.zenrilin.net.NetUrl;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.utils.TimeUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.dialog.define.RemindDialog02;
import com.zenrilin.viewpager.ViewPagerFragment;
import com.zenrilin.zxing.ZXingLibrary;
import com.mivivia.ExampleUtil;
import com.mivivia.F;
import com.mivivia.MyApplication;
import com.mivivia.PushReceiver;
import com.mivivia.R;
import com.mivivia.bean.PushInfoBean;
import com.mivivia.frg.my.gly.FrgGlyQiangxiuguanli;
import com.mivivia.frg.my.gly.FrgGlyXuqiu;
import com.mivivia.frg.my.gly.FrgGlyZulin;
import com.mivivia.frg.my.td.FrgQiangxiuduiMianban;
import com.mivivia.frg.my.yh.FrgWodeBaoxiu;
import com.mivivia.frg.qx.yh.FrgYhQiangxiu;
import com.mivivia.frg.qx.yh.loc.service.LocationService;
import com.mivivia.frg.zulin.FrgDingdanXiangqing;
import com.mivivia.function.PermissionRequest;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Calendar;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

/**
 *      主界面
 *
 */
public class FrgMain extends ViewPagerFragment {

    /**
     * The same instances are passed to addFragment, in the same order as the bottom tabs.
     */
    private FrgHomePage frgHomePage;
    private FrgYhQiangxiu frgQiangxiu;
    private FrgZulin frgZulin;
    private FrgMy frgMy;



    private EditText msgText;
    private MessageReceiver mMessageReceiver;
    /**
     * MessageReceiver only reacts to intents carrying exactly this action, so a sender must use
     * the same string.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * 设置震动
     */
    public Vibrator mVibrator;

    /**
     * Whatever initLayout returns becomes this screen's content.
     */
    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(initLayout());
    }

    @Override
    public void disposeMsg(int what, Object data) {
        super.disposeMsg(what, data);
        switch (what) {
            // Login (15) and logout (16) both reschedule the alias. Since setTagAndAlias reads
            // UserId when it runs, the alias follows whatever user is stored at that moment.
            case 15 :
                //登陆成功
                if (!isAdded()) return;
                initPushAlias();
                break;
            case 16 :
                //登出
                if (!isAdded()) return;
                initPushAlias();
                break;
            // data must be an Integer tab index. A null fails when it is unboxed, and any other
            // type fails the cast.
            case 19 :
                if (!isAdded()) return;
                moveTo((Integer) data);
                break;
            // data must be a PushInfoBean. Each case returns early while the fragment is not
            // attached, because the handlers need its context.
            case 20 :
                //极光推送跳转
                if (!isAdded()) return;
                pushSkip((PushInfoBean) data);
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The tabs are added in this order, and the fragments must be added in the same order so
        // that each tab shows the right page.
        addBottomTab(new BottomTabBean(R.drawable.btn_home_page, "首页"),
                new BottomTabBean(R.drawable.btn_qiangxiu, "抢修"),
                new BottomTabBean(R.drawable.btn_zulin, "租赁"),
                new BottomTabBean(R.drawable.btn_my, "我的"));
        frgHomePage = new FrgHomePage();
        frgQiangxiu = new FrgYhQiangxiu();
        frgZulin = new FrgZulin();
        frgMy = new FrgMy();
        addFragment(frgHomePage, frgQiangxiu, frgZulin, frgMy);

        // Returning false blocks the tab switch. Only position 1 is checked against the login
        // state; every other tab is always allowed.
        setOnEnableSelectedListener(new OnEnableSelected() {
            @Override
            public boolean OnEnableSelected(int position) {
                if (position == 1) {
                    return F.isLogin(getContext());
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // SDK setup comes first. takePending returns null when no notification is waiting, and
        // then nothing is routed.
        initSdk();
        //极光推送跳转: a notification opened while the app was not running
        PushInfoBean push = PushReceiver.takePending();
        if (push != null)
            pushSkip(push);
    }


    private void initSdk() {
        /*******************  jar   *******************/
        Frame.init(getContext());                   // 我的框架
        /********************************************/

        //图片缓存初始化
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_stub) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_empty)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_error)  //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                .build();
        //创建配置过得DisplayImageOption的实例
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // ImageLoader is a global singleton, so this configuration applies to every screen that
        // uses it.
        ImageLoader.getInstance().init(config);


        /*************  设置连接地址  *****************/
        String url = PrefUtil.getString("url", "", getContext());
        // A missing or empty "url" preference keeps the built-in address. Otherwise the stored
        // value replaces NetUrl.CONNECTURL for the whole app.
        if (!TextUtils.isEmpty(url))
            NetUrl.CONNECTURL = PrefUtil.getString("url", "", getContext());
        /****************************************/



        /***************  自定义图片框架  ************************/
        //图片加载
        MImageLoader.getInstance().setImageLoader(new PicassoLoader());
        /****************************************************/



        /***************  设置扫描到的二维码  ***********************/
        String scanKeyJsonArray = PrefUtil.getString("ScanKeyJsonArray", "[]", getContext());
        // The default "[]" gives zero loop runs. If the stored text is not a valid JSON array, the
        // JSONException is caught here and no scan codes are registered.
        try {
            JSONArray array = new JSONArray(scanKeyJsonArray);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // Each element is turned back into a string and parsed by Gson, so every entry
                // must have the ScanKey shape.
                ScanKey scanKey = new Gson().fromJson(array.get(i).toString(), ScanKey.class);
                Utils.addScanCode(scanKey.getScanCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**********************************************************/



        /*********************   二维码   *********************/
        ZXingLibrary.initDisplayOpinion(getContext());
        /**********************************************/



        /**************************  LitePal  *****************************/
        //初始化数据库
        LitePal.initialize(getContext());
        /******************************************************************/



        /** MobSDK 初始化  */
        MobSDK.submitPolicyGrantResult(true, null);
        MobSDK.init(MyApplication.application,
                "YOUR_MOB_APP_KEY",
                "YOUR_MOB_APP_SECRET");
        //初始化百度地图定位服务
        ((MyApplication) getActivity().getApplication()).locationService = new LocationService(MyApplication.application);
        mVibrator =(Vibrator) MyApplication.application.getSystemService(Context.VIBRATOR_SERVICE);

        // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(MyApplication.application);
        //设置坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // 极光推送 start
        JPushInterface.init(getContext());
        // The receiver is registered with LocalBroadcastManager; any earlier one is unregistered
        // first, and it is released when the fragment is destroyed.
        registerMessageReceiver();  // used for receive msg  //注册
        // 极光推送 end
        if (!PrefUtil.getBoolean("deny", false, getContext())) {
            // A user who has never denied permissions is asked every time this screen initialises.
            requestPermission();
        } else {
            Calendar instance = Calendar.getInstance();
            // If "denyTime" is missing, the default is the current time, so the gap is 0 and no
            // request is made.
            long denyTime = PrefUtil.getLong("denyTime", instance.getTimeInMillis(), getContext());
            int gapCount02 = TimeUtil.getGapCount02(denyTime, instance.getTimeInMillis());
            // After a denial, permissions are asked for again only when TimeUtil.getGapCount02
            // reports a gap of at least 2. A gap of 1 asks nothing; a gap of 2 or more asks again.
            if (gapCount02 >= 2) {
                requestPermission();
            }
        }
    }

    /**
     * Permission flow. On success, if push was already accepted ("jpush" is true), the alias is
     * set for a logged-in user. Otherwise a prompt asks the user to enable push. Only accepting
     * the prompt stores "jpush", so a user who refuses sees the prompt again the next time
     * permissions succeed.
     */
    private void requestPermission() {
        PermissionRequest request = PermissionRequest.init(getContext());
        request.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
            @Override
            public void onSuccess() {
                if (PrefUtil.getBoolean("jpush", false, getContext())) {
                    if (F.isLogin(getContext()))
                        initPushAlias();
                } else {
                    RemindDialog02.show(getActivity(), "推荐:该应用需要您开启推送功能，是否开启？", "开启","拒绝").setOnSubmitListener(new RemindDialog02.OnSubmitListener() {
                        @Override
                        public void onSubmit() {
                            PrefUtil.putBoolean("jpush", true, getContext());
                            if (F.isLogin(getContext()))
                                initPushAlias();
                        }
                    });
                }
            }
        });
        request.setOnDenyListener(new PermissionRequest.OnDenyListener() {
            @Override
            public void onDeny() {
                // Nothing in this class clears "deny". After the first denial, every later visit
                // goes through the gap check in initSdk, measured from the latest denial time
                // stored here.
                PrefUtil.putBoolean("deny", true, getContext());
                PrefUtil.putLong("denyTime", Calendar.getInstance().getTimeInMillis(), getContext());
            }
        });
        request.requestNormal();
    }

    private void initPushAlias() {
        // The alias is not set directly. A what=100 message is posted with a 1000 ms delay, and
        // the handler then calls setTagAndAlias.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(100, null), 1000);
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tag) {
            // Code 0 is logged as success. Code 6002 (timeout) reposts what=100 after 5000 ms,
            // which repeats until another code comes back. Any other code is only logged and not
            // retried.
            switch (code) {
                case 0:
                    Log.i("TAG", "Set tag and alias success");
                    break;

                case 6002:
                    Log.i("TAG", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // The alias placed in msg.obj is not read by the handler, so the retry uses
                    // whatever UserId is stored when it runs.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(100, alias), 1000 * 5);
                    break;

                default:
                    Log.e("TAG", "Failed with errorCode = " + code);
            }
        }

    };

    /**
     * The no-argument Handler is tied to the Looper of the thread that creates this fragment, so
     * setTagAndAlias runs on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what=100 is handled, and msg.obj is ignored.
            switch (msg.what) {
                case 100:
                    setTagAndAlias();
                    break;
            }
        }
    };

    // 设置别名与标签
    private void setTagAndAlias() {
        // UserId is read again on every attempt. When the fragment has no context, no alias call
        // is made.
        String userId = PrefUtil.getString("UserId", "", getContext());
        if (getContext() != null) {
            JPushInterface.setAliasAndTags(getContext(), userId, null, mAliasCallback);
        }
    }

    // --------------------------------- 极光推送start
    public void registerMessageReceiver() {
        // LocalBroadcastManager.getInstance resolves to the application context, so the
        // application-based unregister and the getContext-based register reach the same manager.
        if (mMessageReceiver != null)
            LocalBroadcastManager.getInstance(MyApplication.application).unregisterReceiver(mMessageReceiver);
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and the field is cleared so a later
        // registration does not try to unregister it a second time.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(MyApplication.application).unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
        super.onDestroy();
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // For message "hi" with extras "{}", the text built is "message : hi\n" followed
                // by "extras : {}\n". The extras line is left out when ExampleUtil.isEmpty(extras)
                // holds. Any exception thrown while building or showing the text is swallowed.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {
        // When msgText is null, the text is dropped without any error.
        if (null != msgText) {
            msgText.setText(msg);
            msgText.setVisibility(View.VISIBLE);
        }
    }
    // --------------------------------- 极光推送end

    /**
     * 极光推送跳转
     * @param push 推送参数
     */
    private void pushSkip(PushInfoBean push) {
        // The push type is compared only inside a matching user type. An unknown user type or an
        // unknown push type opens nothing. For user type 1, "spfh" and "spdq" pass order_sn so the
        // order detail screen can find its order. A null push type fails on the first equals call.
        if (push.getPush_user_type() == 1) {        // 用户
            if (push.getPush_type().equals("qxjd")) {
                Helper.startActivity(getContext(), FrgWodeBaoxiu.class, TitleAct.class);
            } else if (push.getPush_type().equals("qxwc")) {
                Helper.startActivity(getContext(), FrgWodeBaoxiu.class, TitleAct.class);
            } else if (push.getPush_type().equals("spfh")) {
                Helper.startActivity(getContext(), FrgDingdanXiangqing.class, TitleAct.class, "order_sn", push.getOrder_sn());
            } else if (push.getPush_type().equals("spdq")) {
                Helper.startActivity(getContext(), FrgDingdanXiangqing.class, TitleAct.class, "order_sn", push.getOrder_sn());
            }
        } else if (push.getPush_user_type() == 2) {     // 团队
            // Every handled team push ("qxdd", "qxpd", "qxpj") opens the same repair team panel.
            if (push.getPush_type().equals("qxdd")) {
                Helper.startActivity(getContext(), FrgQiangxiuduiMianban.class, TitleAct.class);
            } else if (push.getPush_type().equals("qxpd")) {
                Helper.startActivity(getContext(), FrgQiangxiuduiMianban.class, TitleAct.class);
            } else if (push.getPush_type().equals("qxpj")) {
                Helper.startActivity(getContext(), FrgQiangxiuduiMianban.class, TitleAct.class);
            }
        } else if (push.getPush_user_type() == 3) {     // 管理员
            // For administrators, repair pushes open repair management, "xldd" and "zlwc" open
            // rental management, and "bdtz" opens the needs screen.
            if (push.getPush_type().equals("qxdd")) {
                Helper.startActivity(getContext(), FrgGlyQiangxiuguanli.class, TitleAct.class);
            } else if (push.getPush_type().equals("qxwjd")) {
                Helper.startActivity(getContext(), FrgGlyQiangxiuguanli.class, TitleAct.class);
            } else if (push.getPush_type().equals("qxwc")) {
                Helper.startActivity(getContext(), FrgGlyQiangxiuguanli.class, TitleAct.class);
            } else if (push.getPush_type().equals("xldd")) {
                Helper.startActivity(getContext(), FrgGlyZulin.class, TitleAct.class);
            } else if (push.getPush_type().equals("zlwc")) {
                Helper.startActivity(getContext(), FrgGlyZulin.class, TitleAct.class);
            } else if (push.getPush_type().equals("bdtz")) {
                Helper.startActivity(getContext(), FrgGlyXuqiu.class, TitleAct.class);
            }

        }
    }
}
