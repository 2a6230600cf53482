/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a plain stand-in
 * for a map renderer and map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi.map;

/**
 * Describes an overlay to add to a BaiduMap.
 */
public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
