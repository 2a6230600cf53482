/*
 * Collects a device fault report and submits it as an AddTaskBean through AddTask. The report
 * holds the reporter name, a picked location, a place text, a voltage, a device main type and
 * type, the checked fault types, a description, an emergency flag and photos. Picker choices are
 * kept in the id fields and shown in their TextViews; choosing a main type clears the device type
 * and fault list that depend on it, and choosing a type reloads the faults. Submission runs a
 * token fetch, then baoxiu validation, then the uploadImg recursion that sends each photo to
 * Qiniu, then finshUpLoad, with the uploading flag blocking a second run meanwhile. The screen
 * also switches JPush on or off and registers the stored user id as the push alias.
 */
package com.mivivia.frg.qx.yh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zenrilin.Helper;
import com.zenrilin.base.BaseAppsFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.bean.PhotoViewBean;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.pictureselector.SubmitForReviewDialog;
import com.zenrilin.utils.PrefUtil;
import com.zenrilin.utils.SelectMediaUtil;
import com.zenrilin.utils.Utils;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.yh.AddTaskBean;
import com.mivivia.bean.yh.DeviceListBean;
import com.mivivia.bean.yh.TagListForSelectBean;
import com.mivivia.frg.my.PushDialog;
import com.mivivia.frg.my.yh.FrgWodeBaoxiu;
import com.mivivia.frg.qx.yh.loc.LocationBean;
import com.mivivia.function.PermissionRequest;
import com.mivivia.function.main.GetToken;
import com.mivivia.function.main.Index;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.photo.QiniuUpload;
import com.mivivia.function.photo.QuickCapture;
import com.mivivia.function.qx.yh.AddTask;
import com.mivivia.function.qx.yh.ChooseDevice;
import com.mivivia.function.qx.yh.ChooseVoltage;
import com.mivivia.view.yh.GuZhangType;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class FrgYhQiangxiu extends BaseAppsFragment {

    private EditText et_name, et_place, et_problem_detail;
    private TextView tv_address;
    private TextView tv_phone;
    private Button btn_baoxiu, btn_kefu;
    private LinearLayout linear_push;
    private TextView tv_push;
    private TextView tv_select_device_voltage;
    private TextView tv_select_device_main_type;
    private TextView tv_select_device_type;
    private LinearLayout linear_problem;
    private CheckBox cb_emergency;
    private SelectMultiPhotoView photoView_problem;
    private LinearLayout linear_problem_type;
    /**
     * Ids chosen in the pickers; null until chosen, set to "" on reset or when a parent choice
     * changes, and sent as they are in the task.
     */
    private String device_main_type_id, device_type_id, device_voltage_id;
    /**
     * Location delivered by disposeMsg code 17; baoxiu refuses to submit while it is null.
     */
    private LocationBean selectLocationBean;
    private SelectMediaUtil selectMediaUtil;
    /**
     * Path of the latest camera or gallery photo; baoxiu uses it only as a non-empty check, while
     * the uploaded files come from the photo view's own list.
     */
    private String imagePath;
    private LinearLayout mLinearLayout_back;

    String storagePath = Environment.getExternalStorageDirectory() + File.separator + "Image";

    String imageName = "原图.jpg";

    String cropName = "裁剪.jpg";
    private KProgressHUD hud;

    /**
     * Countdown into imgPhotoList for the upload recursion; it is decremented before each upload,
     * so it holds the index of the photo in flight.
     */
    private int leftImgNum = 0;
    private List<PhotoViewBean> imgPhotoList = new ArrayList<>();
    /**
     * Comma-separated URLs built as uploads succeed, each new one prepended so the final order
     * matches imgPhotoList.
     */
    private String uploadImgStrs = "";
    /**
     * True from the start of an upload chain until it finishes or fails; baoxiu returns at once
     * while it is set, so repeated taps cannot start a second chain.
     */
    private boolean uploading = false;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_yh_qiangxiu);
    }

    @Override
    public void disposeMsg(int Msg, Object obj) {
        super.disposeMsg(Msg, obj);
        switch (Msg) {
            case 17:
                if (!isAdded()) {
                    return;
                }
                selectLocationBean = (LocationBean) obj;
                tv_address.setText(selectLocationBean.getMy_edit_address());
                break;
            case 18:
                if (!isAdded()) {
                    return;
                }
                initData();
                break;
        }
    }

    @Override
    public void initView() {
        et_name = findViewById(R.id.et_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_select_device_voltage = findViewById(R.id.tv_select_device_voltage);
        tv_select_device_main_type = findViewById(R.id.tv_select_device_main_type);
        tv_select_device_type = findViewById(R.id.tv_select_device_type);
        mLinearLayout_back = findViewById(R.id.mLinearLayout_back);
        linear_problem_type = findViewById(R.id.linear_problem_type);
        linear_problem = findViewById(R.id.linear_problem);
        et_place = findViewById(R.id.et_place);
        et_problem_detail = findViewById(R.id.et_problem_detail);
        cb_emergency = findViewById(R.id.cb_emergency);
        photoView_problem = findViewById(R.id.selectMultiPhotoView_problem);

        btn_baoxiu = findViewById(R.id.btn_baoxiu);
        btn_kefu = findViewById(R.id.btn_kefu);
        linear_push = findViewById(R.id.linear_push);
        tv_push = findViewById(R.id.tv_push);
        linear_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the dialog stops JPush and accepting resumes it; the label then shows
                // the resulting state.
                PushDialog.show(getActivity()).setOnCancelListener(new PushDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        JPushInterface.stopPush(getContext());
                        tv_push.setText("关闭");
                    }
                }).setOnSubmitListener(new PushDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit() {
                        // The first time the user agrees, the flag is stored and the alias is
                        // registered. Every time resumes push.
                        if (!PrefUtil.getBoolean("jpush", false, getContext())) {
                            PrefUtil.putBoolean("jpush", true, getContext());
                            initPushAlias();
                        }
                        JPushInterface.resumePush(getContext());
                        tv_push.setText("开启");
                    }
                });
            }
        });


        // The fault-type section stays hidden until initProblem gets a non-empty list for the
        // chosen device type.
        linear_problem_type.setVisibility(View.GONE);


        mLinearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // Kept as a field because a gallery pick returns later through onActivityResult, which
        // must use the same instance.
        selectMediaUtil = new SelectMediaUtil();

    }


    @Override
    public void initData() {

        UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
            @Override
            public void getData(UserInfoBean bean) {
                et_name.setText("" + bean.getUser_name());
                tv_phone.setText("" + bean.getUser_phone());
            }
        });

        // The address picker opens only after location permission is granted.
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionRequest permissionRequest = PermissionRequest.init(getContext());
                permissionRequest.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        Helper.startActivity(getContext(), FrgChooseAddress.class, TitleAct.class);
                    }
                });
                permissionRequest.requestLoc();
            }
        });

        tv_select_device_voltage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseVoltage.init(getActivity()).setOnGetSelectListener(new ChooseVoltage.OnGetSelectListener() {
                    @Override
                    public void getSelect(List<TagListForSelectBean> list, int pos) {
                        // pos indexes the list the picker passed back; the id is kept for
                        // submission and the name is shown.
                        device_voltage_id = list.get(pos).getId();
                        tv_select_device_voltage.setText(list.get(pos).getName());
                    }
                });
            }
        });

        tv_select_device_main_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseDevice.init(getActivity(), 1).setOnGetSelectListener(new ChooseDevice.OnGetSelectListener() {
                    @Override
                    public void getSelect(List<DeviceListBean> list, int pos) {
                        device_main_type_id = list.get(pos).getId();
                        tv_select_device_main_type.setText(list.get(pos).getName());
                        // The device type and fault list depend on the main type, so they are
                        // cleared to avoid submitting a type that belongs to another main type.
                        device_type_id = "";
                        tv_select_device_type.setText("选择设备类型");
                        linear_problem.removeAllViews();
                    }
                });
            }
        });

        tv_select_device_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Device types are fetched for the chosen main type (mode 2), so a main type must
                // exist first.
                if (TextUtils.isEmpty(device_main_type_id)) {
                    showToast("请选择主设备");
                    return;
                }
                ChooseDevice.init(getActivity(), 2, device_main_type_id).setOnGetSelectListener(new ChooseDevice.OnGetSelectListener() {
                    @Override
                    public void getSelect(List<DeviceListBean> list, int pos) {
                        device_type_id = list.get(pos).getId();
                        tv_select_device_type.setText(list.get(pos).getName());
                        initProblem();
                    }
                });
            }
        });

        photoView_problem.setOnSelectListener(new SelectMultiPhotoView.OnSelectListener() {
            @Override
            public void onSelect() {
                // Camera photos arrive through the QuickCapture listener; gallery photos arrive
                // through onActivityResult after storage permission is granted.
                SubmitForReviewDialog.show(getActivity()).setOnTakePhotoListener(new SubmitForReviewDialog.OnTakePhotoListener() {
                    @Override
                    public void onTakePhoto() {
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
                        PermissionRequest permissionRequest = PermissionRequest.init(getContext());
                        permissionRequest.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                //相册
                                selectMediaUtil.select(FrgYhQiangxiu.this, SelectMediaUtil.SelectType.image);
                            }
                        });
                        permissionRequest.requestStorage();
                    }
                });
            }
        });

        btn_baoxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh key is fetched on every tap and passed to each photo upload.
                GetToken.init(getActivity()).setOnGetDataListener(new GetToken.OnGetDataListener() {
                    @Override
                    public void getData(String key) {
                        baoxiu(key);
                    }
                });
            }
        });

        btn_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the index data on each tap and dials the contact number it returns.
                Index.init(getActivity()).setOnGetDataListener(new Index.OnGetDataListener() {
                    @Override
                    public void getData(IndexBean listBean) {
                        F.callPhone02(getActivity(), listBean.getContact());
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the fault checklist for device_type_id (mode 3). Old rows are removed first so
     * faults from another type never mix in, and the last row hides its divider: three faults show
     * dividers after the first two only.
     */
    private void initProblem() {
        linear_problem.removeAllViews();
        ChooseDevice.init(getActivity(), 3, device_type_id).setOnGetDataListener(new ChooseDevice.OnGetDataListener() {
            @Override
            public void getData(List<DeviceListBean> list) {
                int size = Utils.getListSize(list);
                if (size > 0) {
                    linear_problem_type.setVisibility(View.VISIBLE);
                } else {
                    linear_problem_type.setVisibility(View.GONE);
                }
                for (int i = 0; i < size; i++) {
                    GuZhangType guZhangType = new GuZhangType(getContext(), list.get(i));
                    if (i == size - 1) {
                        guZhangType.showFenge(false);
                    }
                    linear_problem.addView(guZhangType);
                }
            }
        });
    }

    /**
     * Returns the beans of the checked rows; every child is cast to GuZhangType, so linear_problem
     * must hold only rows added by initProblem.
     */
    private List<DeviceListBean> getSelectProblem() {
        List<DeviceListBean> list = new ArrayList<>();
        int size = linear_problem.getChildCount();
        for (int i = 0; i < size; i++) {
            GuZhangType guZhangType = (GuZhangType) linear_problem.getChildAt(i);
            if (guZhangType.isChecked()) {
                list.add(guZhangType.getGzBean());
            }
        }
        return list;
    }

    /**
     * Checks the form in screen order, showing a toast and stopping at the first gap, then builds
     * the task and starts the photo uploads. The phone comes from stored preferences, not from
     * tv_phone. Fault types, voltage and device ids are not required and may be sent empty or
     * null.
     */
    private void baoxiu(String key) {
        if (uploading) {
            return;
        }
        String user_name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(user_name)) {
            showToast("请输入您的姓名");
            return;
        }
        String user_phone = PrefUtil.getString("UserPhone", "", getContext());
        if (selectLocationBean == null) {
            showToast("请选择故障地址");
            return;
        }
        String place = et_place.getText().toString().trim();
        if (TextUtils.isEmpty(place)) {
            showToast("请填写故障位置");
            return;
        }
        List<DeviceListBean> guzhangList = getSelectProblem();
        int lisSize = Utils.getListSize(guzhangList);
        String problem = "";
        // Joins the checked fault ids with commas and no trailing comma: ids 4, 9, 12 give
        // "4,9,12"; nothing checked gives "".
        for (int i = 0; i < lisSize; i++) {
            if (i == lisSize - 1) {
                problem = problem + guzhangList.get(i).getId();
            } else {
                problem = problem + guzhangList.get(i).getId() + ",";
            }
        }
        String problem_detail = et_problem_detail.getText().toString().trim();
        if (TextUtils.isEmpty(problem_detail)) {
            showToast("请填写故障描述");
            return;
        }
        String emergency;
        if (cb_emergency.isChecked()) {
            emergency = "1";
        } else {
            emergency = "0";
        }
        AddTaskBean addTaskBean = new AddTaskBean();
        addTaskBean.setUser_name(user_name);
        addTaskBean.setUser_phone(user_phone);
        addTaskBean.setProvince(selectLocationBean.getProvince());
        addTaskBean.setCity(selectLocationBean.getCity());
        addTaskBean.setArea(selectLocationBean.getDistrict());
        addTaskBean.setAddress(selectLocationBean.getMy_edit_address());
        addTaskBean.setAddress_detail(place);
        addTaskBean.setLongitude(selectLocationBean.getLongitude());
        addTaskBean.setLatitude(selectLocationBean.getLatitude());
        addTaskBean.setContent(problem_detail);

        addTaskBean.setDevice_main_id(device_main_type_id);
        addTaskBean.setDevice_id(device_type_id);

        addTaskBean.setGz_type_ids(problem);
        addTaskBean.setIs_need_bd(emergency);
        addTaskBean.setVoltage_level(device_voltage_id);
        // This check runs after the bean is built, so a missing photo discards that bean and
        // nothing is uploaded.
        if (TextUtils.isEmpty(imagePath)) {
            showToast("请选择故障图片");
            return;
        }
        // Sets the countdown to the photo count and clears any URLs left over from an earlier
        // failed run.
        imgPhotoList = photoView_problem.getImgPathList();
        leftImgNum = Utils.getListSize(imgPhotoList);
        uploadImgStrs = "";

        // The progress dialog is created once and reused on later submissions.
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
        uploadImg(key, addTaskBean);
    }


    /**
     * 递归上传图片
     */
    private void uploadImg(final String key, final AddTaskBean addTaskBean) {
        // Uploads photos from the last back to the first, one per callback, then submits. With
        // photos a, b, c the count drops from 3 to 2 and c gives ",c"; b then gives ",b,c"; at 0,
        // a is added without a comma, giving "a,b,c"; the next call reaches -1 and goes to
        // finshUpLoad. With no photos the first call already reaches -1 and submits an empty image
        // string.
        leftImgNum--;
        if (leftImgNum >= 0) {
            PhotoViewBean photoBean = imgPhotoList.get(leftImgNum);

            QiniuUpload qiniuUpload = QiniuUpload.init(key, new File(photoBean.getImagePath()));
            qiniuUpload.setOnUploadListener(new QiniuUpload.OnUploadListener() {
                @Override
                public void onUpload(boolean success, ResponseInfo info, JSONObject response) {
                    if (success) {
                        if (leftImgNum == 0) {
                            // Each URL is the response's domain followed by its key.
                            uploadImgStrs = response.optString("domain") + response.optString("key") + uploadImgStrs;
                        } else {
                            uploadImgStrs = "," + response.optString("domain") + response.optString("key") + uploadImgStrs;
                        }
                        uploadImg(key, addTaskBean);
                    } else {
                        // A failed upload ends the chain and clears uploading, so another tap
                        // restarts with a new token and the full list.
                        showToast("" + info.error);
                        uploading = false;
                    }
                }
            });
        } else {
            addTaskBean.setImgs(uploadImgStrs);
            finshUpLoad(addTaskBean);
        }
    }

    /**
     * 上传完毕，请求接口
     */
    private void finshUpLoad(AddTaskBean addTaskBean) {
        // The flag is cleared before the request, so taps during the AddTask call are not blocked;
        // the dialog is dismissed only while the activity is still valid.
        uploading = false;
        if (hud != null && Utils.isValidContext(getActivity())) {
            hud.dismiss();
        }
        AddTask.init(getActivity(), addTaskBean).setOnGetDataListener(new AddTask.OnGetDataListener() {
            @Override
            public void getData() {

                // On success it opens FrgWodeBaoxiu and then clears the form, so this screen shows
                // an empty form afterwards.
                showToast("抢修发布成功");

                Helper.startActivity(getContext(), FrgWodeBaoxiu.class, TitleAct.class);
                resetData();
            }
        });
    }

    private void resetData() {

        // Restores each picker and field to its placeholder and clears the ids; the name and phone
        // stay as loaded.
        selectLocationBean = null;
        tv_address.setText("点击选择");
        et_place.setText("");
        device_voltage_id = "";
        tv_select_device_voltage.setText("选择设备电压");
        device_main_type_id = "";
        tv_select_device_main_type.setText("选择设备主类型");
        device_type_id = "";
        tv_select_device_type.setText("选择设备类型");
        linear_problem.removeAllViews();
        et_problem_detail.setText("");
        cb_emergency.setChecked(false);

        // Clearing imagePath makes the next submission require a new photo.
        imagePath = "";
        photoView_problem.reset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectMediaUtil gives back the picked path; an empty result leaves the current photo
        // unchanged.
        String resultPath = selectMediaUtil.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: imagePath=" + resultPath);
        if (TextUtils.isEmpty(resultPath)) {
            return;
        }
        imagePath = resultPath;
        photoView_problem.setImagePath(imagePath);
    }

    /**
     * Posts MSG_SET_ALIAS with a one-second delay, so setTagAndAlias runs later from the handler.
     */
    private void initPushAlias() {
        // 调用 Handler 来异步设置别名
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, null), 1000);
    }

    private static final int MSG_SET_ALIAS = 100;
    /**
     * Runs setTagAndAlias for MSG_SET_ALIAS, both for the first request and for retries from
     * mAliasCallback; other codes are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    setTagAndAlias();
                    break;
            }
        }
    };
    /**
     * Code 0 only logs success; 6002 schedules another attempt after 5 seconds, repeating as long
     * as that code returns; any other code is only logged, with no retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("TAG", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("TAG", logs);
                    // The alias sent with the message is not read back; setTagAndAlias reads the
                    // stored user id again.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 5);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("TAG", logs);
            }
        }
    };

    /**
     * Uses the stored UserId as the alias and passes null for the tags.
     */
    private void setTagAndAlias() {
        String UserId = PrefUtil.getString("UserId", "", getContext());
        JPushInterface.setAliasAndTags(getContext(), UserId, null, mAliasCallback);
    }

}
