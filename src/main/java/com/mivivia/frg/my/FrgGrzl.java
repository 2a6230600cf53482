/*
 * Shows the signed-in user's profile and lets each field be changed through its own dialog.
 * initData fetches the user record, fills the read-only text rows and loads the avatar into a
 * circular image. Row clicks open a name or code editor, a sex chooser or the birthday picker; a
 * text row changes only after the matching SetUserInfo callback or dialog submit returns. An
 * avatar change runs in order: camera crop or gallery pick sets imagePath, changeTx fetches a
 * token, uploadImg sends the file to Qiniu, and the returned URL is saved as the new header.
 */
package com.mivivia.frg.my;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.glide.GlideCircleTransform;
import com.zenrilin.pictureselector.SubmitForReviewDialog;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.utils.SelectMediaUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.NiceImageView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.home.IdNameBean;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.function.PermissionRequest;
import com.mivivia.function.main.GetToken;
import com.mivivia.function.my.ChooseSex;
import com.mivivia.function.my.SetUserInfo;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.photo.QiniuUpload;
import com.mivivia.function.photo.QuickCapture;
import com.mivivia.view.my.RemindDlDialog02;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:个人资料
 */
public class FrgGrzl extends BaseFragment implements View.OnClickListener {
    /**
     * Clickable rows; each one's id picks the branch in onClick.
     */
    private LinearLayout linear_tx, linear_name, linear_phone, linear_xb, linear_sr, linear_dbh;
    private TextView et_name, et_phone, et_xb, et_sr, et_dbh;
    private NiceImageView nice_iv_head;
    private ImageView iv_phone;

    /**
     * Built when the fragment is constructed; camera captures and crops are written under this
     * folder.
     */
    String storagePath = Environment.getExternalStorageDirectory() + File.separator + "Image";
    String imageName = "原图.jpg";
    String cropName = "裁剪.jpg";
    private SelectMediaUtil selectMediaUtil;
    /**
     * Local file of the newest crop or gallery pick; uploadImg reads it, and so does the success
     * callback that decodes it again.
     */
    private String imagePath;
    /**
     * Upload token from GetToken, replaced before each upload.
     */
    private String token = "";
    /**
     * Birthday in whole seconds, as passed to SetUserInfo.initBirth.
     */
    private long arrive_at = 0;
    private TimePickerView pvTime;
    /**
     * URL of the uploaded avatar; cleared before each upload and filled only when Qiniu reports
     * completion.
     */
    private String uploadImgStr = "";

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_grzl);
    }

    @Override
    public void initView() {
        linear_tx = findViewById(R.id.linear_tx);
        linear_name = findViewById(R.id.linear_name);
        linear_phone = findViewById(R.id.linear_phone);
        linear_xb = findViewById(R.id.linear_xb);
        linear_sr = findViewById(R.id.linear_sr);
        linear_dbh = findViewById(R.id.linear_dbh);
        nice_iv_head = findViewById(R.id.nice_iv_head);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_xb = findViewById(R.id.et_xb);
        et_sr = findViewById(R.id.et_sr);
        et_dbh = findViewById(R.id.et_dbh);
        iv_phone = findViewById(R.id.iv_phone);
        // INVISIBLE keeps the icon's space in the row, unlike GONE.
        iv_phone.setVisibility(View.INVISIBLE);

        // The text views are disabled so that values change only through the row dialogs, not by
        // typing.
        et_name.setEnabled(false);
        et_phone.setEnabled(false);
        et_xb.setEnabled(false);
        et_sr.setEnabled(false);
        et_dbh.setEnabled(false);

        linear_tx.setOnClickListener(this);
        linear_name.setOnClickListener(this);
        linear_phone.setOnClickListener(this);
        linear_xb.setOnClickListener(this);
        linear_sr.setOnClickListener(this);
        linear_dbh.setOnClickListener(this);
        // Kept for the fragment's life, because onActivityResult must hand the gallery result back
        // to the same instance.
        selectMediaUtil = new SelectMediaUtil();
    }

    @Override
    public void initData() {
        // Built here so pvTime already exists when the birthday row is clicked.
        initTimePicker();
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean info) {
                //存储公司id
                PrefUtil.putString("CompanyId", info.getCompany_id(), getContext());
                if (getContext() != null) {
                    // Skipped when the fragment is detached, since Glide.with needs a live
                    // context; the text views below are still filled.
                    Glide.with(getContext())
                            .load(info.getUser_header())
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.dl_geren_header)
                                    .error(R.mipmap.dl_geren_header)
                                    .centerCrop()                 //中心剪切
                                    .transform(new GlideCircleTransform(getContext()) {
                                        @Override
                                        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

                                        }
                                    }))
                            .thumbnail(F.loadTransformCircle(getContext(), R.mipmap.dl_geren_header))
                            .thumbnail(F.loadTransformCircle(getContext(), R.mipmap.dl_geren_header))
                            .into(nice_iv_head);
                }
                // An empty name shows the fallback label, and the other empty fields show a blank
                // string.
                et_name.setText("" + (TextUtils.isEmpty(info.getUser_name()) ? "匿名用户" : info.getUser_name()));
                et_phone.setText("" + (TextUtils.isEmpty(info.getUser_phone()) ? "" : info.getUser_phone()));
                et_xb.setText("" + (TextUtils.isEmpty(info.getUser_sex_string()) ? "" : info.getUser_sex_string()));
                et_sr.setText("" + (TextUtils.isEmpty(info.getUser_birth_string()) ? "" : info.getUser_birth_string()));
                et_dbh.setText("" + (TextUtils.isEmpty(info.getElectric_code()) ? "" : info.getElectric_code()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_tx:
                selectTx();
                break;
            case R.id.linear_name:
                // Mode 1 opens the dialog on the current name; on submit the row shows the new
                // value and FrgMy handlers get message 15.
                RemindDlDialog02.show(getActivity(), 1, et_name.getText().toString()).setOnSubmitListener(new RemindDlDialog02.OnSubmitListener() {
                    @Override
                    public void onSubmit(String str) {
                        et_name.setText("" + str);
                        Frame.HANDLERS.sentAll("FrgMy", 15, "");
                    }
                });
                break;
            case R.id.linear_xb:
                // The list and position from the chooser stay captured until the save callback,
                // which then shows the chosen name.
                ChooseSex.init(getActivity()).setOnGetSelectListener(new ChooseSex.OnGetSelectListener() {
                    @Override
                    public void getSelect(List<IdNameBean> list, int position) {
                        SetUserInfo.initSex(getActivity(), Utils.toInt(list.get(position).getId()))
                                .setOnGetDataListener(new SetUserInfo.OnGetDataListener() {
                                    @Override
                                    public void getData() {
                                        et_xb.setText("" + list.get(position).getName());
                                    }
                                });
                    }
                });
                break;
            case R.id.linear_sr:
                // The clicked row is passed to the picker, which hands it back as v in
                // onTimeSelect.
                pvTime.show(v);
                break;
            case R.id.linear_dbh:
                // Mode 3 edits the code row; unlike the name branch, it sends no message to FrgMy.
                RemindDlDialog02.show(getActivity(), 3, et_dbh.getText().toString()).setOnSubmitListener(new RemindDlDialog02.OnSubmitListener() {
                    @Override
                    public void onSubmit(String str) {
                        et_dbh.setText("" + str);
                    }
                });
                break;
            // A click on linear_phone has no case of its own, so it lands here and does nothing.
            default:
                break;
        }
    }

    /**
     * Offers two avatar sources: the camera path reports a cropped file directly, and the gallery
     * path returns through onActivityResult.
     */
    private void selectTx() {
        SubmitForReviewDialog.show(getActivity()).setOnTakePhotoListener(new SubmitForReviewDialog.OnTakePhotoListener() {
            @Override
            public void onTakePhoto() {
                // The timestamp prefix gives each capture and crop a new file name; the two
                // currentTimeMillis calls can differ by a millisecond.
                QuickCapture.start(getContext(), storagePath, System.currentTimeMillis() + imageName, System.currentTimeMillis() +
                        cropName, false);
                // The crop listener is registered after start is called; the crop result sets
                // imagePath and starts the upload chain.
                QuickCapture.setOnGetCropListener(new QuickCapture.OnGetCropListener() {
                    @Override
                    public void onGetCrop(Bitmap bitmap, File file) {
                        imagePath = file.getAbsolutePath();
                        changeTx();
                    }
                });
            }
        }).setOnSelectListener(new SubmitForReviewDialog.OnSelectListener() {
            @Override
            public void onSelect() {
                PermissionRequest init = PermissionRequest.init(getContext());
                init.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        // The picker is opened only after storage permission succeeds; a refusal
                        // leaves the avatar unchanged.
                        selectMediaUtil.select(FrgGrzl.this, SelectMediaUtil.SelectType.image);
                    }
                });
                init.requestStorage();
            }
        });
    }

    /**
     * Fetches a fresh token for every avatar change, then clears the previous URL and uploads
     * imagePath.
     */
    private void changeTx() {
        GetToken.init(getActivity()).setOnGetDataListener(new GetToken.OnGetDataListener() {
            @Override
            public void getData(String str) {
                token = str;
                uploadImgStr = "";
                uploadImg();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A path that selectMediaUtil returns replaces imagePath and starts a new upload; a
        // result without one changes nothing.
        super.onActivityResult(requestCode, resultCode, data);

        String path = selectMediaUtil.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: imagePath=" + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        imagePath = path;
        changeTx();
    }

    /**
     * Uploads imagePath with the current token. On completion it saves the new URL as the header,
     * then shows the local file in the avatar view and notifies FrgMy; on failure it shows the
     * upload error.
     */
    private void uploadImg() {
        File img = new File(imagePath);
        QiniuUpload.init(token, img).setOnUploadListener(new QiniuUpload.OnUploadListener() {
            @Override
            public void onUpload(boolean complete, ResponseInfo info, JSONObject response) {
                if (complete) {
                    // optString returns "" for a missing key, so a domain of "d/" and a key of
                    // "k.jpg" give "d/k.jpg".
                    uploadImgStr = response.optString("domain") + response.optString("key");
                    SetUserInfo.initHeader(getActivity(), uploadImgStr)
                            .setOnGetDataListener(new SetUserInfo.OnGetDataListener() {
                                @Override
                                public void getData() {
                                    // Decodes the local file rather than loading the URL, so the
                                    // avatar changes without a download.
                                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                    nice_iv_head.setImageBitmap(bitmap);
                                    showToast("头像修改成功");
                                    Frame.HANDLERS.sentAll("FrgMy", 15, "");
                                }
                            });
                } else {
                    showToast("" + info.error);
                }
            }
        });
    }

    /**
     * Builds the birthday picker once; a picked date is sent to the server first, and the row text
     * changes only when the save callback fires.
     */
    private void initTimePicker() {

        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Milliseconds become whole seconds by integer division, so 1234567890123 becomes
                // 1234567890 and the remainder is dropped.
                arrive_at = date.getTime() / 1000;
                Log.i("pvTime", "onTimeSelect");
                SetUserInfo.initBirth(getActivity(), arrive_at).setOnGetDataListener(new SetUserInfo.OnGetDataListener() {
                    @Override
                    public void getData() {
                        et_sr.setText("" + getTime(date));
                        showToast("生日修改成功");
                    }
                });
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // The dialog exists only because isDialog(true) was set; the null check covers a picker
        // built without it.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Spans the full width and sits at the bottom with no side margins, like a bottom
            // sheet.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.mivivia.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the screen behind the picker to 30 percent.
                dialogWindow.setDimAmount(0.3f);
            }
        }

    }


    /**
     * Formats with the default locale as a four-digit year, then a two-digit month and day,
     * separated by slashes.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("个人资料");
        headLayout.goBack(getActivity());
    }
}
