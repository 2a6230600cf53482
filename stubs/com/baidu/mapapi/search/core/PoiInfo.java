/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: a
 * plain stand-in for a map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * A named place a search answers with.
 */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
