/*
 * Handles each Baidu location fix: it saves a new street address to settings, logs one event for
 * it if the map has loaded, and then hands the fix to the fragment.
 */
package com.dordenia.travel.ui.main;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.EventLogger;

/**
 * 百度定位监听器
 */
class LocationListener implements BDLocationListener {
    final MainFragment fragment;

    LocationListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix, or a fragment with no map view, stops here, so updateLocation is not called.
        if (location == null || fragment.mapView == null) {
            return;
        }
        String address = location.getAddrStr();
        if (!TextUtils.isEmpty(address)) {
            String shareLocation = SettingsPrefs.getShareLocation();
            if (TextUtils.isEmpty(shareLocation) || !address.equals(shareLocation)) {
                SettingsPrefs.setShareLocation(address);
                // isMapLoaded is cleared after logging, so only the first changed address after a
                // map load is recorded. Later changes only update the stored address.
                if (fragment.isMapLoaded) {
                    EventLogger.record(address, 3);
                    fragment.isMapLoaded = false;
                }
            }
        }
        // This runs even when the address is empty or unchanged.
        fragment.updateLocation(location);
    }
}
