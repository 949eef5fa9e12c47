// Stand-in for Baidu's search SDK: a transit route, as its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/**
 * Only steps here; Baidu's also reports distance and duration.
 */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    TransitRouteLine(List<TransitStep> steps) {
        super(steps);
    }

    public static class TransitStep extends RouteStep {
        TransitStep(RouteNode entrance, RouteNode exit, String instructions) {
            super(entrance, exit, instructions);
        }
    }
}
