/*
 * The worker half of the toilet search. It searches around the fix given at construction,
 * formatted as "latitude,longitude", e.g. "31.2,121.5". It does not use the app's last position.
 */
package com.dordenia.travel.ui;

import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.dordenia.travel.common.PlaceApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches toilets within 2000 m of the given fix off the UI thread, fills wcPoints and reports
 * the places with message 1001.
 */
class NearbyLocationTask implements Runnable {
	final ViewGuidActivity activity;
	private final BDLocation location;

	NearbyLocationTask(ViewGuidActivity activity, BDLocation location) {
		this.activity = activity;
		this.location = location;
	}

	@Override
	public void run() {
		JSONArray locs = new PlaceApi().searchToilets(location.getLatitude() + ","
				+ location.getLongitude(), 2000);
		// Unlike the food search, an empty array also ends the run, so MSG_WC_READY is sent only
		// when there is at least one place.
		if (locs == null || locs.length() < 1) {
			return;
		}
		for (int i = 0; i < locs.length(); i++) {
			JSONObject loc = locs.optJSONObject(i);
			JSONObject point = loc == null ? null : loc.optJSONObject("location");
			// Entries with no location object are logged and skipped, so wcPoints can hold fewer
			// points than the array has entries.
			if (point == null) {
				Log.e(ViewGuidActivity.TAG, "toilet without location: " + loc);
				continue;
			}
			activity.wcPoints.add(new LatLng(point.optDouble("lat"), point.optDouble("lng")));
		}
		// Sent after every point is added, so the handler reads a complete wcPoints.
		Message message = new Message();
		message.obj = locs;
		message.what = ViewGuidActivity.MSG_WC_READY;
		activity.handler.sendMessage(message);
	}
}
