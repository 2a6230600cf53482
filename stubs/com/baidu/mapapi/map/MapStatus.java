/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a plain stand-in
 * for a map renderer and map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Where the map looks: its centre and zoom level.
 */
public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
