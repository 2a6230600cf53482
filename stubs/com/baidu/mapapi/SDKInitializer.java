/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a plain stand-in
 * for a map renderer and map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the context and coordinate type the app sets up; nothing else needs initialising.
 */
public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    /**
     * Only stores the context here; the real call also starts the SDK engine and checks the API
     * key.
     */
    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }

    public static void setCoordType(CoordType coordType) {
        SDKInitializer.coordType = coordType;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
