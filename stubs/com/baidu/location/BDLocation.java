/* Stand-in for the Baidu Location SDK (com.baidu.location), not served by any registry: a plain
 * stand-in for a location device and service that cannot be had here. Only the members this project
 * calls, written from its callers. */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * One location fix, as LocationClient reports it. The values come from LocationSetting.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    double latitude;
    double longitude;
    String country;
    String province;
    String city;
    String district;
    String street;
    int locType;
    float radius;
    float direction;
    List<Poi> poiList = new ArrayList<>();

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public int getLocType() {
        return locType;
    }

    /**
     * Never set here, so it is always 0. Baidu's BDLocation gives the fix's accuracy radius in
     * meters.
     */
    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
