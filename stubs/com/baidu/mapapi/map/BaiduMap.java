/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a plain stand-in
 * for a map renderer and map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one MapView. Nothing is drawn: it keeps its status, the my-location data and the
 * overlays in a list, and calls the listeners. A status change (animateMapStatus) reaches the
 * status listener on the main thread, as after a finished animation; a tap on the MapView reaches
 * the click listener with the map centre. The map starts centred on the LocationSetting point.
 */
public class BaiduMap {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(
            new LatLng(LocationSetting.latitude(), LocationSetting.longitude()), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap() {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus start = mapStatus;
        mapStatus = update.applyTo(mapStatus);
        final MapStatus end = mapStatus;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapStatusChangeListener == null) return;
                onMapStatusChangeListener.onMapStatusChangeStart(start);
                onMapStatusChangeListener.onMapStatusChange(end);
                onMapStatusChangeListener.onMapStatusChangeFinish(end);
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /**
     * Removes every overlay.
     */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /**
     * No info window can be shown on the stand-in map, so there is none to hide.
     */
    public void hideInfoWindow() {
    }

    void performMapClick() {
        if (onMapClickListener != null) onMapClickListener.onMapClick(mapStatus.target);
    }
}
