/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a plain stand-in
 * for a map renderer and map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * A change of the map status, made by MapStatusUpdateFactory; unset parts stay as they are.
 */
public class MapStatusUpdate {
    LatLng target;
    Float zoom;
    LatLngBounds bounds;

    MapStatus applyTo(MapStatus status) {
        LatLng newTarget = status.target;
        if (target != null) {
            newTarget = target;
        } else if (bounds != null) {
            newTarget = bounds.getCenter();
        }
        return new MapStatus(newTarget, zoom != null ? zoom : status.zoom);
    }
}
