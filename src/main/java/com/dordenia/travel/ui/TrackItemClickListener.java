/*
 * Item handler for ViewGuidActivity's spot list. Tapping a selected spot deselects it, logs a
 * pause event, stops MusicService and refreshes the list. Tapping any other spot logs an event,
 * moves the map to its center and focuses it.
 */
package com.dordenia.travel.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dordenia.travel.model.MapPoint;
import com.dordenia.travel.service.MusicService;
import com.umeng.analytics.MobclickAgent;

class TrackItemClickListener implements OnItemClickListener {
	
	final ViewGuidActivity activity;

	TrackItemClickListener(ViewGuidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the static scenicSpots list directly.
		MapPoint point = ViewGuidActivity.scenicSpots.get(position);
		if (point.isSelected()) {
			point.toggleSelected();
			MobclickAgent.onEvent(activity, "user_pause");
			MusicService.stop(activity);
			activity.adapter.notifyDataSetChanged();
		} else {
			MobclickAgent.onEvent(activity, "user_pay");
			activity.moveTo(point.center);
			activity.focusSpot(point, false);
		}
	}
}
