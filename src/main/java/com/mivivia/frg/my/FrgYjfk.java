/*
 * Collects a feedback form, optionally uploads the attached photos to Qiniu, and then submits the
 * address, the text and the uploaded image addresses through AddFeedBack before closing the
 * screen. initData fills in and locks name and phone from the user profile, and wires three paths:
 * camera capture or gallery pick feeding the multi-photo view, the submit button, and a call
 * button that dials the contact number from the Index request. On submit the fields are checked in
 * order. The form is then either sent directly, or a token is fetched and uploadImg uploads the
 * photos one at a time, calling itself from each success callback until finshUpLoad sends the
 * form. The fields token, leftImgNum, imgPhotoList, uploadImgStrs and uploading carry that upload
 * run between callbacks.
 */
package com.mivivia.frg.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrilin.base.BaseFragment;
import com.zenrilin.bean.PhotoViewBean;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.pictureselector.SubmitForReviewDialog;
import com.zenrilin.utils.SelectMediaUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.function.PermissionRequest;
import com.mivivia.function.main.GetToken;
import com.mivivia.function.main.Index;
import com.mivivia.function.my.AddFeedBack;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.photo.QiniuUpload;
import com.mivivia.function.photo.QuickCapture;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrgYjfk extends BaseFragment{

    private EditText et_name;
    private EditText et_phone;
    private EditText et_adress;
    private EditText et_content;
    private SelectMultiPhotoView selectMultiPhotoView;
    private Button btn_submit;
    private SelectMediaUtil selectMediaUtil;
    private Button btn_call;
    
    String storagePath = Environment.getExternalStorageDirectory() + File.separator + "Image";
    String imageName = "原图.jpg";
    String cropName = "裁剪.jpg";
    /**
     * Last image path from the camera or the gallery. At submit it is only tested for emptiness,
     * to decide whether to upload; the files actually uploaded come from the photo view's list.
     */
    private String imagePath;
    private String name;
    private String phone;
    private String adress;
    private String content;
    /**
     * Upload token from GetToken, kept so that each recursive uploadImg call reuses it.
     */
    private String token = "";
    /**
     * Count of photos not yet started. uploadImg decrements it before use, so it also serves as
     * the index of the photo being uploaded, walking the list from last to first.
     */
    private int leftImgNum = 0;
    /**
     * Stops a second upload run from starting while one is in progress. It is cleared on an upload
     * failure and in finshUpLoad.
     */
    private boolean uploading = false;
    private List<PhotoViewBean> imgPhotoList = new ArrayList<>();
    /**
     * Comma-joined uploaded image addresses sent with the feedback. It stays empty when no photos
     * are uploaded.
     */
    private String uploadImgStrs = "";

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_yjfk);
    }

    @Override
    public void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_adress = (EditText) findViewById(R.id.et_adress);
        et_content = (EditText) findViewById(R.id.et_content);
        selectMultiPhotoView = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_call = (Button) findViewById(R.id.btn_call);
        selectMediaUtil = new SelectMediaUtil();
    }
    
    @Override
    public void initData() {
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean userInfoBean) {
                // Without a profile name the form cannot be sent, so the screen closes. Otherwise
                // name and phone are shown read-only, so they always match the profile.
                if (TextUtils.isEmpty(userInfoBean.getUser_name())) {
                    showToast("请至“个人资料”完善您的姓名");
                    finish();
                }else {
                    et_name.setText(""+userInfoBean.getUser_name());
                    et_phone.setText(""+userInfoBean.getUser_phone());
                    et_name.setEnabled(false);
                    et_phone.setEnabled(false);
                }
            }
        });
        selectMultiPhotoView.setOnSelectListener(new SelectMultiPhotoView.OnSelectListener() {
            @Override
            public void onSelect() {
                SubmitForReviewDialog.show(getActivity()).setOnTakePhotoListener(new SubmitForReviewDialog.OnTakePhotoListener() {
                    @Override
                    public void onTakePhoto() {
                        // The image listener is registered right after capture starts. The
                        // captured file's absolute path becomes the current image path and is
                        // passed to the photo view.
                        QuickCapture.start(getContext(), false);
                        QuickCapture.setOnGetImgListener(new QuickCapture.OnGetImgListener() {
                            @Override
                            public void onGetImg(Bitmap bitmap, File file) {
                                imagePath = file.getAbsolutePath();
                                selectMultiPhotoView.setImagePath(imagePath);
                            }
                        });
                    }
                }).setOnSelectListener(new SubmitForReviewDialog.OnSelectListener() {
                    @Override
                    public void onSelect() {
                        // Gallery selection starts only once storage permission is granted, and
                        // its result arrives in onActivityResult.
                        PermissionRequest request = PermissionRequest.init(getContext());
                        request.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                selectMediaUtil.select(FrgYjfk.this,SelectMediaUtil.SelectType.image);
                            }
                        });
                        request.requestStorage();
                    }
                });
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in on-screen order, and the first empty one stops the submit
                // with a prompt. Nothing is sent until all four hold text after trimming.
                name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入联系人姓名");
                    return;
                }
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入联系电话");
                    return;
                }
                adress = et_adress.getText().toString().trim();
                if (TextUtils.isEmpty(adress)) {
                    showToast("请输入联系地址");
                    return;
                }
                content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写您的问题");
                    return;
                }
                // With no photo chosen, the feedback goes straight out with an empty image-address
                // string.
                if (TextUtils.isEmpty(imagePath)) {
                    finshUpLoad();
                }else {
                    GetToken.init(getActivity()).setOnGetDataListener(new GetToken.OnGetDataListener() {
                        @Override
                        public void getData(String token) {
                            // A token that arrives while a run is under way is ignored, so
                            // repeated taps do not start parallel uploads.
                            if (uploading) {
                                return;
                            }
                            FrgYjfk.this.token = token;
                            // The run state is reset before the first upload, so a retry after a
                            // failed run starts again from the full list with an empty address
                            // string.
                            imgPhotoList = selectMultiPhotoView.getImgPathList();
                            leftImgNum = Utils.getListSize(imgPhotoList);
                            uploadImgStrs = "";
                            uploading = true;
                            uploadImg();
                        }
                    });
                }
            }
        });
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact number is fetched fresh on each tap before dialing.
                Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean indexBean) {
                        F.callPhone02(getActivity(), indexBean.getContact());
                    }
                });
            }
        });
    }

    /**
     * Uploads one photo per call, moving from the end of the list toward index 0, and calls itself
     * from the success callback for the next photo; when none are left it sends the form. With
     * three photos, indexes 2, 1 and 0 give ",u2", then ",u1,u2", then "u0,u1,u2", and the fourth
     * call sees -1 and submits. An empty list goes straight to finshUpLoad.
     */
    private void uploadImg() {
        leftImgNum--;
        if (leftImgNum>=0) {
            PhotoViewBean photoViewBean = imgPhotoList.get(leftImgNum);
            File file = new File(photoViewBean.getImagePath());
            QiniuUpload.init(token,file).setOnUploadListener(new QiniuUpload.OnUploadListener() {
                @Override
                public void onUpload(boolean success, ResponseInfo responseInfo, JSONObject jsonObject) {
                    if (success) {
                        // Each address is the response's domain followed by its key and is
                        // prepended, so the final string keeps list order. Only index 0 gets no
                        // leading comma.
                        if (leftImgNum == 0) {
                            uploadImgStrs = ""+jsonObject.optString("domain")+jsonObject.optString("key")+uploadImgStrs;
                        }else {
                            uploadImgStrs = ","+jsonObject.optString("domain")+jsonObject.optString("key")+uploadImgStrs;
                        }
                        uploadImg();
                    }else {
                        // On failure the error is shown and the run stops without submitting;
                        // clearing the flag lets the next tap retry.
                        showToast(responseInfo.error+"");
                        uploading = false;
                    }
                }
            });
        }else {
            finshUpLoad();
        }
    }

    /**
     * Clears the run flag and sends the address, content and image addresses. The screen closes
     * only when the request reports back through its listener.
     */
    private void finshUpLoad() {
        uploading = false;
        AddFeedBack.init(getActivity(),adress,content,uploadImgStrs).setOnGetDataListener(new AddFeedBack.OnGetDataListener() {
            @Override
            public void getData() {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A path from the helper becomes the current image path; for request codes it does not
        // handle, or a cancelled pick, it returns none and nothing changes.
        String path = selectMediaUtil.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: imagePath="+path );
        if (TextUtils.isEmpty(path)) {
            return;
        }
        imagePath = path;
        selectMultiPhotoView.setImagePath(imagePath);        
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // The back action of the head layout is bound to the hosting activity.
        headLayout.setTitle("意见反馈");
        headLayout.goBack(getActivity());
    }
}
