/*
 * Builds and shows a dialog from the dialog_wenzi_jieshao layout with a title and body text.
 * Constructing it, directly or through show, is enough to put it on screen, because the
 * constructor runs init. The type code picks the close button's background from four groups of
 * FormTypeList codes. Both the close area and the close button dismiss the same MyDialog.
 */
package com.mivivia.function.znyw;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.view.dialog.MyDialog;
import com.mivivia.R;

/**
 * 功能: 供服务订单->文字介绍->弹框
 *
 */
public class DialogWenziJieshao {
    private Activity activity;
    /**
     * The constructor always overwrites this default, so a null passed in replaces it. A non-null
     * type is required, because init calls type.equals on it.
     */
    private String type = FormTypeList.qdty;
    private String content;
    private String title;
    private OnSubmitListener onSubmitListener;

    public DialogWenziJieshao(Activity activity, String type, String title, String content) {
        this.activity = activity;
        this.type = type;
        this.title = title;
        this.content = content;

        init();
    }

    public static DialogWenziJieshao show(Activity activity, String type, String title, String content) {
        return new DialogWenziJieshao(activity, type, title, content);
    }

    private void init() {
        final MyDialog mDialog = new MyDialog(activity, R.layout.dialog_wenzi_jieshao);
        Dialog aDialog = mDialog.initDialog(true);
        // If MyDialog cannot build a Dialog, init stops here: no views are bound and nothing is
        // shown.
        if (aDialog == null)
            return;
        LinearLayout linear_close = aDialog.findViewById(R.id.linear_close);
        TextView tv_title = aDialog.findViewById(R.id.tv_title);
        TextView tv_content = aDialog.findViewById(R.id.tv_content);
        final Button btn_close = aDialog.findViewById(R.id.btn_close);

        // The four branches mirror the blank-line groups in FormTypeList. A code from none of
        // them, such as sbsq or znyw, keeps the background set in the layout.
        if (type.equals(FormTypeList.dwfw) || type.equals(FormTypeList.qdty) || type.equals(FormTypeList.sbzd) || type.equals(FormTypeList.yccb)) {
            btn_close.setBackgroundResource(R.drawable.btn_qidongtouyun_h);
        } else if (type.equals(FormTypeList.xsfw) || type.equals(FormTypeList.rcxl) || type.equals(FormTypeList.yfxsy) || type.equals(FormTypeList.aqgqjsy)) {
            btn_close.setBackgroundResource(R.drawable.btn_xiushifuwu_h);
        } else if (type.equals(FormTypeList.ydzx) || type.equals(FormTypeList.ydsj) || type.equals(FormTypeList.ydbb) || type.equals(FormTypeList.sbcg) || type.equals(FormTypeList.dlsg)) {
            btn_close.setBackgroundResource(R.drawable.btn_yongdianzixun_h);
        } else if (type.equals(FormTypeList.gf) || type.equals(FormTypeList.cn) || type.equals(FormTypeList.nxzl) || type.equals(FormTypeList.nytg) || type.equals(FormTypeList.qt1)) {
            btn_close.setBackgroundResource(R.drawable.btn_guangfu_h);
        }

        // String concatenation turns a null title or content into the text "null" instead of
        // failing.
        tv_title.setText(""+title);
        tv_content.setText("" + content);

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dissmiss();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dissmiss();
            }
        });
        // The dialog is shown only after both dismiss handlers are attached, so it can be closed
        // as soon as it appears.
        mDialog.showDialog();
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }
}
