/*
 * Shows a task under repair and collects the after-repair photo and repair notes needed to finish
 * it. Task details load through TaskInfo in the same way as on the pending screen. A photo comes
 * from QuickCapture, or from SelectMediaUtil after storage permission is granted; the picker's
 * result arrives in onActivityResult. Both routes set imagePath and give the path to
 * photoView_after. Pressing finish checks the inputs, gets an upload token from GetToken, and
 * uploads every image in photoView_after through a chain of uploadImg calls. finshUpLoad then
 * reports the joined URLs and notes through ChangeRepairState. The fields token, imgPhotoList,
 * leftImgNum, uploadImgStrs and uploading hold the chain's shared state.
 */
package com.mivivia.frg.qx.td;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.bean.PhotoViewBean;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.pictureselector.SubmitForReviewDialog;
import com.zenrilin.utils.SelectMediaUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.WarpLinearLayout;
import com.mivivia.R;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.function.PermissionRequest;
import com.mivivia.function.main.GetToken;
import com.mivivia.function.photo.QiniuUpload;
import com.mivivia.function.photo.QuickCapture;
import com.mivivia.function.qx.td.ChangeRepairState;
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrgTdWeixiuzhong extends BaseFragment {

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_place;
    private TextView tv_main_device;
    private TextView tv_device;
    private TextView tv_problem_type;
    private TextView tv_device_voltage;
    private TextView tv_problem_detail;
    private TextView tv_emergency;
    private TextView tv_pre_record;
    private TextView tv_after_record;
    private WarpLinearLayout linear_problem;
    private SelectMultiPhotoView photoView_problem;
    private SelectMultiPhotoView photoView_after;
    private EditText et_fix_info;
    private Button btn_finish;
    private String task_id;
    private View view_problem_type;
    /**
     * select is started with this fragment, and onActivityResult reads the picked path back
     * through this same instance, so both must use one object.
     */
    private SelectMediaUtil selectMediaUtil;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_td_weixiuzhong);

        task_id = getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_place = findViewById(R.id.tv_place);
        tv_main_device = findViewById(R.id.tv_main_device);
        tv_device = findViewById(R.id.tv_device);
        tv_problem_type = findViewById(R.id.tv_problem_type);
        tv_device_voltage = findViewById(R.id.tv_device_voltage);
        tv_problem_detail = findViewById(R.id.tv_problem_detail);
        tv_emergency = findViewById(R.id.tv_emergency);
        tv_pre_record = findViewById(R.id.tv_pre_record);
        tv_after_record = findViewById(R.id.tv_after_record);
        linear_problem = findViewById(R.id.linear_problem);
        photoView_problem = findViewById(R.id.selectMultiPhotoView_problem);
        photoView_after = findViewById(R.id.selectMultiPhotoView_after);
        et_fix_info = findViewById(R.id.et_fix_info);
        btn_finish = findViewById(R.id.btn_finish);
        view_problem_type = findViewById(R.id.view_problem_type);
        selectMediaUtil = new SelectMediaUtil();
    }

    @Override
    public void initData() {
        TaskInfo.init(getActivity(), task_id).setOnGetDataListener(new TaskInfo.OnGetDataListener() {
            @Override
            public void getData(TaskInfoBean taskInfoBean) {
                tv_name.setText("" + taskInfoBean.getUser_name());
                tv_phone.setText("" + taskInfoBean.getUser_phone());
                tv_address.setText("" + taskInfoBean.getTask_address());
                tv_place.setText("" + taskInfoBean.getTask_address_detail());
                tv_main_device.setText("" + taskInfoBean.getTask_device_main_name());
                tv_device.setText("" + taskInfoBean.getTask_device_name());
                List<String> task_gz_name = taskInfoBean.getTask_gz_name();
                int listSize = Utils.getListSize(task_gz_name);
                if (listSize > 0) {
                    for (int i = 0; i < listSize; i++) {
                        GuZhang guZhang;
                        if (i == 0) {
                            guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), false);
                        } else {
                            guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), true);
                        }
                        linear_problem.addView(guZhang);
                    }
                } else {
                    view_problem_type.setVisibility(View.GONE);
                    tv_problem_type.setVisibility(View.GONE);
                    linear_problem.setVisibility(View.GONE);
                }
                tv_device_voltage.setText("" + taskInfoBean.getTask_voltage());
                tv_problem_detail.setText("" + taskInfoBean.getTask_content());
                String emergency = "";
                // The same rule applies as on the pending screen: only "1" gives 是.
                if ("1".equals(taskInfoBean.getTask_is_need_bd())) {
                    emergency = "是";
                } else {
                    emergency = "否";
                }
                tv_emergency.setText("" + emergency);
                photoView_problem.setImageAdressOnlyShow(taskInfoBean.getTask_imgs());
            }
        });

        // Asking to add an after-repair photo opens a dialog with two routes: take a photo or pick
        // one from storage.
        photoView_after.setOnSelectListener(new SelectMultiPhotoView.OnSelectListener() {
            @Override
            public void onSelect() {
                SubmitForReviewDialog.show(getActivity()).setOnTakePhotoListener(new SubmitForReviewDialog.OnTakePhotoListener() {
                    @Override
                    public void onTakePhoto() {
                        // The camera result comes back through the image listener, which stores
                        // the file's absolute path as imagePath.
                        QuickCapture.start(getContext(), false);
                        QuickCapture.setOnGetImgListener(new QuickCapture.OnGetImgListener() {
                            @Override
                            public void onGetImg(Bitmap bitmap, File file) {
                                imagePath = file.getAbsolutePath();
                                photoView_after.setImagePath(imagePath);
                            }
                        });
                    }
                }).setOnSelectListener(new SubmitForReviewDialog.OnSelectListener() {
                    @Override
                    public void onSelect() {
                        // Picking starts only after storage permission is granted. The chosen path
                        // arrives later in onActivityResult, not here.
                        PermissionRequest request = PermissionRequest.init(getContext());
                        request.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                selectMediaUtil.select(FrgTdWeixiuzhong.this, SelectMediaUtil.SelectType.image);
                            }
                        });
                        request.requestStorage();
                    }
                });
            }
        });

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: the photo first, then the trimmed notes. Only imagePath is
                // tested, but the upload sends the whole list held by photoView_after.
                if (TextUtils.isEmpty(imagePath)) {
                    showToast("请上传维修后图片");
                } else if (TextUtils.isEmpty(et_fix_info.getText().toString().trim())) {
                    showToast("请填写维修信息");
                } else {
                    GetToken.init(getActivity()).setOnGetDataListener(new GetToken.OnGetDataListener() {
                        @Override
                        public void getData(String QiniuToken) {
                            // A token that arrives while a chain is already running is dropped, so
                            // a second tap cannot start a parallel upload.
                            if (uploading) {
                                return;
                            }
                            token = QiniuToken;
                            // The list is snapshotted and the accumulator cleared before the first
                            // uploadImg. If the list is empty, leftImgNum is 0, the first call
                            // drops it to -1, and finshUpLoad runs at once with empty task_imgs.
                            imgPhotoList = photoView_after.getImgPathList();
                            leftImgNum = Utils.getListSize(imgPhotoList);
                            uploadImgStrs = "";
                            uploading = true;
                            uploadImg();
                        }
                    });
                }
            }
        });
    }


    String storagePath = Environment.getExternalStorageDirectory() + File.separator + "Image";//自定义储存图片的目录

    String imageName = "原图.jpg";
    String cropName = "裁剪.jpg";


    //七牛上传
    private String token = "";
    /**
     * Holds the number of images not yet uploaded, and also serves as the index of the next one.
     * It is decremented before each upload.
     */
    private int leftImgNum = 0;
    private List<PhotoViewBean> imgPhotoList = new ArrayList<>();
    /**
     * URLs joined with commas. They are built back to front by prepending, so no reordering is
     * needed at the end.
     */
    private String uploadImgStrs = "";
    /**
     * Set to true when a chain starts. Cleared by finshUpLoad or by a failed upload.
     */
    private boolean uploading = false;

    // Uploads the images one by one from last to first, prepending each URL so the list keeps its order
    private void uploadImg() {
        // Trace with 3 images: 3→2 uploads index 2 and gives ",u2"; 2→1 gives ",u1,u2"; 1→0 gives
        // "u0,u1,u2"; 0→-1 calls finshUpLoad.
        leftImgNum--;
        if (leftImgNum >= 0) {
            PhotoViewBean photoViewBean = imgPhotoList.get(leftImgNum);
            String imgPath = photoViewBean.getImagePath();
            File file = new File(imgPath);

            QiniuUpload.init(token, file).setOnUploadListener(new QiniuUpload.OnUploadListener() {
                @Override
                public void onUpload(boolean success, ResponseInfo info, JSONObject response) {
                    if (success) {
                        // leftImgNum 0 means index 0, the last image uploaded. It gets no leading
                        // comma, so the result never starts with one.
                        if (leftImgNum == 0) {
                            // Each URL is the response's "domain" followed by its "key". optString
                            // returns "" for a missing name.
                            uploadImgStrs = response.optString("domain") + response.optString("key") + uploadImgStrs;
                        } else {
                            uploadImgStrs = "," + response.optString("domain") + response.optString("key") + uploadImgStrs;
                        }
                        uploadImg();
                    } else {
                        // A failure ends the chain and clears uploading. URLs gathered so far stay
                        // in uploadImgStrs, but the next finish tap resets it to "".
                        showToast("" + info.error);
                        uploading = false;
                    }
                }
            });
        } else {
            finshUpLoad();
        }
    }

    private void finshUpLoad() {
        uploading = false;
        // deal_type is fixed at 6 and the duty and driver fields are sent as empty strings. Only
        // task_imgs and deal_info carry data.
        int deal_type = 6;
        String task_imgs = uploadImgStrs;
        String remark = "";
        // The notes are read again here, after the upload, so edits made during the upload are the
        // ones sent.
        String deal_info = et_fix_info.getText().toString().trim();
        String on_duty_time = "";
        String off_duty_time = "";
        String driver_type = "";
        String driver_reason = "";
        String driver_status = "";
        ChangeRepairState.init(getActivity(), task_id, deal_type, task_imgs, remark, deal_info, on_duty_time, off_duty_time, driver_type, driver_reason, driver_status).setOnGetDataListener(new ChangeRepairState.OnGetDataListener() {
            @Override
            public void getData() {
                // As on the pending screen, code 18 is sent to the panel handlers before the
                // completed-task screen opens for the same id.
                Frame.HANDLERS.sentAll("FrgQiangxiuduiMianban", 18, "");
                Helper.startActivity(getContext(), FrgTdYiwancheng.class, TitleAct.class, "task_id", task_id);
                finish();
            }
        });
    }

    /**
     * Written by the camera callback and by onActivityResult, and read only by the finish check.
     * The later source wins.
     */
    private String imagePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked path replaces imagePath, including after a photo taken earlier; no path
        // changes nothing.
        String path = selectMediaUtil.onActivityResult(requestCode, resultCode, data);
        // The path is logged before the empty check, so an empty result is logged too.
        Log.e("TAG", "onActivityResult: imagePath=" + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        imagePath = path;
        photoView_after.setImagePath(imagePath);
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // The header shows the in-repair title and a back action bound to the hosting activity.
        headLayout.setTitle("维修中");
        headLayout.goBack(getActivity());
    }

}
