package com.mivivia.frg.qx.yh.loc.search.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route: a line through the way points of all its steps, plus a start and an
 * end marker when getStartMarker()/getTerminalMarker() give an image (null draws no marker).
 */
public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Takes effect on the next addToMap; what is already on the map stays until then.
     */
    public void setData(DrivingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> optionsList = new ArrayList<>();
        // With no route set nothing is drawn, so addToMap then only clears the previous drawing.
        if (mRouteLine == null) return optionsList;
        List<LatLng> points = new ArrayList<>();
        // The way points of all steps are joined, in step order, into one line for the whole
        // route.
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        // 折线至少要两个点
        if (points.size() >= 2) {
            optionsList.add(new PolylineOptions().points(points));
        }
        BitmapDescriptor startMarker = getStartMarker();
        // Each marker needs both an image and its node, and each is skipped on its own if either
        // is missing.
        if (startMarker != null && mRouteLine.getStarting() != null) {
            optionsList.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(startMarker));
        }
        BitmapDescriptor terminalMarker = getTerminalMarker();
        // A missing start does not stop the end marker from being drawn.
        if (terminalMarker != null && mRouteLine.getTerminal() != null) {
            optionsList.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(terminalMarker));
        }
        return optionsList;
    }

    /**
     * Image of the start marker; override to set one.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * Image of the end marker; override to set one.
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * The route's markers have no action; a click on one of them is taken so the map does nothing
     * else with it.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return isOwnOverlay(marker);
    }
}
