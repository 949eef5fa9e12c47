// Stand-in for Baidu's overlay utilities: what the driving, transit and walking route overlays
// share. A route shows as a line through its steps, with a marker at its start and at its end.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.dordenia.travel.R;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
    private static final int LINE_COLOR = 0xCC3385FF;
    private static final int LINE_WIDTH = 10;
    private static final int MARKER_Z_INDEX = 10;

    RouteLine<? extends RouteStep> route;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /** The start marker's image; null means the default (the app's icon_st). */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** The end marker's image; null means the default (the app's icon_en). */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (route == null || route.getAllStep() == null || route.getAllStep().isEmpty()) {
            return options;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (RouteStep step : route.getAllStep()) {
            points.add(step.getEntrance().getLocation());
        }
        List<? extends RouteStep> steps = route.getAllStep();
        LatLng end = steps.get(steps.size() - 1).getExit().getLocation();
        points.add(end);
        options.add(new PolylineOptions().points(points).color(LINE_COLOR).width(LINE_WIDTH));

        BitmapDescriptor startIcon = getStartMarker();
        if (startIcon == null) {
            startIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }
        BitmapDescriptor endIcon = getTerminalMarker();
        if (endIcon == null) {
            endIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
        options.add(new MarkerOptions().position(points.get(0)).icon(startIcon)
                .zIndex(MARKER_Z_INDEX));
        options.add(new MarkerOptions().position(end).icon(endIcon).zIndex(MARKER_Z_INDEX));
        return options;
    }
}
