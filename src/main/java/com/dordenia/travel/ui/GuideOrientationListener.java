package com.dordenia.travel.ui;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.util.MyOrientationListener;

/**
 * Pushes the compass heading into the guide map's location marker together with the last fix.
 */
class GuideOrientationListener implements MyOrientationListener.OnOrientationListener {
	final ViewGuidActivity activity;

	GuideOrientationListener(ViewGuidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(float x) {
		BDLocation location = MyApplication.getInstance().lastLocation;
		// The compass starts before the first fix; there is no position to turn until then.
		if (location == null) {
			return;
		}
		// The heading is truncated to whole degrees, e.g. 359.7 gives 359. Position and accuracy
		// come from the app's last fix, not from a new one.
		MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
				.direction((int) x).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		activity.baiduMap.setMyLocationData(locData);
	}
}
