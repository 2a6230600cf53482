/* Stand-in for the Baidu Map SDK route search (com.baidu.mapapi.search.route), not served by any
 * registry: a plain stand-in for a route server that cannot be had here. Only the members this
 * project calls, written from its callers. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines = new ArrayList<>();

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
