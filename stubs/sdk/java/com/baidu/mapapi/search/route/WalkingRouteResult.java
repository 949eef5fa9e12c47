// Stand-in for Baidu's search SDK: the answer of a walking route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private final List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

    WalkingRouteResult() {
    }

    /** The routes found, best first; empty when error is not NO_ERROR. */
    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
