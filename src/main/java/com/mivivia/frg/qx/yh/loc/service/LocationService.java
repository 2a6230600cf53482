package com.mivivia.frg.qx.yh.loc.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client, kept on MyApplication. A screen registers its listener, starts the
 * service for a fix and stops it again; the listener is unregistered when the screen stops.
 */
public class LocationService {
    private LocationClient client;
    /**
     * Built once and then reused, so a change made to the returned object also shows up in later
     * calls.
     */
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
        // Set at construction, so a client started before any setLocationOption call uses the
        // default.
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * Replaces the option on the one shared client, for every screen, until it is set again.
     */
    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * High accuracy fix in bd09ll (the coordinate type set in FrgMain), with the address parts the
     * screens send to the server.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位
            defaultOption.setCoorType("bd09ll");//百度经纬度坐标系
            defaultOption.setScanSpan(3000);//3秒一次，收到定位后各页面自己stop
            defaultOption.setOpenGps(true);
            defaultOption.setIsNeedAddress(true);//需要省市区
            defaultOption.setAddrType("all");
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(true);
        }
        return defaultOption;
    }

    /**
     * start and stop act on the shared client, so one screen's stop also ends fixes for any other
     * listener still registered.
     */
    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
