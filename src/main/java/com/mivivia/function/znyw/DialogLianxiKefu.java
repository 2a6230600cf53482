/*
 * Builds and shows a contact dialog for a phone number as soon as it is constructed. The number is
 * displayed, and the bottom area and call button are themed by the service type code. The call
 * button dials the number through F.callPhone02, while close and cancel dismiss the dialog.
 * Nothing is shown if MyDialog cannot create the dialog.
 */
package com.mivivia.function.znyw;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilin.view.dialog.MyDialog;
import com.mivivia.F;
import com.mivivia.R;

public class DialogLianxiKefu {
    private Activity activity;

    private String type = "qdty";
    private String phone;

    public DialogLianxiKefu(Activity activity, String type, String phone) {
        this.activity = activity;
        this.type = type;
        this.phone = phone;

        init();
    }


    public static DialogLianxiKefu show(Activity activity, String type, String phone) {

        return new DialogLianxiKefu(activity, type, phone);
    }

    private void init() {
        MyDialog mDialog = new MyDialog(activity, R.layout.dialog_lianxi_kefu);

        // initDialog may return null, in which case no views are bound and the dialog is never
        // shown.
        Dialog dialog = mDialog.initDialog(true);
        if (dialog != null) {

            LinearLayout linear_close = (LinearLayout) dialog.findViewById(R.id.linear_close);
            LinearLayout linear_bottom = (LinearLayout) dialog.findViewById(R.id.linear_bottom);
            TextView tv_phone = (TextView) dialog.findViewById(R.id.tv_phone);
            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            Button btn_call = (Button) dialog.findViewById(R.id.btn_call);

            // "" + phone shows the text null when no number is given.
            tv_phone.setText("" + phone);
            // type must be non-null, since equals is called on it. Each type code belongs to one
            // of four groups, each with its own bottom background and call button colour; a code
            // outside all groups keeps the layout's default look.
            if (type.equals("dwfw") || type.equals("qdty") || type.equals("sbzd") || type.equals("yccb")) {
                linear_bottom.setBackgroundResource(R.drawable.dialog_lianxi_kefu_znyw);
                btn_call.setTextColor(ContextCompat.getColor(activity, R.color.daiweifuwu));
            } else if (type.equals("xsfw") || type.equals("rcxl") || type.equals("yfxsy") || type.equals("aqgqjsy")) {
                linear_bottom.setBackgroundResource(R.drawable.dialog_lianxi_kefu_syjc);
                btn_call.setTextColor(ContextCompat.getColor(activity, R.color.xiushifuwu));
            } else if (type.equals("ydzx") || type.equals("ydsj") || type.equals("ydbb") || type.equals("sbcg") || type.equals("dlsg")) {
                linear_bottom.setBackgroundResource(R.drawable.dialog_lianxi_kefu_dljs);
                btn_call.setTextColor(ContextCompat.getColor(activity, R.color.yongdianzixun));
            } else if (type.equals("gf") || type.equals("cn") || type.equals("nxzl") || type.equals("nytg") || type.equals("qt1")) {
                linear_bottom.setBackgroundResource(R.drawable.dialog_lianxi_kefu_zhny);
                btn_call.setTextColor(ContextCompat.getColor(activity, R.color.zonghenengyuan));
            }

            linear_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                }
            });


            // Dialing does not dismiss the dialog; only the close area and the cancel button do.
            btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    F.callPhone02(activity, phone);
                }
            });


            // Showing comes last so the text, styling and listeners are in place before the dialog
            // appears.
            mDialog.showDialog();
        }
    }


    private OnSubmitListener onSubmitListener;

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }
}
