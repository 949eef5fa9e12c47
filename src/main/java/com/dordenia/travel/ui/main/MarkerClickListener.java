/*
 * Sends a marker tap to one of three fragment popups, chosen by which marker list holds the
 * marker.
 */
package com.dordenia.travel.ui.main;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * Marker点击监听器
 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final MainFragment fragment;

    MarkerClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The toilet list is checked before the food list. Any marker in neither list is treated
        // as a scenic spot.
        if (fragment.wcMarkers.contains(marker)) {
            fragment.showWcPopup(marker);
        } else if (fragment.foodMarkers.contains(marker)) {
            fragment.showFoodPopup(marker);
        } else {
            fragment.showScenicDetail(marker);
        }
        // Returning true reports the tap as handled.
        return true;
    }
}
