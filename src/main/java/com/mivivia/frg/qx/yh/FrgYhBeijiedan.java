/*
 * Displays a repair task that a repair user has taken on, with a map route between the task site
 * and that user. create reads the task id and state from the launching Activity's intent, initView
 * binds the views and sets up the map and route search, and initData, which uses the fields
 * initView sets, wires the buttons and requests the task details. The details callback fills the
 * page and starts a driving search; onGetDrivingRouteResult then draws the first route found. The
 * pause, resume and destroy callbacks are passed on to the map view.
 */
package com.mivivia.frg.qx.yh;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.zenrilin.view.WarpLinearLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.main.IndexBean;
import com.mivivia.bean.yh.TaskInfoBean;
import com.mivivia.frg.qx.yh.loc.search.overlayutil.DrivingRouteOverlay;
import com.mivivia.frg.qx.yh.loc.search.overlayutil.OverlayManager;
import com.mivivia.function.main.Index;
import com.mivivia.function.qx.yh.TaskCancel;
import com.mivivia.function.qx.yh.TaskInfo;
import com.mivivia.view.GuZhang;

import java.util.List;

/**
 * Serves as its own map-click listener and route-plan result listener; only the driving callback
 * does work, because a driving search is the only one this class starts.
 */
public class FrgYhBeijiedan extends BaseFragment implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
    private TextView tv_wxfafygs, tv_address, tv_place, tv_time, tv_name, tv_phone, tv_main_device, tv_device, tv_device_voltage, tv_emergency, tv_problem_detail, tv_builder, tv_fix_info, tv_title, tv_problem_type;
    private LinearLayout linear_lxkf, linear_lxbxy, linear_qxdd, linear_fix_info;
    private WarpLinearLayout linear_problem;
    private View view_problem_type;
    private SelectMultiPhotoView photoView_weixiu, photoView_problem;
    /**
     * Task key passed to TaskInfo and TaskCancel; it comes from the intent extra "task_id", which
     * Android returns as null when the extra is absent.
     */
    private String task_id;
    /**
     * Chooses the title and which arrival time initData shows.
     */
    private int state;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_yh_beijiedan);
        task_id = getActivity().getIntent().getStringExtra("task_id");
        // Defaults to 1 when the extra is missing, so the page then shows the same title and time
        // line as an accepted order.
        state = getActivity().getIntent().getIntExtra("state", 1);//1、2：已被接单，3：已到达，5：维修中
    }

    //以下是地图
    int nodeIndex = -1; // 节点索引
    /**
     * First route line of the latest successful driving search; set to null before each new
     * search.
     */
    RouteLine route = null;
    /**
     * Overlay most recently added to the map by onGetDrivingRouteResult.
     */
    OverlayManager routeOverlay = null;
    private MapView mMapView = null;    // 地图View
    private BaiduMap mBaidumap = null;
    // 路线规划
    RoutePlanSearch mSearch = null;    // 搜索模块
    /**
     * Full result of the latest driving search without error.
     */
    DrivingRouteResult nowResultdrive = null;
    /**
     * Set to 1 right after the driving search is issued.
     */
    int nowSearchType = -1;//搜索类型  1、驾车

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaidumap = mMapView.getMap();
        // 地图点击事件处理
        mBaidumap.setOnMapClickListener(this);
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // The listener is registered here, before initData issues any search, so every route
        // result is delivered to this fragment.
        mSearch.setOnGetRoutePlanResultListener(this);
        //设置Map状态
        mMapView.showZoomControls(false);//隐藏缩放

        tv_wxfafygs = (TextView) findViewById(R.id.tv_wxfafygs);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_fix_info = (TextView) findViewById(R.id.tv_fix_info);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_builder = (TextView) findViewById(R.id.tv_builder);
        tv_main_device = (TextView) findViewById(R.id.tv_main_device);
        tv_device = (TextView) findViewById(R.id.tv_device);
        tv_problem_type = (TextView) findViewById(R.id.tv_problem_type);
        tv_device_voltage = (TextView) findViewById(R.id.tv_device_voltage);
        tv_problem_detail = (TextView) findViewById(R.id.tv_problem_detail);
        tv_emergency = (TextView) findViewById(R.id.tv_emergency);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_place = (TextView) findViewById(R.id.tv_place);
        linear_lxkf = (LinearLayout) findViewById(R.id.linear_lxkf);
        linear_lxbxy = (LinearLayout) findViewById(R.id.linear_lxbxy);
        linear_qxdd = (LinearLayout) findViewById(R.id.linear_qxdd);
        linear_fix_info = (LinearLayout) findViewById(R.id.linear_fix_info);
        linear_problem = (WarpLinearLayout) findViewById(R.id.linear_problem);
        photoView_weixiu = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_weixiu);
        photoView_problem = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_problem);
        view_problem_type = findViewById(R.id.view_problem_type);
    }

    @Override
    public void initData() {
        // Each tap fetches index data again and dials the contact number it carries.
        linear_lxkf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Index.init(getActivity())
                        .setOnGetDataListener(new Index.OnGetDataListener() {
                            @Override
                            public void getData(IndexBean dataBean) {
                                F.callPhone02(getActivity(), dataBean.getContact());
                            }
                        });
            }
        });
        // Once TaskCancel reports success, message code 18 is sent to the handlers registered as
        // "FrgWodeBaoxiu" and this page closes.
        linear_qxdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskCancel.init(getActivity(), task_id).setOnGetDataListener(new TaskCancel.OnGetDataListener() {
                    @Override
                    public void getData() {
                        //通知报修列表页面刷新,关闭当前页
                        Frame.HANDLERS.sentAll("FrgWodeBaoxiu", 18, "");
                        finish();
                    }
                });
            }
        });
        // Everything below runs inside the details callback, so the page stays at its layout
        // defaults until the data arrives.
        TaskInfo.init(getActivity(), task_id)
                .setOnGetDataListener(new TaskInfo.OnGetDataListener() {
                    @Override
                    public void getData(final TaskInfoBean dataBean) {
                        // The call button for the repair user is wired only here, after the
                        // details arrive, because it needs the phone number from dataBean.
                        linear_lxbxy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                F.callPhone02(getActivity(), dataBean.getRepair_user_phone());
                            }
                        });
                        // States 1 and 2 show the expected arrival time, while 3 and 5 show the
                        // real arrival time; any other value leaves the title and time line as the
                        // layout defines them.
                        if (state == 1 || state == 2) {
                            tv_title.setText("已被接单");
                            tv_time.setText("预计到达：" + dataBean.getArrive_time());
                        } else if (state == 3) {
                            tv_title.setText("已达到");
                            tv_time.setText("到达时间：" + dataBean.getArrive_time_real());
                        } else if (state == 5) {
                            tv_title.setText("维修中");
                            tv_time.setText("到达时间：" + dataBean.getArrive_time_real());
                        }
                        // The repair-start section depends only on the start images: with no
                        // images, the whole section is hidden even when start content exists.
                        if (Utils.getListSize(dataBean.getRepair_start_imgs()) > 0) {
                            tv_fix_info.setText("" + dataBean.getRepair_start_content());
                            photoView_weixiu.setImageAdressOnlyShow(dataBean.getRepair_start_imgs());
                        } else {
                            linear_fix_info.setVisibility(View.GONE);
                        }
                        // Prefixing with an empty string converts each value, null included, to
                        // its String form before setText.
                        tv_name.setText("" + dataBean.getRepair_user_name());
                        tv_phone.setText("" + dataBean.getRepair_user_phone());
                        tv_builder.setText("" + dataBean.getRepair_name());
                        tv_main_device.setText("" + dataBean.getTask_device_main_name());
                        tv_device.setText("" + dataBean.getTask_device_name());
                        List<String> task_gz_name = dataBean.getTask_gz_name();
                        int sizeProblemType = Utils.getListSize(task_gz_name);
                        if (sizeProblemType > 0) {
                            // Tags are appended to linear_problem. Only the first is built with
                            // false and every later one with true; with two names the result is
                            // (name0, false), (name1, true).
                            for (int i = 0; i < sizeProblemType; i++) {
                                GuZhang guZhang = null;
                                if (i == 0) {
                                    guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), false);
                                } else {
                                    guZhang = new GuZhang(getContext(), "" + task_gz_name.get(i), true);
                                }
                                linear_problem.addView(guZhang);
                            }
                        } else {
                            // With no fault names, the divider, the label and the tag container
                            // are all hidden.
                            view_problem_type.setVisibility(View.GONE);
                            tv_problem_type.setVisibility(View.GONE);
                            linear_problem.setVisibility(View.GONE);
                        }
                        tv_device_voltage.setText("" + dataBean.getTask_voltage());
                        tv_wxfafygs.setText("" + dataBean.getCost());
                        tv_problem_detail.setText("" + dataBean.getTask_content());
                        String str_is_need_bd;
                        // A null flag shows "否". Any value other than "1", including an
                        // empty string, shows "否".
                        if ("1".equals(dataBean.getTask_is_need_bd())) {
                            str_is_need_bd = "是";
                        } else {
                            str_is_need_bd = "否";
                        }
                        tv_emergency.setText("" + str_is_need_bd);
                        photoView_problem.setImageAdressOnlyShow(dataBean.getTask_imgs());
                        tv_address.setText("" + dataBean.getTask_address());
                        tv_place.setText("" + dataBean.getTask_address_detail());
                        // The old route and every map overlay are dropped before the new search,
                        // so a stale path does not stay on screen.
                        route = null;
                        mBaidumap.clear();
                        // 设置起终点信息
                        PlanNode stNode = PlanNode.withLocation(new LatLng(Utils.toDouble(dataBean.getTask_latitude()), Utils.toDouble(dataBean.getTask_longitude())));
                        PlanNode enNode = PlanNode.withLocation(new LatLng(Utils.toDouble(dataBean.getRepair_user_latitude()), Utils.toDouble(dataBean.getRepair_user_longitude())));
                        // The search is asynchronous, and its result arrives in
                        // onGetDrivingRouteResult.
                        mSearch.drivingSearch((new DrivingRoutePlanOption())
                                .from(stNode)
                                .to(enNode));
                        nowSearchType = 1;
                    }
                });
    }

    @Override
    public void setHeadLayout(HeadLayout includeHeadLayout) {
        super.setHeadLayout(includeHeadLayout);
        includeHeadLayout.setBackgroundResource(R.color.transparent);
        includeHeadLayout.goBack(getActivity());
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Outcomes: null result gives a toast and returns; an ambiguous address gives a toast and
        // returns; any other error gives a toast and draws nothing; no error draws the first
        // route, or logs and returns when the list is empty.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            nodeIndex = -1;
            nowResultdrive = result;
            // Only the first route line is stored and drawn, even when several are returned.
            if (result.getRouteLines().size() > 0) {
                route = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
                routeOverlay = overlay;
                // The overlay also becomes the marker-click listener, so marker taps go to the
                // route that is currently drawn.
                mBaidumap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                // Adjusts the map view so the whole drawn route is on screen.
                overlay.zoomToSpan();
            } else {
                Log.d("route result", "结果数<0");
                return;
            }

        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the map closes any info window that is open.
        mBaidumap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returns false for every POI tap and does nothing else.
        return false;
    }


    // 定制RouteOverly
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        /**
         * Draws onto the given map, the same one that onGetDrivingRouteResult passes in.
         */
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // Supplies null instead of a bitmap for the start marker.
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            // Supplies null instead of a bitmap for the terminal marker.
            return null;
        }
    }

    @Override
    public void onPause() {
        // Pauses the map view before the fragment's own pause.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the map view before the fragment's own resume.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The search module is released before the map view; the null check covers the case where
        // initView never created it.
        if (mSearch != null) {
            mSearch.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
