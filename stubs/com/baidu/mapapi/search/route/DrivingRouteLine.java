/* Stand-in for the Baidu Map SDK route search (com.baidu.mapapi.search.route), not served by any
 * registry: a plain stand-in for a route server that cannot be had here. Only the members this
 * project calls, written from its callers. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route: its steps, each a run of way points.
 */
public class DrivingRouteLine extends RouteLine {
    private final List<DrivingStep> allStep = new ArrayList<>();

    public List<DrivingStep> getAllStep() {
        return allStep;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
