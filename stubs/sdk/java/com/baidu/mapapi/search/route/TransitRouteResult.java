// Stand-in for Baidu's search SDK: the answer of a transit route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
    private final List<TransitRouteLine> routeLines = new ArrayList<TransitRouteLine>();

    TransitRouteResult() {
    }

    /** The routes found, best first; empty when error is not NO_ERROR. */
    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
