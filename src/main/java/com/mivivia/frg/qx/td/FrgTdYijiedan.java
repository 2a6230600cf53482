/*
 * Shows a task the repair worker has accepted and lets them set off to it. Each onStart registers
 * a listener on the application's shared LocationService and starts it, at once when the intent's
 * "from" extra is 1 and in any case after the location permission succeeds. The first usable fix
 * is stored, stops the service and calls initDetail. initDetail loads the task, fills the views,
 * then asks GetMapInfo for a route estimate from the fix to the task, and only then wires the
 * arrival-time picker and the go button. go() submits the position, the chosen arrival time and
 * the estimates, then notifies a panel handler, opens FrgTdYichufa and closes this screen.
 */
package com.mivivia.frg.qx.td;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.zenrilin.Frame;
import com.zenrilin.Helper;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.base.TitleAct;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.WarpLinearLayout;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.mivivia.F;
import com.mivivia.MyApplication;
import com.mivivia.R;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.frg.qx.yh.loc.service.LocationService;
import com.mivivia.function.PermissionRequest;
import com.mivivia.function.qx.td.GetMapInfo;
import com.mivivia.function.qx.td.RepairUserGo;
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FrgTdYijiedan extends BaseFragment {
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
    private TextView tv_fix_distance;
    private TextView tv_fix_time;
    private TextView tv_fix_arrive_time;
    private WarpLinearLayout linear_problem;
    private SelectMultiPhotoView photoView_problem;
    private Button btn_go;
    private View view_problem_type;
    /**
     * Read from the hosting activity's intent in create and used for both the task lookup and the
     * go request.
     */
    private String task_id;
    /**
     * Built once in initData; it is opened from tv_fix_arrive_time and writes arrive_at when a
     * time is confirmed.
     */
    private TimePickerView pvTime;
    /**
     * Stays 0.00 until onReceiveLocation stores a usable fix; initDetail runs only after that, so
     * the route origin and go() use the fix.
     */
    private double fix_latitude = 0.00;
    private double fix_longtitude = 0.00;
    /**
     * Chosen arrival time in whole seconds since the epoch; 0 means nothing was chosen, which the
     * go button's handler rejects.
     */
    private long arrive_at = 0;
    /**
     * Set from the route estimate as decimal strings, e.g. 1500 metres becomes "1500", and sent
     * unchanged by go().
     */
    private String estimate_distance;
    private String estimate_time;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_td_yijiedan);
        task_id=getActivity().getIntent().getStringExtra("task_id");
    }

    @Override
    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_main_device = (TextView) findViewById(R.id.tv_main_device);
        tv_device = (TextView) findViewById(R.id.tv_device);
        tv_problem_type = (TextView) findViewById(R.id.tv_problem_type);
        tv_device_voltage = (TextView) findViewById(R.id.tv_device_voltage);
        tv_problem_detail = (TextView) findViewById(R.id.tv_problem_detail);
        tv_emergency = (TextView) findViewById(R.id.tv_emergency);
        tv_fix_distance = (TextView) findViewById(R.id.tv_fix_distance);
        tv_fix_time = (TextView) findViewById(R.id.tv_fix_time);
        tv_fix_arrive_time = (TextView) findViewById(R.id.tv_fix_arrive_time);
        linear_problem = (WarpLinearLayout) findViewById(R.id.linear_problem);
        photoView_problem = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_problem);
        btn_go = (Button) findViewById(R.id.btn_go);
        view_problem_type = findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {
        // Only the picker is prepared here; the task itself is loaded from the location callback,
        // so details appear only after a fix.
        initTimePicker();
    }

    private void initDetail(){
        // Task details arrive asynchronously; every view update below runs inside this callback.
        TaskInfo.init(getActivity(), task_id).setOnGetDataListener(new TaskInfo.OnGetDataListener() {
            @Override
            public void getData(TaskInfoBean bean) {
                // Each value is concatenated onto "" so non-string results become text, and a null
                // result shows as "null".
                tv_name.setText(""+bean.getUser_name());
                tv_phone.setText(""+bean.getUser_phone());
                tv_address.setText(""+bean.getTask_address());
                tv_place.setText(""+bean.getTask_address_detail());
                tv_main_device.setText(""+bean.getTask_device_main_name());
                tv_device.setText(""+bean.getTask_device_name());
                // Clears chips from an earlier load, since a later onStart can bring a new fix and
                // call initDetail again.
                linear_problem.removeAllViews();
                List<String> gzList=bean.getTask_gz_name();
                int listSize=Utils.getListSize(gzList);
                if(listSize>0){
                    for(int si=0;si<listSize;si++){
                        GuZhang guZhang;
                        // The first chip is built with false and each later chip with true; with
                        // no names, the type label, view_problem_type and the chip container are
                        // hidden instead.
                        if(si==0){
                           guZhang=new GuZhang(getContext(),""+gzList.get(si),false);
                        }else {
                            guZhang=new GuZhang(getContext(),""+gzList.get(si),true);
                        }
                        linear_problem.addView(guZhang);
                    }
                }else{
                    view_problem_type.setVisibility(View.GONE);
                    tv_problem_type.setVisibility(View.GONE);
                    linear_problem.setVisibility(View.GONE);
                }

                tv_device_voltage.setText(""+bean.getTask_voltage());
                tv_problem_detail.setText(""+bean.getTask_content());
                // Only the string "1" shows 是. Any other value, null included, shows 否.
                String is_need_bd="1".equals(bean.getTask_is_need_bd())?"是":"否";
                tv_emergency.setText(""+is_need_bd);
                photoView_problem.setImageAdressOnlyShow(bean.getTask_imgs());

                // Origin and destination are sent as "latitude,longitude" strings, e.g. a fix of
                // 30.5 and 114.3 gives "30.5,114.3".
                String from_lat_lng=fix_latitude+","+fix_longtitude;
                String to_lat_lng=bean.getTask_latitude()+","+bean.getTask_longitude();
                GetMapInfo.init(getActivity(),from_lat_lng,to_lat_lng).setOnGetDataListener(new GetMapInfo.OnGetDataListener() {
                    @Override
                    public void getData(long distance_int,long duration_int) {
                        estimate_distance= distance_int+"";
                        estimate_time=duration_int+"";
                        // Distances under 1000 show as metres; 1500 becomes 1.5, passed to
                        // F.baoLiuLiangWeiXiaoShu and shown with 公里.
                        if(distance_int<1000){
                            tv_fix_distance.setText(distance_int+"米");
                        }else{
                            tv_fix_distance.setText(F.baoLiuLiangWeiXiaoShu((double) distance_int/1000)+"公里");
                        }

                        // Durations under 60 show as seconds; 150 gives Math.floor(2.5) = 2.0, and
                        // because it is a double the text reads "2.0分钟".
                        if(duration_int<60){
                            tv_fix_time.setText(duration_int+"秒");
                        }else{
                            tv_fix_time.setText(Math.floor((double) duration_int/60)+"分钟");
                        }

                        // Both click handlers are attached only once the route estimate arrives,
                        // so estimate_distance and estimate_time are set before go() can send
                        // them.
                        tv_fix_arrive_time.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.show(v);
                            }
                        });
                        btn_go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(arrive_at==0){
                                    showToast("请选择预计到达时间");
                                    return;
                                }
                                go();
                            }
                        });
                    }
                });
            }
        });
    }

    private void go(){
        // Longitude is passed before latitude here, the reverse of the "lat,lng" order used for
        // the route request.
        RepairUserGo.init(getActivity(),task_id,""+fix_longtitude,""+fix_latitude,arrive_at,estimate_distance,estimate_time).setOnGetDataListener(new RepairUserGo.OnGetDataListener() {
            @Override
            public void getData() {
                // On success, message 18 goes to the handlers registered under
                // "FrgQiangxiuduiMianban", then the departed-task screen opens with the same
                // task_id and this one finishes.
                Frame.HANDLERS.sentAll("FrgQiangxiuduiMianban", 18,"");
               Helper.startActivity(getContext(), FrgTdYichufa.class, TitleAct.class,"task_id",task_id);
               finish();
            }
        });
    }

    private LocationService locationService;
    /**
     * Registered on the shared service in onStart and removed in onStop.
     */
    private BDAbstractLocationListener mListener= new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or any result that is not a GPS, network or offline fix is ignored,
            // and the service keeps running until a usable fix arrives.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                fix_latitude = location.getLatitude();
                fix_longtitude = location.getLongitude();
                // Stopping here gives one load per start, since no further fixes arrive until
                // onStart starts the service again.
                locationService.stop();
                initDetail();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            super.onConnectHotSpotMessage(s, i);
        }

        // Builds text from the location type and diagnostic code and always shows a toast, even
        // when no branch matches and only the "诊断结果: " prefix remains.
        @Override
        public void onLocDiagnosticMessage(int i, int i2, String s) {
            super.onLocDiagnosticMessage(i, i2, s);
            StringBuffer sb = new StringBuffer(256);
            sb.append("诊断结果: ");
            if (i == BDLocation.TypeNetWorkLocation){
                if (i2 == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                    sb.append("\n" + s);
                } else if (i2 == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                    sb.append("\n" + s);
                }
            } else if (i == BDLocation.TypeOffLineLocationFail) {
                if (i2 == 3) {
                    sb.append("定位失败，请您检查您的网络状态");
                    sb.append("\n" + s);
                }
            } else if (i == BDLocation.TypeCriteriaException) {
                if (i2 == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + s);
                } else if (i2 == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    // Unlike the other branches, this one appends the message without a preceding
                    // line break.
                    sb.append( s);
                } else if (i2 == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    sb.append("\n" + s);
                } else if (i2 == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    sb.append("\n" + s);
                } else if (i2 == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + s);
                }
            } else if (i == BDLocation.TypeServerError){
                if (i2 == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                    sb.append("\n" + s);
                }
            }
            showToast(sb.toString());
        }
    };

    @Override
    public void onStop() {
        // Undoes onStart's registration and stops location while the fragment is not visible;
        // onStart registers and starts it again.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = ((MyApplication) getActivity().getApplication()).locationService;
//获取locationservice实例
        locationService.registerListener(mListener);
//注册监听
        int type = getActivity().getIntent().getIntExtra("from", 0);
        // With "from" 0 only the default client option is applied and starting waits for the
        // permission callback; with 1 the service starts at once; other values take neither
        // branch.
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.start();
        }

        //动态申请权限
        PermissionRequest mPermissionRequest= PermissionRequest.init(getContext());
        mPermissionRequest.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
            @Override
            public void onSuccess() {
                locationService.start();
            }
        });
        // Asks for location permission on every start; success starts the service, a second time
        // if "from" was 1.
        mPermissionRequest.requestLoc();
    }

    /*
    预期到达时间
     */
    private void initTimePicker() {
        //时间选择器
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_fix_arrive_time.setText(""+getTime(date));
                // Milliseconds are divided down to whole seconds, e.g. 90,500 ms gives 90; the
                // remainder is dropped.
                arrive_at=date.getTime()/1000;
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();


        // The dialog exists only in dialog mode; it is then laid out full width at the bottom,
        // with a slide animation and a 0.3 dim behind it.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }

    }
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Formats to the minute in the default time zone; seconds are not shown.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // Title 已接单, with back navigation bound to the host activity.
        headLayout.setTitle("已接单");
        headLayout.goBack(getActivity());
    }
}
