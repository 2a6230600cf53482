/* Stand-in for the Baidu Map SDK geocoding (com.baidu.mapapi.search.geocode), not served by any
 * registry: a plain stand-in for a geocoding server that cannot be had here. Only the members this
 * project calls, written from its callers. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
