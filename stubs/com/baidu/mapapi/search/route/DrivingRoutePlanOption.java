/* Stand-in for the Baidu Map SDK route search (com.baidu.mapapi.search.route), not served by any
 * registry: a plain stand-in for a route server that cannot be had here. Only the members this
 * project calls, written from its callers. */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
