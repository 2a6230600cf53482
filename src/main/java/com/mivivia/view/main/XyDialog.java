/*
 * Builds an agreement consent dialog from R.layout.dialog_xy and shows it during construction, so
 * both show() and the constructor display it. Two text links open FrgContentDetail inside
 * TitleAct, passing a title and an agreement url. The cancel and submit buttons dismiss the
 * dialog, then call their listener. The listener setters are chained after construction and still
 * work, because the click handlers read the listener fields only when clicked.
 */
package com.mivivia.view.main;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.TitleAct;
import com.zenrilin.net.NetUrl;
import com.zenrilin.view.dialog.MyDialog;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.frg.znyw.FrgContentDetail;

public class XyDialog {


    private Activity activity;
    private MyDialog mDialog;

    public static XyDialog show(Activity activity){
        return new XyDialog(activity);
    }
    public XyDialog(Activity activity) {
        this.activity = activity;
        init();
    }


    private void init() {
        mDialog = new MyDialog(activity, R.layout.dialog_xy);
        Dialog dialog = mDialog.initDialog(false);
        // When MyDialog yields no Dialog, nothing is shown and no click handlers are attached.
        if (dialog != null) {

            TextView tvSubmit = dialog.findViewById(R.id.tv_submit);

            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            TextView tvRemind = dialog.findViewById(R.id.tv_remind);
            TextView tvContent= dialog.findViewById(R.id.tv_content);
            TextView tvYhxy = dialog.findViewById(R.id.tv_yhxy);
            TextView tvYsxy= dialog.findViewById(R.id.tv_ysxy);
            // Fixed consent text shown in tv_content: it points to the user and privacy agreements
            // and describes the device information and logs collected.
            String hint = "服务协议和隐私政策请你务必审慎阅读、充分理解“用户协议”和“隐私协议”各条款，包括但不限于:为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可阅读《用户协议》，《隐私协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
            tvContent.setText(hint);

            tvYhxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Query type=2 with id=18 selects this link's page, and id=19 the other; only
                    // this url is passed through F.addSuffix.
                    String userXy = NetUrl.AGREEMENT + "/#/?type=2&id=18";
                    Helper.startActivity(activity,FrgContentDetail.class, TitleAct.class, "title","用户协议", "url", F.addSuffix(userXy));
                }
            });

            tvYsxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String yinsiXy = NetUrl.AGREEMENT + "/#/?type=2&id=19";
                    // The privacy url gets "&android=1" appended directly instead of going through
                    // F.addSuffix.
                    Helper.startActivity(activity,FrgContentDetail.class, TitleAct.class, "title","隐私协议", "url", yinsiXy+"&android=1");
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means the listener runs with the dialog
                    // already closed.
                    mDialog.dissmiss();
                    if (onCancelListener!=null){
                        onCancelListener.onCancel();
                    }
                }
            });

            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                    if (onSubmitListener!=null){
                        onSubmitListener.onSubmit();
                    }
                }
            });
            mDialog.showDialog();
        }
    }

    public interface OnSubmitListener{
        void onSubmit();
    }
    /**
     * Null until set; then the submit button only dismisses the dialog.
     */
    private OnSubmitListener onSubmitListener;
    public XyDialog setOnSubmitListener(OnSubmitListener listener){
        this.onSubmitListener = listener;
        return this;
    }

    public interface OnCancelListener{
        void onCancel();
    }
    private OnCancelListener onCancelListener;
    public XyDialog setOnCancelListener(OnCancelListener l ){
        this.onCancelListener = l;
        return this;
    }


}
