/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a plain stand-in
 * for a map renderer and map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi.map;

/**
 * A marker image. The project only passes it around (its overlays return null), so it has no
 * members.
 */
public class BitmapDescriptor {
}
