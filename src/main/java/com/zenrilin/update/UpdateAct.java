/*
 * Activity that waits a given delay, makes sure storage write permission is granted, and then asks
 * UpdateAppUtils, configured with the server version, download URL and notes, whether an update is
 * needed. Callers use a static start overload, which packs those values plus a target class and
 * the delay into the intent and finishes the caller. onCreate reads the extras into fields, and
 * updateORskip schedules checkAndUpdate, which runs checkUpDate directly or after the permission
 * result. When no update is needed, checkUpDate opens skipCls, optionally inside actCls, and
 * finishes; when one is needed, this activity does nothing more itself.
 */
package com.zenrilin.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseActivity;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.view.dialog.define.RemindDialog02;

import customview.ConfirmDialog;

import feature.Callback;

import util.UpdateAppUtils;

/**
 * 功    能：更新app方法
 */
public class UpdateAct extends AppCompatActivity {

    /**
     * The context passed in must really be an Activity. It is cast and finished right after the
     * new screen starts, so a plain Context would throw ClassCastException after the launch.
     */
    public static void start(Context activity, int serverVersionCode, String updateUrl, String updateContent, Class<?> skipCls, long wait_time) {
        Intent intent = new Intent(activity, UpdateAct.class);
        intent.putExtra("serverVersionCode", serverVersionCode);
        intent.putExtra("updateUrl", updateUrl);
        intent.putExtra("updateContent", updateContent);
        // A Class object is Serializable, so it travels as a serializable extra and is read back
        // in onCreate with getSerializableExtra.
        intent.putExtra("skipCls", skipCls);
        intent.putExtra("wait_time", wait_time);
        activity.startActivity(intent);
        ((Activity) activity).finish();
    }

    /**
     * Same as the overload above, but it also passes actCls. checkUpDate then hands both classes
     * to Helper.startActivity instead of routing by type.
     */
    public static void start(Context activity, int serverVersionCode, String updateUrl, String updateContent, Class<?> skipCls, Class<?> actCls, long wait_time) {
        Intent intent = new Intent(activity, UpdateAct.class);
        intent.putExtra("serverVersionCode", serverVersionCode);
        intent.putExtra("updateUrl", updateUrl);
        intent.putExtra("updateContent", updateContent);
        intent.putExtra("skipCls", skipCls);
        intent.putExtra("actCls", actCls);
        intent.putExtra("wait_time", wait_time);
        activity.startActivity(intent);
        ((Activity) activity).finish();
    }

    /**
     * This name-based variant puts no version code, so onCreate reads the default 0 and
     * checkUpDate passes 1001 to checkBy rather than 1002.
     */
    public static void start(Context activity, String serverVersionName, String updateUrl, String updateContent, Class<?> skipCls, long wait_time) {
        Intent intent = new Intent(activity, UpdateAct.class);
        intent.putExtra("serverVersionName", serverVersionName);
        intent.putExtra("updateUrl", updateUrl);
        intent.putExtra("updateContent", updateContent);
        intent.putExtra("skipCls", skipCls);
        intent.putExtra("wait_time", wait_time);
        activity.startActivity(intent);
        ((Activity) activity).finish();
    }

    /**
     * Name-based variant that also carries a host class in actCls.
     */
    public static void start(Context activity, String serverVersionName, String updateUrl, String updateContent, Class<?> skipCls, Class<?> actCls, long wait_time) {
        Intent intent = new Intent(activity, UpdateAct.class);
        intent.putExtra("serverVersionName", serverVersionName);
        intent.putExtra("updateUrl", updateUrl);
        intent.putExtra("updateContent", updateContent);
        intent.putExtra("skipCls", skipCls);
        intent.putExtra("actCls", actCls);
        intent.putExtra("wait_time", wait_time);
        activity.startActivity(intent);
        ((Activity) activity).finish();
    }

    /**
     * Delay in milliseconds before the check. onCreate overwrites the 1000 default, and a missing
     * extra there gives 1 ms.
     */
    private long wait_time = 1000;

    /**
     * skipCls is the screen opened when no update is needed, and actCls, when set, is the activity
     * that hosts it. Only onCreate assigns actCls.
     */
    private Class<?> skipCls, actCls;

    private String updateUrl, updateContent = ""; // 下载地址  更新内容
    private int serverVersionCode = 0;
    private String serverVersionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverVersionCode = getIntent().getIntExtra("serverVersionCode", 0);
        serverVersionName = getIntent().getStringExtra("serverVersionName");
        updateUrl = getIntent().getStringExtra("updateUrl");
        updateContent = getIntent().getStringExtra("updateContent");
        // A missing extra yields null. checkUpDate then opens nothing and does not finish the
        // activity.
        skipCls = (Class) getIntent().getSerializableExtra("skipCls");
        actCls = (Class) getIntent().getSerializableExtra("actCls");
        wait_time = getIntent().getLongExtra("wait_time", 1);
        //方法主体
        updateORskip(serverVersionCode,
                serverVersionName,
                updateUrl,
                updateContent,
                skipCls,
                wait_time);
    }

    /**
     * 延时后检查更新或跳转
     *
     * @param serverVersionCode 版本号
     * @param serverVersionName 版本名称
     * @param updateUrl         下载路径
     * @param updateContent     更新内容
     * @param skipCls           跳转至其他
     * @param wait_time         延时
     */
    public void updateORskip(int serverVersionCode,
                             String serverVersionName,
                             String updateUrl,
                             String updateContent,
                             Class skipCls,
                             long wait_time) {

        // The values are stored in fields because checkUpDate and the permission callback read
        // them later, after the delay. actCls is not a parameter here, so it keeps the value from
        // onCreate.
        this.serverVersionCode = serverVersionCode;
        this.serverVersionName = serverVersionName;
        this.updateUrl = updateUrl;
        this.updateContent = updateContent;
        this.skipCls = skipCls;
        this.wait_time = wait_time;

        // A Handler built with no Looper argument binds to the calling thread's looper, here the
        // main thread from onCreate. checkAndUpdate therefore runs on the UI thread wait_time ms
        // later; for example, 1000 runs it one second after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAndUpdate();
            }
        }, wait_time);
    }

    private void checkAndUpdate() {
        // 检查应用是否具有操作权限  (一次询问)
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 permissions are granted at install time, so the check proceeds
            // directly.
            checkUpDate();
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 26) {
            // From API 23 write-storage permission is checked at runtime. If it is missing, it is
            // requested with code 1, and the flow resumes in onRequestPermissionsResult instead of
            // here.
            if (ContextCompat.checkSelfPermission(UpdateAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                checkUpDate();
            } else {
                //申请权限  onRequestPermissionsResult方法在回应用户处理时操作
                ActivityCompat.requestPermissions(UpdateAct.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            // Same runtime check and the same request code 1 for API 26 and above.
            if (ContextCompat.checkSelfPermission(UpdateAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                checkUpDate();
            } else {
                //申请权限  onRequestPermissionsResult方法在回应用户处理时操作
                ActivityCompat.requestPermissions(UpdateAct.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    //检测版本升级
    private void checkUpDate() {
        // The negation means the block below runs only when isNeedUpdate reports no update.
        // checkBy gets 1001 when serverVersionCode is 0, as after a name-based start, and 1002
        // otherwise.
        if (!UpdateAppUtils
                .from(UpdateAct.this)
                .serverVersionCode(serverVersionCode)   // 写入服务器版本号（用于对比服务器版本号和当前版本号
                .serverVersionName(serverVersionName)   // 写入服务器版本名称（用于显示） （建议版本号不带 "." ,类似 V1.0.1 ，这样容易导致判断不准确）
                .downloadBy(1003)
                .updateContent(updateContent)           //更新内容
                .checkBy(serverVersionCode == 0 ? 1001 : 1002)   //版本获取方式
                .apkPath(updateUrl)                     //必须写（点击发现新版本按钮后开启下载服务）
                .isForce(true)
                .update()
                .isNeedUpdate()) {


            // Without a host class the target is routed by type: Activity types start directly,
            // BaseFragment types open inside NoTitleAct, and any other class is skipped.
            if (skipCls != null && actCls == null) {
                if (BaseActivity.class.isAssignableFrom(skipCls) || Activity.class.isAssignableFrom(skipCls)) {
                    this.startActivity(new Intent(this, skipCls));
                } else if (BaseFragment.class.isAssignableFrom(skipCls)) {
                    Helper.startActivity(this, skipCls, NoTitleAct.class);
                }
            }
            // With a host class, both classes go to Helper.startActivity and no type check is
            // made.
            if (skipCls != null && actCls != null) {
                Helper.startActivity(this, skipCls, actCls);
            }
            Log.e("UpdateAppUtils", "已经是最新版本");
            // The activity finishes only when there was a target to open; with a null skipCls it
            // stays on screen after logging.
            if (skipCls != null) {
                finish();
            }
        }
    }

    /**
     * 权限申请回调方法（安装程序执行）
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request from checkAndUpdate. In both cases a granted first result
        // re-runs checkUpDate, and an empty result array, as after a cancelled prompt, counts as
        // denied.
        switch (requestCode) {
            case 1:
                // 如果请求被取消，那么结果数组就是空的。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 授权后回调
                    checkUpDate();
                } else {// 未授权回调
                    // On denial the dialog offers the app's settings page, and only the choice
                    // reported as which == 1 opens it. The update check is not run again from this
                    // path.
                    new ConfirmDialog(UpdateAct.this, new Callback() {
                        @Override
                        public void callback(int which) {
                            if (which == 1) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package: scheme plus this app's package name points the
                                // details screen at this app.
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            }
                        }
                    }).setContent("暂无读写SD卡权限\n是否前往设置？").show();
                }
                break;
            case 2:
                // 如果请求被取消，那么结果数组就是空的。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 授权后回调
                    checkUpDate();
                } else {
                    // Yes re-runs checkUpDate straight away. No opens the unknown-sources settings
                    // screen via startActivityForResult with code 2.
                    RemindDialog02.show(this, "是否已开启允许安装未知来源权限？", "是", "否")
                            .setOnSubmitListener(new RemindDialog02.OnSubmitListener() {
                                @Override
                                public void onSubmit() {
                                    checkUpDate();
                                }
                            }).setOnCancelListener(new RemindDialog02.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            startActivityForResult(intent, 2);//此为设置完成后返回到获取界面
                        }
                    });
                }
                break;
        }
    }
}
