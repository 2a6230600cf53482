/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: a
 * plain stand-in for a map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * The start or end of a route line.
 */
public class RouteNode {
    private LatLng location;

    public static RouteNode location(LatLng location) {
        RouteNode node = new RouteNode();
        node.location = location;
        return node;
    }

    public LatLng getLocation() {
        return location;
    }
}
