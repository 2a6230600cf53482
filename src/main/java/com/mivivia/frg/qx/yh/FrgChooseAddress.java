/*
 * Lets the user pick an address on a Baidu map and send it to other screens. A LocationClient
 * reports the device position about once a second. The first fix centres and zooms the map, and
 * every fix moves the my-location marker. Whenever the map stops moving, its centre is
 * reverse-geocoded with a 1000 m radius, and the returned POIs refill dataList, which backs the
 * RecyclerView adapter. Tapping a row selects it and copies its address into the editable field.
 * The finish button sends the selected LocationBean through Frame.HANDLERS and closes the page,
 * and onDestroy releases the map view, location client and geocoder.
 */
package com.mivivia.frg.qx.yh;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.mivivia.R;
import com.mivivia.frg.qx.yh.loc.LocationAdapter;
import com.mivivia.frg.qx.yh.loc.LocationBean;

import java.util.ArrayList;
import java.util.List;

public class FrgChooseAddress extends BaseFragment {
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private RecyclerView mRecyclerView;
    private EditText et_adress;
    private Button btn_finish;


    /**
     * Package-private flag that lets only the first location fix recentre the map. Without it,
     * each per-second fix would pull the map back and undo the user's panning.
     */
    boolean isFirstLocate = true;
    private LocationClient mLocationClient;
    private LocationAdapter mLocationAdapter;
    private BitmapDescriptor mCurrentMarker;
    private GeoCoder geoCoder;
    private LatLng latLng;
    /**
     * The row the user last tapped. It stays null until a row is chosen, and the finish button
     * refuses to proceed while it is null. It is not reset when a new search refills dataList, so
     * an earlier choice survives a map move.
     */
    private LocationBean selectLocationBean;

    private List<LocationBean> tempList;

    /**
     * Created once and never reassigned. This instance is handed to the adapter in
     * initRecycleView, and the geocoder callback refills it in place with clear and add.
     */
    private List<LocationBean> dataList = new ArrayList<>();


    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_choose_address);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.act_recycleview);
        et_adress = (EditText) findViewById(R.id.et_adress);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Turns on the map's my-location layer, which setMyLocationData in the location listener
        // later feeds.
        mBaiduMap.setMyLocationEnabled(true);


    }

    @Override
    public void initData() {
        //定位初始化
        mLocationClient = new LocationClient(getContext()); //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开gps
        option.setCoorType("bd09ll");//设置坐标系类型，百度经纬度坐标系是bd09ll
        option.setScanSpan(1000);//一秒更新一次
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位
        option.setIsNeedLocationDescribe(true);//需要地址描述信息，比如 北京天安门附近
        option.setIsNeedLocationPoiList(true);//需要周围poi信息
        option.setIsNeedAddress(true);
        option.setAddrType("all");//如果需要类似abc街道那部分，必须设置addrType为all，否则只包含省市区信息
        mLocationClient.setLocOption(option);//配置定位参数
        MyLocationListener1 myLocationListener = new MyLocationListener1();//配置监听，监听定位的变化
        mLocationClient.registerLocationListener(myLocationListener);
        // start comes after the options are set and the listener is registered, so the first fixes
        // already use these settings and reach the listener.
        mLocationClient.start();//开始定位
        //开始监听中心点的变化

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //拿到当前的中心经纬度值
                latLng = mapStatus.target;
                Log.e("TAG", "onMapStatusChangeFinish: " + latLng.latitude);
                // Each finished pan or zoom starts a new reverse-geocode of the new centre. The
                // results arrive later in the listener field, not as a return value.
                searchNearBy(latLng);
            }
        });
        initRecycleView();

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping finish before choosing a row only shows a toast and keeps the page open.
                if (selectLocationBean==null){
                    showToast("请选择选择地址");
                    return;
                }
                // Sends the selected bean with code 17 to the handlers named in the
                // comma-separated string, then finish closes this page. The log lines only echo
                // fields of the bean.
                Frame.HANDLERS.sentAll("FrgYhQiangxiu,FrgFjjlxl,FrgYfxsy", 17,
                        selectLocationBean);
                Log.e("选择地址的经纬度：", "" + selectLocationBean.getLongitude() +","+selectLocationBean.getLatitude());
                Log.e("选择地址的province：", "" + selectLocationBean.getProvince());
                Log.e("选择地址的city：", "" + selectLocationBean.getCity());
                Log.e("选择地址的district：", "" + selectLocationBean.getDistrict());
                finish();
            }
        });

    }

    //搜索周边位置

    public void searchNearBy(LatLng pt) {

        //创建地理编码检索实例

        if (geoCoder == null) {
            // The geocoder is created lazily on the first search and reused afterwards. Its result
            // listener is attached only once, so every search reports to the same callback.
            // onDestroy destroys it and sets it back to null.
            geoCoder = GeoCoder.newInstance();

            geoCoder.setOnGetGeoCodeResultListener(listener);
        }

        //发起检索

        geoCoder.reverseGeoCode((new ReverseGeoCodeOption())

                .location(pt)

                //以地理坐标为中心进行周边搜索

                .radius(1000));

    }

    /**
     * Forward geocode results are ignored; only the reverse callback does work. On a null result
     * or any error code, a toast appears and dataList keeps its previous rows.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        //反地理编码查询结果回调函数
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

                //没有找到检索结果

                Toast.makeText(getContext(), "failer", Toast.LENGTH_SHORT).show();

            } else {

                Log.e("TAG", "onGetReverseGeoCodeResult: " + result.getAddress() + result.getCityCode());

                // Clearing before the loop means a null or empty POI list leaves the list empty
                // rather than still showing the previous area's places.
                dataList.clear();

                List<PoiInfo> poiList = result.getPoiList();

                if (poiList != null && poiList.size() > 0) {

                    for (int i = 0; i < poiList.size(); i++) {
                        PoiInfo info = poiList.get(i);
                        LocationBean bean = new LocationBean();
                        bean.setName(info.getName());
                        bean.setAddress(info.getAddress());
                        // Coordinates are stored as strings through + "", so a latitude of 39.9
                        // becomes "39.9". Country, province, city and district come from the
                        // result's address detail, so every bean from one search shares them.
                        bean.setLatitude(info.getLocation().latitude + "");
                        bean.setLongitude(info.getLocation().longitude + "");
                        bean.setCountry(result.getAddressDetail().countryName);
                        bean.setProvince(result.getAddressDetail().province);
                        bean.setCity(result.getAddressDetail().city);
                        bean.setDistrict(result.getAddressDetail().district);
                        dataList.add(bean);//百度地图自带的列表数据
                        Log.e("baidulist", info.getName() + info.getAddress());
                    }

                }
                // This runs on every successful result, even when no POIs came back, so the list
                // is redrawn after being cleared.
                mLocationAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mLocationAdapter = new LocationAdapter(getContext(), dataList);
        mLocationAdapter.setOnGetSelectListener(new LocationAdapter.OnGetSelectListener() {
            @Override
            public void getSelect(int position) {
                // Single-selection pass: the tapped position gets select true and every other row
                // gets false, then one notify redraws them all. A position outside 0 to count-1
                // only clears every flag and leaves selectLocationBean unchanged.
                int count = Utils.getListSize(dataList);
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        dataList.get(i).setSelect(true);
                        selectLocationBean = dataList.get(i);
                        et_adress.setText(selectLocationBean.getAddress());
                        et_adress.setSelection(et_adress.getText().toString().length());
                        // A TextWatcher is added on each tap. afterTextChanged copies whatever is
                        // in the field into my_edit_address of the bean that selectLocationBean
                        // points to at that moment, so edits follow the current choice.
                        et_adress.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (selectLocationBean != null) {
                                    selectLocationBean.setMy_edit_address(et_adress.getText().toString());
                                }
                            }
                        });
                        // The watcher from this tap is attached after setText, so on the first tap
                        // no watcher sees that text. This line fills my_edit_address with the
                        // address directly, so it has a value even if the user never edits.
                        selectLocationBean.setMy_edit_address(selectLocationBean.getAddress());
                    } else {
                        dataList.get(i).setSelect(false);
                    }
                }
                mLocationAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mLocationAdapter);

    }


    public class MyLocationListener1 extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // onDestroy sets mMapView to null, so any fix delivered after destruction returns here
            // without touching the map.
            if (location == null || mMapView == null) {
                return;
            }


            StringBuilder currentPosition = new StringBuilder();
            currentPosition.append("纬度：").append(location.getLatitude()).append("\n");
            currentPosition.append("经线：").append(location.getLongitude()).append("\n");
            currentPosition.append("国家：").append(location.getCountry()).append("\n");
            currentPosition.append("省：").append(location.getProvince()).append("\n");
            currentPosition.append("市：").append(location.getCity()).append("\n");
            currentPosition.append("区：").append(location.getDistrict()).append("\n");
            currentPosition.append("街道：").append(location.getStreet()).append("\n");
            currentPosition.append("定位方式：");
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                currentPosition.append("GPS 定位");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                currentPosition.append("网络 定位");
            }

            if (isFirstLocate) {
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());

                // Centring and zooming to level 16 are sent as two separate animated updates, and
                // both happen only on the first fix.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);//中心点
                mBaiduMap.animateMapStatus(update);//第一次定位的中心

                update = MapStatusUpdateFactory.zoomTo(16f);//地图放大
                mBaiduMap.animateMapStatus(update);
                isFirstLocate = false;
            }


            // Every fix, not just the first, refreshes the marker: the accuracy circle comes from
            // the radius and the heading from the direction.
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())//精度圈大小
                    .direction(location.getDirection())//设置来源方向
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locationData);
            List<Poi> poiList = location.getPoiList();
            if (poiList != null) {
                for (Poi poi : poiList) {
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The MapView is told about resume and pause so the map follows the fragment's lifecycle.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed, then location updates stop and the geocoder is released.
        // mMapView is nulled last, so the listener's null check stops any late fix.
        mMapView.onDestroy();
        mLocationClient.stop();//停止定位
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView = null;
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        headLayout.setTitle("选择地址");
        headLayout.goBack(getActivity());
    }
}
