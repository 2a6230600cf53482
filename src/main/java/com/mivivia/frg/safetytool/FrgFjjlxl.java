/*
 * Collects a service request of the kind named by the "type" extra (name, phone, company, picked
 * address, location detail, fault photos and description), uploads each chosen photo with a
 * fetched upload token, then sends the form and closes the page. initData wires every button to a
 * fetch-then-act callback. The submit button runs a token fetch, then submit, then a chain of
 * uploadImg calls, then finshUpLoad. The address and the photo paths come back through disposeMsg
 * and onActivityResult, so they must arrive before submit can pass its checks.
 */
package com.mivivia.frg.safetytool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.bean.PhotoViewBean;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.pictureselector.SubmitForReviewDialog;
import com.zenrilin.utils.SelectMediaUtil;
import com.zenrilin.utils.Utils;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.znyw.AddFormBean;
import com.mivivia.bean.znyw.FormTypeInfoBean;
import com.mivivia.frg.qx.yh.FrgChooseAddress;
import com.mivivia.frg.qx.yh.loc.LocationBean;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.function.PermissionRequest;
import com.mivivia.function.main.GetToken;
import com.mivivia.function.main.Index;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.photo.QiniuUpload;
import com.mivivia.function.photo.QuickCapture;
import com.mivivia.function.znyw.AddForm;
import com.mivivia.function.znyw.DialogLianxiKefu;
import com.mivivia.function.znyw.DialogWenziJieshao;
import com.mivivia.function.znyw.FormTypeInfo;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrgFjjlxl extends BaseFragment {

    private LinearLayout mLinearLayout_back;
    private TextView tv_title, tv_address;
    private ImageButton ibtn_anli, ibtn_jieshao;
    private EditText et_name, et_phone, et_company, et_place, et_problem_description, et_detail;
    private Button btn_submit, btn_kefu;

    private SelectMultiPhotoView photoView_problem;
    private SelectMediaUtil selectMediaUtil;//拍照或相册工具
    String storagePath = Environment.getExternalStorageDirectory() + File.separator + "Image";
    String imageName = "原图.jpg";
    String cropName = "裁剪.jpg";
    private String imagePath;
    private String type = "qdty";
    /**
     * Stays null until an address is picked, and submit refuses to send while it is null.
     */
    private LocationBean selectLocationBean;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_fjjlxl);
        // Overwrites the "qdty" default with whatever the launching intent carries; initView reads
        // this value to pick the title.
        type = getActivity().getIntent().getStringExtra("type");
    }

    @Override
    public void disposeMsg(int requestCode, Object msg) {
        super.disposeMsg(requestCode, msg);
        // 17: address picked on the choose-address page
        if (requestCode == 17) {
            // The callback can arrive after the fragment has left its activity, and then
            // tv_address must not be touched.
            if (!isAdded()) return;
            selectLocationBean = (LocationBean) msg;
            tv_address.setText(selectLocationBean.getMy_edit_address());
        }
    }

    @Override
    public void initView() {
        mLinearLayout_back = (LinearLayout) findViewById(R.id.mLinearLayout_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ibtn_anli = (ImageButton) findViewById(R.id.ibtn_anli);
        ibtn_jieshao = (ImageButton) findViewById(R.id.ibtn_jieshao);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_company = (EditText) findViewById(R.id.et_company);
        et_place = (EditText) findViewById(R.id.et_place);
        et_problem_description = (EditText) findViewById(R.id.et_problem_description);
        et_detail = (EditText) findViewById(R.id.et_detail);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_kefu = (Button) findViewById(R.id.btn_kefu);
        photoView_problem = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_problem);
        selectMediaUtil = new SelectMediaUtil();

        // Only these four codes set a title; any other code leaves the title the layout gives.
        if (type.equals("xsfw")) {
            tv_title.setText("设备诊断");
        } else if (type.equals("rcxl")) {
            tv_title.setText("非紧急类修理");
        } else if (type.equals("yfxsy")) {
            tv_title.setText("预防性试验");
        } else if (type.equals("aqgqjsy")) {
            tv_title.setText("工器具试验");
        }
    }

    /**
     * Counts the photos still to upload and, once decremented in uploadImg, doubles as the list
     * index of the photo being uploaded.
     */
    private int leftImgNum = 0;
    private List<PhotoViewBean> imgPhotoList = new ArrayList<>();
    private KProgressHUD hud;
    /**
     * Built up by uploadImg as a comma-separated list of uploaded image addresses, and reset by
     * each submit.
     */
    private String uploadImgStrs = "";
    /**
     * Set while an upload chain is running so that a second tap on submit is ignored; it is
     * cleared on an upload failure or in finshUpLoad.
     */
    private boolean uploading = false;

    @Override
    public void initData() {
        // Fills the contact fields from the logged-in account and locks the company field, so the
        // form always carries the account's company; an account with no company gets a toast and
        // the page is closed.
        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean userData) {
                if (TextUtils.isEmpty(userData.getCompany_name())) {
                    showToast("请进行企业认证");
                    finish();
                }
                et_name.setText(userData.getUser_name() + "");
                et_phone.setText(userData.getUser_phone() + "");
                et_company.setText(userData.getCompany_name() + "");
                et_company.setEnabled(false);
            }
        });
        // Shows the introduction dialog for this form type as soon as the page opens; the same
        // dialog is offered again by ibtn_jieshao.
        FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
            @Override
            public void getData(FormTypeInfoBean data) {
                DialogWenziJieshao.show(getActivity(), type, data.getName() + "", data.getContent() + "");
            }
        });
        mLinearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ibtn_anli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the form-type info again on each tap, then opens a detail page with the
                // info's content as the title and the suffixed target URL.
                FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean data) {
                        Helper.startActivity(getContext(), FrgContentDetail.class, TitleAct.class, "title", data.getContent(), "url", F.addSuffix(data.getTarget_url()));
                    }
                });
            }
        });
        ibtn_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormTypeInfo.init(getActivity(), type).setOnGetDataListener(new FormTypeInfo.OnGetDataListener() {
                    @Override
                    public void getData(FormTypeInfoBean data) {
                        DialogWenziJieshao.show(getActivity(), type, data.getName() + "", data.getContent() + "");
                    }
                });
            }
        });
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address picker opens only after location permission is granted, and the
                // chosen LocationBean comes back through disposeMsg with code 17.
                PermissionRequest request = PermissionRequest.init(getContext());
                request.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        Helper.startActivity(getContext(), FrgChooseAddress.class, TitleAct.class);
                    }
                });
                request.requestLoc();
            }
        });
        photoView_problem.setOnSelectListener(new SelectMultiPhotoView.OnSelectListener() {
            @Override
            public void onSelect() {
                SubmitForReviewDialog.show(getActivity()).setOnTakePhotoListener(new SubmitForReviewDialog.OnTakePhotoListener() {
                    @Override
                    public void onTakePhoto() {
                        // The listener is set right after start; its callback records the captured
                        // file as imagePath and adds it to the photo view.
                        QuickCapture.start(getContext(), false);
                        QuickCapture.setOnGetImgListener(new QuickCapture.OnGetImgListener() {
                            @Override
                            public void onGetImg(Bitmap bitmap, File file) {
                                imagePath = file.getAbsolutePath();
                                photoView_problem.setImagePath(imagePath);
                            }
                        });
                    }
                }).setOnSelectListener(new SubmitForReviewDialog.OnSelectListener() {
                    @Override
                    public void onSelect() {
                        PermissionRequest request = PermissionRequest.init(getContext());
                        request.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                // The picked image does not come back here but through
                                // onActivityResult, which reads it from selectMediaUtil.
                                selectMediaUtil.select(FrgFjjlxl.this, SelectMediaUtil.SelectType.image);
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
                // A fresh upload token is fetched on each tap, and submit runs only once the token
                // arrives.
                GetToken.init(getActivity()).setOnGetDataListener(new GetToken.OnGetDataListener() {
                    @Override
                    public void getData(String data) {
                        submit(data);
                    }
                });
            }
        });
        btn_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean indexBean) {
                        // Shows the contact dialog for this form type with the contact details
                        // taken from the index data.
                        DialogLianxiKefu.show(getActivity(), type, indexBean.getContact());
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every activity result that reaches the fragment. A non-empty returned path
        // goes to the photo view and replaces imagePath.
        String path = selectMediaUtil.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: imagePath=" + path);
        if (!TextUtils.isEmpty(path)) {
            imagePath = path;
            photoView_problem.setImagePath(imagePath);
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. It then builds the
     * form, snapshots the photo list and starts the upload chain under a progress HUD. imagePath
     * only proves that a photo was chosen at some point; the photos actually uploaded are the ones
     * the photo view lists at this moment.
     */
    private void submit(String token) {
        if (uploading) {
            return;
        }
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写真实姓名");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
            return;
        }
        String company_name = et_company.getText().toString().trim();
        if (TextUtils.isEmpty(company_name)) {
            showToast("请填写企业名称");
            return;
        }

        if (selectLocationBean == null) {
            showToast("请选择故障地址");
            return;
        }
        String address_detail = et_place.getText().toString().trim();
        if (TextUtils.isEmpty(address_detail)) {
            showToast("请填写故障位置");
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            showToast("请选择故障图片");
            return;
        }
        String form_desc = et_problem_description.getText().toString().trim();
        if (TextUtils.isEmpty(form_desc)) {
            showToast("请填写故障描述");
            return;
        }


        AddFormBean addFormBean = new AddFormBean();
        // The form code sent to the server is the same type string that chose the page title.
        addFormBean.setForm_code(type);

        addFormBean.setName(name);
        addFormBean.setPhone(phone);
        addFormBean.setCompany_name(company_name);
        addFormBean.setProvince(selectLocationBean.getProvince());
        addFormBean.setCity(selectLocationBean.getCity());
        addFormBean.setArea(selectLocationBean.getDistrict());
        addFormBean.setAddress(selectLocationBean.getMy_edit_address());
        addFormBean.setAddress_detail(address_detail);
        addFormBean.setLongitude(selectLocationBean.getLongitude());
        addFormBean.setLatitude(selectLocationBean.getLatitude());
        addFormBean.setForm_desc(form_desc);
        // The detail text is the only field sent without a check, so it may be empty.
        addFormBean.setContent(et_detail.getText().toString().trim());

        imgPhotoList = photoView_problem.getImgPathList();
        // Starting the counter at the list size lets uploadImg walk the list from the last index
        // down to 0.
        leftImgNum = Utils.getListSize(imgPhotoList);
        uploadImgStrs = "";
        // The HUD is built once and reused by later submits.
        if (hud == null) {
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("上传中...")
                    .setCancellable(true)
                    .show();
        } else {
            hud.show();
        }
        uploading = true;
        uploadImg(token, addFormBean);
    }


    /**
     * Each call decrements the counter first and uploads the photo at the new index; a successful
     * upload calls this method again, and once the counter drops below 0 the joined string is set
     * on the form and it is sent. For three photos the indices run 2, 1, 0: after index 2 the
     * string is ",u2", after index 1 it is ",u1,u2", and after index 0, which gets no comma, it is
     * "u0,u1,u2", so the list order is kept. An empty list goes straight to sending with an empty
     * string.
     */
    private void uploadImg(String token, AddFormBean addFormBean) {
        //逐张上传图片，所有图片上传完后直接提交
        leftImgNum--;
        if (leftImgNum >= 0) {
            PhotoViewBean photoViewBean = imgPhotoList.get(leftImgNum);
            QiniuUpload.init(token, new File(photoViewBean.getImagePath())).setOnUploadListener(new QiniuUpload.OnUploadListener() {
                @Override
                public void onUpload(boolean success, ResponseInfo info, JSONObject data) {
                    if (success) {
                        if (leftImgNum == 0) {
                            // Each address is the returned domain joined directly to the returned
                            // key.
                            uploadImgStrs = data.optString("domain") + data.optString("key") + uploadImgStrs;
                        } else {
                            uploadImgStrs = "," + data.optString("domain") + data.optString("key") + uploadImgStrs;
                        }
                        uploadImg(token, addFormBean);
                    } else {
                        // A failed upload stops the chain and clears the flag, so the user can tap
                        // submit again and restart with all photos.
                        showToast(info.error + "");
                        uploading = false;
                    }
                }
            });
        } else {
            addFormBean.setForm_img(uploadImgStrs);
            finshUpLoad(addFormBean);
        }
    }

    private void finshUpLoad(AddFormBean addFormBean) {
        uploading = false;
        // The HUD is dismissed only while the activity is still valid.
        if (hud != null && Utils.isValidContext(getActivity())) {
            hud.dismiss();
        }
        // The page closes only after the server answers the form request.
        AddForm.init(getActivity(), addFormBean).setOnGetDataListener(new AddForm.OnGetDataListener() {
            @Override
            public void getData(String data) {
                finish();
            }
        });
    }

}
