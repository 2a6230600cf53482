/* Part of the stand-in for the Baidu Location and Map SDKs (com.baidu.location, com.baidu.mapapi),
 * which no registry serves: the device's position cannot be had here, so the one place the stand-in
 * reports is a setting. Not a class of the real SDK. */
package com.baidu.location;

/**
 * The place the stand-in location device and map server report, read from Java system properties
 * each time it is asked for, with a plain default when a property is unset:
 * <ul>
 * <li>baidu.location.lat, baidu.location.lng: the point (default 39.915119, 116.403963)</li>
 * <li>baidu.location.address: the full address (default 北京市东城区东长安街)</li>
 * <li>baidu.location.name: the place name a reverse geocode lists (default 天安门)</li>
 * <li>baidu.location.country, .province, .city, .district, .street: the address parts
 * (default 中国, 北京市, 北京市, 东城区, 东长安街)</li>
 * <li>baidu.location.cityCode: the city code a reverse geocode reports (default 131)</li>
 * </ul>
 */
public final class LocationSetting {

    private LocationSetting() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("baidu.location.lat", "39.915119"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("baidu.location.lng", "116.403963"));
    }

    public static String address() {
        return System.getProperty("baidu.location.address", "北京市东城区东长安街");
    }

    public static String name() {
        return System.getProperty("baidu.location.name", "天安门");
    }

    public static String country() {
        return System.getProperty("baidu.location.country", "中国");
    }

    public static String province() {
        return System.getProperty("baidu.location.province", "北京市");
    }

    public static String city() {
        return System.getProperty("baidu.location.city", "北京市");
    }

    public static String district() {
        return System.getProperty("baidu.location.district", "东城区");
    }

    public static String street() {
        return System.getProperty("baidu.location.street", "东长安街");
    }

    public static int cityCode() {
        return Integer.parseInt(System.getProperty("baidu.location.cityCode", "131"));
    }
}
