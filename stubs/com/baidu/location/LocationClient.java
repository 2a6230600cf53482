/* Stand-in for the Baidu Location SDK (com.baidu.location), not served by any registry: a plain
 * stand-in for a location device and service that cannot be had here. Only the members this project
 * calls, written from its callers. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the place from LocationSetting. Each start() posts one fix to the main thread, which
 * reaches the listeners registered at that moment if the client has not been stopped by then. It
 * stays started until stop(); a later start() reports again.
 */
public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean reportPending;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            reportPending = false;
            if (!started) return;
            BDLocation location = currentLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * One fix per start(), even with a scan span set. Baidu's client keeps reporting every
     * scanSpan ms when that span is 1000 or more.
     */
    public void start() {
        started = true;
        if (!reportPending) {
            reportPending = true;
            mainHandler.post(report);
        }
    }

    public void stop() {
        started = false;
        reportPending = false;
        mainHandler.removeCallbacks(report);
    }

    private BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.latitude = LocationSetting.latitude();
        location.longitude = LocationSetting.longitude();
        location.country = LocationSetting.country();
        location.province = LocationSetting.province();
        location.city = LocationSetting.city();
        location.district = LocationSetting.district();
        location.street = LocationSetting.street();
        location.locType = BDLocation.TypeNetWorkLocation;
        return location;
    }
}
