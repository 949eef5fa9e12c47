// Stand-in for Baidu's overlay utilities: a group of overlays put on and taken off a BaiduMap
// together, with the map zoomed to show them all.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    /** Width in pixels that zoomToSpan fits the overlays into. */
    private static final double SPAN_PIXELS = 500;

    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * Centres the map on the bounds of the overlays and zooms so they fit. At zoom level 18 a pixel
     * is about a metre, and each level up or down halves or doubles that.
     */
    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                points.add(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                points.addAll(((Polyline) overlay).getPoints());
            }
        }
        if (points.isEmpty()) {
            return;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng point : points) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
        }
        double middle = (south + north) / 2;
        double span = Math.max(
                DistanceUtil.getDistance(new LatLng(south, west), new LatLng(north, west)),
                DistanceUtil.getDistance(new LatLng(middle, west), new LatLng(middle, east)));
        double zoom = 18 - Math.log(span / SPAN_PIXELS) / Math.log(2);
        zoom = Math.max(3, Math.min(21, zoom));
        MapStatus status = new MapStatus.Builder()
                .target(new LatLng(middle, (west + east) / 2)).zoom((float) zoom).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    /** A click on one of this group's markers is taken as handled. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }
}
