/* Stand-in for the Baidu Map SDK geocoding (com.baidu.mapapi.search.geocode), not served by any
 * registry: a plain stand-in for a geocoding server that cannot be had here. Only the members this
 * project calls, written from its callers. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int radius;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        this.radius = radius;
        return this;
    }
}
