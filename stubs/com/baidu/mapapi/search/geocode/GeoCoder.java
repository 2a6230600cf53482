/* Stand-in for the Baidu Map SDK geocoding (com.baidu.mapapi.search.geocode), not served by any
 * registry: a plain stand-in for a geocoding server that cannot be had here. Only the members this
 * project calls, written from its callers. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * Geocoding against the one place the stand-in knows (LocationSetting): a reverse geocode of any
 * point answers with that place's address and parts, listing one nearby place (the setting's name
 * and address) at the point asked about; a geocode of any address answers with the setting's point.
 * Answers arrive on the main thread.
 */
public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.address = LocationSetting.address();
        result.cityCode = LocationSetting.cityCode();
        result.addressDetail.countryName = LocationSetting.country();
        result.addressDetail.province = LocationSetting.province();
        result.addressDetail.city = LocationSetting.city();
        result.addressDetail.district = LocationSetting.district();
        result.addressDetail.street = LocationSetting.street();
        PoiInfo poi = new PoiInfo();
        poi.name = LocationSetting.name();
        poi.address = LocationSetting.address();
        // The option's radius is ignored here; the real search uses it to limit how far listed
        // places may lie.
        poi.location = option.location;
        result.poiList.add(poi);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        result.address = option.address;
        result.location = new LatLng(LocationSetting.latitude(), LocationSetting.longitude());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Answers still pending after this are dropped. */
    public void destroy() {
        listener = null;
    }
}
