/* Stand-in for the Baidu Map SDK geocoding (com.baidu.mapapi.search.geocode), not served by any
 * registry: a plain stand-in for a geocoding server that cannot be had here. Only the members this
 * project calls, written from its callers. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
