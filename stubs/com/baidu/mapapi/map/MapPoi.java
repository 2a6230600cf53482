/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a plain stand-in
 * for a map renderer and map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi.map;

/**
 * A labelled place on the rendered map. The stand-in draws no places, so none is ever made.
 */
public class MapPoi {
}
