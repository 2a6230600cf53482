/*
 * Builds a bottom-in dialog from the review layout as soon as it is constructed and shows it right
 * away. It then routes clicks on its three rows: the photo and select rows close the dialog and
 * call their listener if one is set, and the cancel row only closes it. Listeners are attached
 * afterwards through the chained setters. The click handlers read the listener fields at click
 * time, so registering them late still works.
 */
package com.zenrilin.pictureselector;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilin.R;

/**
 * 提交审核
 *  */
public class SubmitForReviewDialog {
    private LinearLayout linear_take_photo;
    private LinearLayout linear_select;
    private LinearLayout linear_cancel;
    private SubmitForReviewDialog.OnSelectListener onSelectListener;
    private SubmitForReviewDialog.OnTakePhotoListener onTakePhotoListener;
    private Activity activity;

    /**
     * Construction already displays the dialog, so show only wraps the constructor.
     */
    public static SubmitForReviewDialog show(Activity activity) {
        return new SubmitForReviewDialog(activity);
    }

    public SubmitForReviewDialog(Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * If initDialog returns null, no views are looked up, no handlers are set and nothing is
     * shown, so the row fields stay null.
     */
    private void init() {
        MyBottomInDialog mDialog = new MyBottomInDialog(activity, R.layout.dialog_submit_for_review);
        Dialog dialog = mDialog.initDialog(true);
        if (dialog != null) {
            linear_take_photo = (LinearLayout) dialog.findViewById(R.id.linear_take_photo);
            linear_select = (LinearLayout) dialog.findViewById(R.id.linear_select);
            linear_cancel = (LinearLayout) dialog.findViewById(R.id.linear_cancel);
            linear_take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the listener always
                    // runs with the dialog already closed.
                    mDialog.dissmiss();
                    if (onTakePhotoListener != null) {
                        onTakePhotoListener.onTakePhoto();
                    }

                }
            });
            linear_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                    if (onSelectListener != null) {
                        onSelectListener.onSelect();
                    }

                }
            });
            linear_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dissmiss();
                }
            });
            mDialog.showDialog();
        }

    }

    /**
     * 拍  照
     */

    public interface OnTakePhotoListener {
        void onTakePhoto();
    }

    /**
     * Returns this so both setters can be chained onto show(activity). A listener left null makes
     * its row only close the dialog.
     */
    public SubmitForReviewDialog setOnTakePhotoListener(SubmitForReviewDialog.OnTakePhotoListener onTakePhotoListener) {
        this.onTakePhotoListener = onTakePhotoListener;
        return this;
    }
    /**
     * 选  择
     */

    public interface OnSelectListener {
        void onSelect();
    }

    public SubmitForReviewDialog setOnSelectListener(SubmitForReviewDialog.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }


}
