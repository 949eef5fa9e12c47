/*
 * The worker half of the food search. The array PlaceApi returns is turned into coordinates in
 * foodPoints, then sent whole in the message for the UI to read names from.
 */
package com.dordenia.travel.ui;

import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.dordenia.travel.common.PlaceApi;
import com.dordenia.travel.contentvalue.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches food within 2000 m of the app's last position off the UI thread, fills foodPoints and
 * reports the places with message 1002.
 */
class NearbyFoodTask implements Runnable {
	final ViewGuidActivity activity;

	NearbyFoodTask(ViewGuidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONArray locs = new PlaceApi().searchFood(MyApplication.getInstance().getLatLngString(), 2000);
		// A null answer sends no message at all; an empty array still sends MSG_FOOD_READY with no
		// points added.
		if (locs == null) {
			return;
		}
		for (int i = 0; i < locs.length(); i++) {
			JSONObject loc = locs.optJSONObject(i);
			JSONObject point = loc == null ? null : loc.optJSONObject("location");
			// Entries with no location object are logged and skipped, so foodPoints can hold fewer
			// points than the array has entries.
			if (point == null) {
				Log.e(ViewGuidActivity.TAG, "food place without location: " + loc);
				continue;
			}
			activity.foodPoints.add(new LatLng(point.optDouble("lat"), point.optDouble("lng")));
		}
		// Sent only after the loop, so the handler sees foodPoints already filled.
		Message message = new Message();
		message.obj = locs;
		message.what = ViewGuidActivity.MSG_FOOD_READY;
		activity.handler.sendMessage(message);
	}
}
