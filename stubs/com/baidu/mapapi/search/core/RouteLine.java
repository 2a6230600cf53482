/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: a
 * plain stand-in for a map server that cannot be had here. Only the members this project calls,
 * written from its callers. */
package com.baidu.mapapi.search.core;

/**
 * A route between two nodes; the kind of route (e.g. DrivingRouteLine) adds its steps.
 */
public class RouteLine {
    private RouteNode starting;
    private RouteNode terminal;

    public RouteNode getStarting() {
        return starting;
    }

    public void setStarting(RouteNode starting) {
        this.starting = starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public void setTerminal(RouteNode terminal) {
        this.terminal = terminal;
    }
}
