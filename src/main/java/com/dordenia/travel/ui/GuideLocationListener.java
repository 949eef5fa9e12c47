/*
 * Passes each location fix to the guide screen's onLocation, but drops null fixes and any fix that
 * arrives while the screen has no map view.
 */
package com.dordenia.travel.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Hands each location fix to the guide screen.
 */
class GuideLocationListener implements BDLocationListener {
	final ViewGuidActivity activity;

	GuideLocationListener(ViewGuidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || activity.mapView == null) {
			return;
		}
		activity.onLocation(location);
	}
}
