// Stand-in for Baidu's map SDK: something drawn on a BaiduMap (a marker or a polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
