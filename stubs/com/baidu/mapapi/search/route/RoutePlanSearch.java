/* Stand-in for the Baidu Map SDK route search (com.baidu.mapapi.search.route), not served by any
 * registry: a plain stand-in for a route server that cannot be had here. Only the members this
 * project calls, written from its callers. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Route search. With no road data to plan on, a driving search answers, on the main thread, with
 * one route line going straight from the start node to the end node.
 */
public class RoutePlanSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed) return false;
        DrivingRouteLine line = new DrivingRouteLine();
        line.setStarting(RouteNode.location(option.from.location));
        line.setTerminal(RouteNode.location(option.to.location));
        List<LatLng> wayPoints = new ArrayList<>();
        wayPoints.add(option.from.location);
        wayPoints.add(option.to.location);
        line.getAllStep().add(new DrivingRouteLine.DrivingStep(wayPoints));
        final DrivingRouteResult result = new DrivingRouteResult();
        result.getRouteLines().add(line);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
