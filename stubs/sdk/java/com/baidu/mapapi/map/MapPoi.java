// Stand-in for Baidu's map SDK: a labelled place of the base map, passed to map click listeners.
// The stand-in draws no base map, so it holds nothing.
package com.baidu.mapapi.map;

public final class MapPoi {
}
