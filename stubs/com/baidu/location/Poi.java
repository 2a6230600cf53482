/* Stand-in for the Baidu Location SDK (com.baidu.location), not served by any registry: a plain
 * stand-in for a location device and service that cannot be had here. Only the members this project
 * calls, written from its callers (the project uses this type only). */
package com.baidu.location;

/**
 * A place near a fix. The stand-in reports no nearby places, so none is ever made.
 */
public class Poi {
}
