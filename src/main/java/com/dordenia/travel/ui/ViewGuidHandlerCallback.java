/*
 * Message handler for ViewGuidActivity. A detail-loaded message marks the data as loaded and,
 * unless the screen is finishing, shows the guide button only for sequenced routes, then
 * refreshes. Each ready message stores the JSONArray from msg.obj and adds route markers with code
 * 1 or 2.
 */
package com.dordenia.travel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;

class ViewGuidHandlerCallback implements Handler.Callback {
	final ViewGuidActivity activity;

	ViewGuidHandlerCallback(final ViewGuidActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ViewGuidActivity.MSG_DETAIL_LOADED:
			activity.dataLoaded = true;
			if (!activity.isFinishing()) {
				if (ViewGuidActivity.isSequenced)
					activity.showGuideButton.setVisibility(View.VISIBLE);
				else
					activity.showGuideButton.setVisibility(View.GONE);
				activity.refresh();
			}
			break;
		case ViewGuidActivity.MSG_WC_READY:
			activity.wcPlaces = (JSONArray) msg.obj;
			activity.addRouteMarkers(activity.wcPoints, 1);
			break;
		case ViewGuidActivity.MSG_FOOD_READY:
			activity.foodPlaces = (JSONArray) msg.obj;
			activity.addRouteMarkers(activity.foodPoints, 2);
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
