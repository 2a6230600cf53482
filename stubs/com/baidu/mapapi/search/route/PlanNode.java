/* Stand-in for the Baidu Map SDK route search (com.baidu.mapapi.search.route), not served by any
 * registry: a plain stand-in for a route server that cannot be had here. Only the members this
 * project calls, written from its callers. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * A start or end point of a route search.
 */
public class PlanNode {
    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
