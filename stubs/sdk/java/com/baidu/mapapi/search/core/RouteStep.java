// Stand-in for Baidu's search SDK: one step of a route, from its entrance to its exit, with the
// instruction text for it.
package com.baidu.mapapi.search.core;

public class RouteStep {
    private final RouteNode entrance;
    private final RouteNode exit;
    private final String instructions;

    protected RouteStep(RouteNode entrance, RouteNode exit, String instructions) {
        this.entrance = entrance;
        this.exit = exit;
        this.instructions = instructions;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public String getInstructions() {
        return instructions;
    }
}
