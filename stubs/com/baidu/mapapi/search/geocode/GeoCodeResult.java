/* Stand-in for the Baidu Map SDK geocoding (com.baidu.mapapi.search.geocode), not served by any
 * registry: a plain stand-in for a geocoding server that cannot be had here. Only the members this
 * project calls, written from its callers. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The point found for an address.
 */
public class GeoCodeResult extends SearchResult {
    String address;
    LatLng location;

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
