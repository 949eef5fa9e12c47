// Stand-in for Baidu's search SDK: the request of a transit route search.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    PlanNode from;
    PlanNode to;
    String city;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    /** The city whose transit lines are searched. */
    public TransitRoutePlanOption city(String city) {
        this.city = city;
        return this;
    }
}
