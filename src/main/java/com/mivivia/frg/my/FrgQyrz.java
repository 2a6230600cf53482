/*
 * Runs the company verification form: the saved company id chooses between a read-only view of the
 * verified company and an editable form with one licence photo. Photos come from the camera
 * through QuickCapture or from the gallery through SelectMediaUtil and onActivityResult, and both
 * set imagePath. Submitting checks the fields, gets an upload token, uploads each photo with
 * QiniuUpload through the recursive uploadImg chain, then sends the joined photo addresses with
 * the fields to BindCompany. The progress HUD stays up from submit until the bind succeeds or an
 * upload fails.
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
import android.widget.ImageView;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.bean.PhotoViewBean;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.pictureselector.SubmitForReviewDialog;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.utils.SelectMediaUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.function.PermissionRequest;
import com.mivivia.function.main.GetToken;
import com.mivivia.function.my.BindCompany;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.photo.QiniuUpload;
import com.mivivia.function.photo.QuickCapture;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrgQyrz extends BaseFragment {

    private EditText et_name;
    private EditText et_phone;
    private EditText et_qymc;
    private EditText et_qydz;
    private EditText et_xydm;
    private ImageView iv_name;
    private ImageView iv_phone;
    private ImageView iv_qymc;
    private ImageView iv_qydz;
    private ImageView iv_xydm;
    private SelectMultiPhotoView selectMultiPhotoView;
    private SelectMediaUtil selectMediaUtil;
    String storagePath = Environment.getExternalStorageDirectory() + File.separator + "Image";
    String imageName = "原图.jpg";
    String cropName = "裁剪.jpg";
    private String imagePath;
    /**
     * Upload token from GetToken, refreshed on every submit before the first upload starts.
     */
    private String token = "";
    private Button btn_submit;
    private String name;
    private String phone;
    private String company_name;
    private String company_address;
    private String company_code;
    private KProgressHUD hud;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_qyrz);
    }

    @Override
    public void initView() {
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_qymc = findViewById(R.id.et_qymc);
        et_qydz = findViewById(R.id.et_qydz);
        et_xydm = findViewById(R.id.et_xydm);
        iv_name = findViewById(R.id.iv_name);
        iv_phone = findViewById(R.id.iv_phone);
        iv_qymc = findViewById(R.id.iv_qymc);
        iv_qydz = findViewById(R.id.iv_qydz);
        iv_xydm = findViewById(R.id.iv_xydm);
        selectMultiPhotoView = findViewById(R.id.selectMultiPhotoView);
        btn_submit = findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {
        String companyId = PrefUtil.getString("CompanyId", "", getContext());
        // An empty or "0" company id is treated as not yet verified, so the editable form is set
        // up; any other value shows the stored company read-only.
        if (TextUtils.isEmpty(companyId) || companyId.equals("0")) {//待认证状态
            selectMediaUtil = new SelectMediaUtil();

            // Only one photo is allowed, the business licence, so imagePath always refers to the
            // single chosen image.
            selectMultiPhotoView.setMaxPhoto(1);
            selectMultiPhotoView.setOnSelectListener(new SelectMultiPhotoView.OnSelectListener() {
                @Override
                public void onSelect() {
                    SubmitForReviewDialog.show(getActivity())
                            .setOnTakePhotoListener(new SubmitForReviewDialog.OnTakePhotoListener() {
                                @Override
                                public void onTakePhoto() {
                                    QuickCapture.start(getContext(), false);
                                    // Both picking routes end the same way: the file's absolute
                                    // path replaces imagePath and is shown in the photo view, so a
                                    // later pick overrides an earlier one.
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
                            // The gallery opens only once storage permission is granted; the
                            // picked path then comes back through onActivityResult.
                            PermissionRequest request = PermissionRequest.init(getContext());
                            request.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                                @Override
                                public void onSuccess() {
                                    selectMediaUtil.select(FrgQyrz.this, SelectMediaUtil.SelectType.image);

                                }
                            });
                            request.requestStorage();
                        }
                    });

                }
            });
        } else {//已认证

            // Verified mode hides the edit icons and the submit button and disables every field,
            // so the data fetched below can only be viewed.
            iv_name.setVisibility(View.GONE);
            iv_phone.setVisibility(View.GONE);
            iv_qymc.setVisibility(View.GONE);
            iv_qydz.setVisibility(View.GONE);
            iv_xydm.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
            et_name.setEnabled(false);
            et_phone.setEnabled(false);
            et_qymc.setEnabled(false);
            et_qydz.setEnabled(false);
            et_xydm.setEnabled(false);

            UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
                @Override
                public void getData(UserInfoBean bean) {
                    et_name.setText("" + bean.getUser_name());
                    et_phone.setText("" + bean.getUser_phone());
                    et_qymc.setText("" + bean.getCompany_name());
                    et_qydz.setText("" + bean.getCompany_address());
                    et_xydm.setText("" + bean.getCompany_code());

                    // The stored licence image is shown as a one-item, view-only list.
                    List<String> list = new ArrayList<>();
                    list.add(bean.getCompany_code_img());
                    selectMultiPhotoView.setImageAdressOnlyShow(list);
                }
            });
        }

        // The listener is attached in both modes, but the button is hidden in verified mode, so it
        // only fires on the editable form.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed and checked in screen order; the first empty one shows its
                // own toast and stops the submit, so input made only of spaces counts as empty.
                name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                company_name = et_qymc.getText().toString().trim();
                if (TextUtils.isEmpty(company_name)) {
                    showToast("请输入企业名称");
                    return;
                }
                company_address = et_qydz.getText().toString().trim();
                if (TextUtils.isEmpty(company_address)) {
                    showToast("请输入企业地址");
                    return;
                }
                company_code = et_xydm.getText().toString().trim();
                if (TextUtils.isEmpty(company_code)) {
                    showToast("请输入企业社会代码");
                    return;
                }
                // The licence photo is required; imagePath is set only by a camera capture or a
                // successful gallery pick.
                if (TextUtils.isEmpty(imagePath)) {
                    showToast("请上传企业营业执照");
                    return;
                }
                // The HUD is created only while the activity is usable, so hud can still be null;
                // both dismiss paths check for that.
                if (Utils.isValidContext(getActivity())) {
                    hud = KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("提交中...")
                            .setCancellable(false)
                            .show();
                }
                // The upload state is reset only after a new token arrives, so every submit starts
                // a fresh chain with an empty address string.
                GetToken.init(getActivity(),false).setOnGetDataListener(new GetToken.OnGetDataListener() {
                    @Override
                    public void getData(String newToken) {
                        token = newToken;
                        imgPhotoList = selectMultiPhotoView.getImgPathList();
                        leftImgNum = Utils.getListSize(imgPhotoList);
                        uploadImgStrs = "";
                        uploadImg();
                    }
                });
            }
        });
    }

    /**
     * Shared state of the upload chain: leftImgNum counts down and is used as the next list index,
     * and uploadImgStrs builds up the comma-separated addresses.
     */
    private int leftImgNum = 0;
    private List<PhotoViewBean> imgPhotoList = new ArrayList<>();
    private String uploadImgStrs = "";

    /**
     * Uploads one photo per call, from the last index down to 0, and calls itself from the success
     * callback. Each new address is put in front, so the result keeps list order. Example with two
     * photos: the count goes 2→1, index 1 gives ",u1"; then 1→0, index 0 gives "u0,u1"; then 0→-1
     * and the chain ends.
     */
    private void uploadImg() {
        // The count is lowered before the check, so it is the index of the photo to upload; it
        // goes below zero once every photo is done.
        leftImgNum--;
        if (leftImgNum >= 0) {
            PhotoViewBean bean = imgPhotoList.get(leftImgNum);
            File file = new File(bean.getImagePath());
            QiniuUpload.init(token, file).setOnUploadListener(new QiniuUpload.OnUploadListener() {
                @Override
                public void onUpload(boolean isSuccess, ResponseInfo info, JSONObject response) {
                    if (isSuccess) {
                        // At index 0 this is the first photo in the list, which goes in front with
                        // no comma, so the string neither starts nor ends with a separator.
                        if (leftImgNum == 0) {
                            uploadImgStrs = response.optString("domain") + response.optString("key") + uploadImgStrs;
                        } else {
                            uploadImgStrs = "," + response.optString("domain") + response.optString("key") + uploadImgStrs;
                        }
                        uploadImg();
                    } else {
                        // An upload failure ends the chain: the HUD is closed and the error is
                        // shown. Nothing is sent to BindCompany, and a new submit starts over.
                        if (hud != null && Utils.isValidContext(getActivity())) {
                            hud.dismiss();
                        }
                        showToast("" + info.error);
                    }
                }
            });
        } else {
            // Reached only after the last upload has succeeded, or at once when the list is empty,
            // in which case the address string stays "".
            finshUpLoad();
        }
    }

    /**
     * Sends the fields saved by the submit handler, together with the uploaded addresses, to the
     * company binding request.
     */
    private void finshUpLoad() {
        BindCompany.init(getActivity(), phone, name, company_name, company_address, company_code, uploadImgStrs)
                .setOnGetDataListener(new BindCompany.OnGetDataListener() {
            @Override
            public void getData() {
                // After a successful bind, message id 15 goes out for the "FrgMy" target before
                // the HUD is closed and this screen finishes.
                Frame.HANDLERS.sentAll("FrgMy", 15, "");
                if (hud != null && Utils.isValidContext(getActivity())) {
                    hud.dismiss();
                }
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectMediaUtil turns the activity result into a file path. An empty path means nothing
        // usable was picked, so the current photo is kept.
        String path = selectMediaUtil.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: imagePath=" + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        imagePath = path;
        selectMultiPhotoView.setImagePath(imagePath);
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("企业认证");
        headLayout.goBack(getActivity());
    }
}
