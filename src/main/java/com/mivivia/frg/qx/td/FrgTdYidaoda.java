/*
 * Shows a repair task's details and lets the user attach pre-repair photos, then submit a time
 * estimate and a repair description. initData loads the task through TaskInfo and wires the
 * buttons. btn_fix fetches an upload token, gets location permission and starts the shared
 * location service. The first usable fix in mListener calls fix(), which validates input and
 * chains uploadImg() through every photo before finshUpLoad() sends state 5 and opens
 * FrgTdWeixiuzhong. The token, upload counters and location strings are fields shared between
 * these callbacks, so the steps only work in the order token, location, upload, submit.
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

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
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
import com.mivivia.MyApplication;
import com.mivivia.R;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.frg.qx.yh.loc.service.LocationService;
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

public class FrgTdYidaoda extends BaseFragment {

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
    private EditText et_fix_info;
    private WarpLinearLayout linear_problem;//问题选项
    private SelectMultiPhotoView photoView_problem;
    private SelectMultiPhotoView photoView_pre;
    private Button btn_fix;
    private Button btn_cancel;
    private EditText et_wxfafygs;
    private View view_problem_type;
    private SelectMediaUtil selectMediaUtil;

    // 数据路径
    String storagePath = Environment.getExternalStorageDirectory() + File.separator + "Image";
    // 图片名称
    String imageName = "原图.jpg";
    String cropName = "裁剪.jpg";
    private String task_id;
    /**
     * Set by the GetToken callback before location starts, and passed to every QiniuUpload; an
     * upload started without a button press uses whatever value this holds, initially empty.
     */
    private String token = "";
    /**
     * Path of the last photo taken or picked. fix() only checks that it is non-empty; the files
     * actually uploaded come from photoView_pre's own list.
     */
    private String imagePath;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_td_yidaoda);
        // task_id comes from the host activity's intent and is reused by TaskInfo, both
        // ChangeRepairState calls and the next screen.
        task_id = getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {
        tv_name = findViewById(R.id.tv_name);//姓名
        tv_phone = findViewById(R.id.tv_phone);//电话
        tv_address = findViewById(R.id.tv_address);//工单地址
        tv_place = findViewById(R.id.tv_place);//电气所在位置
        tv_main_device = findViewById(R.id.tv_main_device);//主设备
        tv_device = findViewById(R.id.tv_device);//电气设备
        tv_problem_type = findViewById(R.id.tv_problem_type);//故障描述文字
        tv_device_voltage = findViewById(R.id.tv_device_voltage);//设备电压
        tv_problem_detail = findViewById(R.id.tv_problem_detail);//详细描述
        tv_emergency = findViewById(R.id.tv_emergency);//是否后备电源
        et_wxfafygs = findViewById(R.id.et_wxfafygs);//维修方案预估工时
        et_fix_info = findViewById(R.id.et_fix_info);//维修内容描述
        linear_problem = findViewById(R.id.linear_problem);
        photoView_problem = findViewById(R.id.selectMultiPhotoView_problem);
        photoView_pre = findViewById(R.id.selectMultiPhotoView_pre);
        btn_fix = findViewById(R.id.btn_fix);
        btn_cancel = findViewById(R.id.btn_cancel);
        view_problem_type = findViewById(R.id.view_problem_type);
        // The same instance launches the picker and decodes its result in onActivityResult, so
        // both calls must go through this object.
        selectMediaUtil = new SelectMediaUtil();
    }

    @Override
    public void initData() {
        // The listener fills the read-only fields once TaskInfo returns the task for task_id.
        TaskInfo.init(getActivity(), task_id).setOnGetDataListener(new TaskInfo.OnGetDataListener() {
            @Override
            public void getData(TaskInfoBean taskInfoBean) {
                tv_name.setText("" + taskInfoBean.getUser_name());
                tv_phone.setText("" + taskInfoBean.getUser_phone());
                tv_address.setText("" + taskInfoBean.getTask_address());
                tv_place.setText("" + taskInfoBean.getTask_address_detail());
                tv_main_device.setText(""+taskInfoBean.getTask_device_main_name());
                tv_device.setText("" + taskInfoBean.getTask_device_name());
                List<String> taskGzNames = taskInfoBean.getTask_gz_name();
                // size drives both the label loop and whether the fault section is hidden.
                int size = Utils.getListSize(taskGzNames);
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        GuZhang mLableView;
                        // The first label is built with false as its flag, every later one with
                        // true.
                        if (i == 0) {
                            mLableView = new GuZhang(getContext(), "" + taskGzNames.get(i), false);
                        } else {
                            mLableView = new GuZhang(getContext(), "" + taskGzNames.get(i), true);
                        }
                        linear_problem.addView(mLableView);
                    }
                } else {
                    // With no fault names, the divider, caption and container are all hidden so no
                    // empty section shows.
                    view_problem_type.setVisibility(View.GONE);
                    tv_problem_type.setVisibility(View.GONE);
                    linear_problem.setVisibility(View.GONE);
                }
                tv_device_voltage.setText("" + taskInfoBean.getTask_voltage());
                tv_problem_detail.setText("" + taskInfoBean.getTask_content());
                String bDianYuan = taskInfoBean.getTask_is_need_bd();
                // Only the exact string "1" shows 是; any other value shows 否.
                if(bDianYuan.equals("1")){
                    bDianYuan="是";
                }else{
                    bDianYuan="否";
                }
                tv_emergency.setText(""+bDianYuan);
                // This view shows the task's existing images for display only and is separate from
                // photoView_pre, which holds the photos to upload.
                photoView_problem.setImageAdressOnlyShow(taskInfoBean.getTask_imgs());
            }
        });
        // Selecting in photoView_pre opens a dialog that offers either camera capture or gallery
        // picking.
        photoView_pre.setOnSelectListener(new SelectMultiPhotoView.OnSelectListener() {
            @Override
            public void onSelect() {
                SubmitForReviewDialog.show(getActivity()).setOnTakePhotoListener(new SubmitForReviewDialog.OnTakePhotoListener() {
                    @Override
                    public void onTakePhoto() {
                        QuickCapture.start(getContext(), false);
                        QuickCapture.setOnGetImgListener(new QuickCapture.OnGetImgListener() {
                            @Override
                            public void onGetImg(Bitmap bitmap, File file) {
                                // A captured photo updates imagePath as well as the view, which
                                // satisfies the check in fix().
                                imagePath = file.getAbsolutePath();
                                photoView_pre.setImagePath(imagePath);
                            }
                        });
                    }
                }).setOnSelectListener(new SubmitForReviewDialog.OnSelectListener() {
                    @Override
                    public void onSelect() {
                        // Gallery picking needs storage permission; the picker opens only on
                        // success and its result arrives in onActivityResult.
                        final PermissionRequest permissionRequest = PermissionRequest.init(getContext());
                        permissionRequest.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                selectMediaUtil.select(FrgTdYidaoda.this, SelectMediaUtil.SelectType.image);
                            }
                        });
                        permissionRequest.requestStorage();
                    }
                });
            }
        });

        btn_fix.setOnClickListener(new View.OnClickListener() {// 处理
            @Override
            public void onClick(View v) {
                // A fresh token is fetched on every press, and location starts only after the
                // token and location permission are in hand, so fix() runs with a token set.
                GetToken.init(getActivity()).setOnGetDataListener(new GetToken.OnGetDataListener() {
                    @Override
                    public void getData(String token_str) {
                        token = token_str;
                        PermissionRequest permissionRequest = PermissionRequest.init(getContext());
                        permissionRequest.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                // locationService is assigned in onStart, before any click can
                                // reach this line.
                                locationService.start();
                            }
                        });
                        permissionRequest.requestLoc();
                    }
                });
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike fix(), this path does not require either field to be non-empty.
                String wxfafygs = et_wxfafygs.getText().toString().trim();
                String fixInfo = et_fix_info.getText().toString().trim();
                // Sends state code 4 with empty image and location strings and no upload.
                ChangeRepairState.init(getActivity(), task_id, 4, "", wxfafygs, fixInfo, "", "", "", "", "")
                        .setOnGetDataListener(new ChangeRepairState.OnGetDataListener() {
                            @Override
                            public void getData() {
                                // Notifies handlers registered under "FrgQiangxiuduiMianban" with
                                // code 18 before this screen closes.
                                Frame.HANDLERS.sentAll("FrgQiangxiuduiMianban",18,"");
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * Snapshot of photoView_pre's photos taken in fix(); uploadImg indexes into it from the end.
     */
    private List<PhotoViewBean> imgPhotoList = new ArrayList<>();
    /**
     * Index of the next photo to upload plus one; it counts down to -1 across the callback chain.
     */
    private int leftImgNum = 0;
    /**
     * Accumulates the uploaded addresses and is reset in fix() so a retry does not keep addresses
     * from a failed run.
     */
    private String uploadImgStrs = "";
    /**
     * True while an upload chain runs; cleared on an upload failure or in finshUpLoad.
     */
    private boolean uploading = false;
    private LocationService locationService;
    /**
     * Registered in onStart and unregistered in onStop, so fixes only arrive while the fragment is
     * started.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only a GPS, network or offline fix is used; for any other result the service keeps
            // running, so fix() waits for a later callback.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                // String concatenation turns a null address part into the text "null" rather than
                // an empty string.
                province = "" + location.getProvince();
                city = "" + location.getCity();
                area = "" + location.getDistrict();
                longitude = "" + location.getLongitude();
                latitude = "" + location.getLatitude();
                // Stopping first means later callbacks cannot call fix() again; a new press of
                // btn_fix restarts the service.
                locationService.stop();
                fix();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            super.onConnectHotSpotMessage(connectWifiMac, hotSpotState);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String message) {
            super.onLocDiagnosticMessage(locType, diagnosticType, message);
            // Builds one message from the location type and diagnostic code and always toasts it;
            // an unmatched combination toasts only the prefix.
            StringBuffer sb = new StringBuffer(256);
            sb.append("诊断结果: ");
            if (locType == BDLocation.TypeNetWorkLocation) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                    sb.append("\n" + message);
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                    sb.append("\n" + message);
                }
            } else if (locType == BDLocation.TypeOffLineLocationFail) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态");
                    sb.append("\n" + message);
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + message);
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    sb.append(message);
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    sb.append("\n" + message);
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    sb.append("\n" + message);
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + message);
                }
            } else if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                    sb.append("\n" + message);
                }
            }
            showToast(sb.toString());
        }
    };
    /**
     * Filled by mListener and read by finshUpLoad; they stay empty if no fix has arrived.
     */
    String province = "";
    String city = "";
    String area = "";
    String longitude = "";
    String latitude = "";

    private void fix() {
        // A second trigger while the upload chain is running returns here without side effects.
        if (uploading) {
            return;
        }
        // These checks run only after a location fix, and the service is already stopped, so after
        // a failed check the user must press btn_fix again.
        if (TextUtils.isEmpty(imagePath)) {
            showToast("请上传维修前图片");
            return;
        }
        final String wxfafygs = et_wxfafygs.getText().toString().trim();
        final String fixInfo = et_fix_info.getText().toString().trim();
        if (TextUtils.isEmpty(fixInfo)) {
            showToast("请填写维修信息");
            return;
        }
        // leftImgNum starts at the list size because uploadImg decrements before indexing.
        imgPhotoList = photoView_pre.getImgPathList();
        leftImgNum = Utils.getListSize(imgPhotoList);
        uploadImgStrs = "";
        uploading = true;
        uploadImg(wxfafygs, fixInfo);
    }

    // 从最后一张开始逐张上传，地址依次拼到前面，用逗号分隔
    private void uploadImg(final String wxfafygs, final String fixInfo) {
        leftImgNum--;
        // With photos A, B, C at indices 0 to 2, leftImgNum starts at 3. The first pass uploads C
        // and gives ",C"; the next uploads B and gives ",B,C". At index 0, A is added without a
        // comma, giving "A,B,C". The following call drops to -1 and submits, so the addresses end
        // up in list order.
        if (leftImgNum >= 0) {
            PhotoViewBean imgPhotoBean = imgPhotoList.get(leftImgNum);
            File file = new File(imgPhotoBean.getImagePath());
            QiniuUpload.init(token, file).setOnUploadListener(new QiniuUpload.OnUploadListener() {
                @Override
                public void onUpload(boolean b, ResponseInfo responseInfo, JSONObject response) {
                    if (b) {
                        // The comma is omitted only for index 0, the last upload, so the joined
                        // string never starts with a comma.
                        if (leftImgNum == 0) {
                            uploadImgStrs = response.optString("domain") + response.optString("key") + uploadImgStrs;
                        } else {
                            uploadImgStrs = "," + response.optString("domain") + response.optString("key") + uploadImgStrs;
                        }
                        uploadImg(wxfafygs, fixInfo);
                    } else {
                        // A failed upload ends the chain and clears the flag. Nothing is
                        // submitted, and the next fix() starts again from the last photo with an
                        // empty string.
                        showToast("" + responseInfo.error);
                        uploading = false;
                    }
                }
            });
        } else {
            // Reached after index 0 succeeds, or on the first call if the list is empty, in which
            // case uploadImgStrs stays empty.
            finshUpLoad(wxfafygs, fixInfo);
        }
    }

    private void finshUpLoad(String wxfafygs, String fixInfo) {
        uploading = false;
        // State code 5 carries the comma-joined addresses, the estimate, the description and the
        // location strings from mListener.
        ChangeRepairState.init(getActivity(), task_id, 5, uploadImgStrs, wxfafygs, fixInfo, province, city, area, "" + longitude, "" + latitude)
                .setOnGetDataListener(new ChangeRepairState.OnGetDataListener() {
                    @Override
                    public void getData() {
                        Frame.HANDLERS.sentAll("FrgQiangxiuduiMianban",18,"");
                        // On success the repair screen opens in a TitleAct with the same task_id,
                        // and this screen closes.
                        Helper.startActivity(getContext(), FrgTdWeixiuzhong.class, TitleAct.class, "task_id", task_id);
                        finish();
                    }
                });
    }
    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // Sets the header title and makes its back control return from the activity.
        headLayout.setTitle("已到达");
        headLayout.goBack(getActivity());
    }

    @Override
    public void onStop() {
        // Unregistering and stopping here means no location callback can reach fix() while the
        // fragment is stopped.
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The location service is the application-wide instance, fetched in each onStart because
        // onStop detaches the listener.
        locationService = ((MyApplication) getActivity().getApplication()).locationService;
        locationService.registerListener(mListener);
        // A missing "from" extra reads as 0. Values other than 0 and 1 neither set options nor
        // start the service.
        int type = getActivity().getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            // Starting here needs no button press, so the first usable fix calls fix() directly,
            // without a token being fetched first.
            locationService.start();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result that is not the picker's, returns no path and changes
        // nothing.
        String path = selectMediaUtil.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: imagePath="+path );
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A picked image replaces imagePath, so the non-empty check in fix() passes for gallery
        // photos as well as captured ones.
        imagePath = path;
        photoView_pre.setImagePath(imagePath);
    }
}
