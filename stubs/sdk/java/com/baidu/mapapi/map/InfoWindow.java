// Stand-in for Baidu's map SDK: a popup shown over a point of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final View view;
    private final BitmapDescriptor bitmap;
    private final LatLng position;
    private final int yOffset;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset,
            OnInfoWindowClickListener listener) {
        this.view = null;
        this.bitmap = bitmap;
        this.position = position;
        this.yOffset = yOffset;
        // Never called here; the SDK calls it when the window is tapped.
        this.listener = listener;
    }

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.bitmap = null;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = null;
    }

    /** The view shown, or null when the window shows a bitmap. */
    public View getView() {
        return view;
    }

    /** The bitmap shown, or null when the window shows a view. */
    public BitmapDescriptor getBitmapDescriptor() {
        return bitmap;
    }

    public int getYOffset() {
        return yOffset;
    }

    public LatLng getPosition() {
        return position;
    }
}
