/*
 * Receiver for ViewGuidActivity. When the "id" extra of a finished-playback broadcast matches the
 * selected spot's markerId, that spot is toggled back and the list adapter is refreshed.
 */
package com.dordenia.travel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordenia.travel.util.Logger;

class PlayFinishReceiver extends BroadcastReceiver {
	final ViewGuidActivity activity;

	PlayFinishReceiver(ViewGuidActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id reads as 0.
		int playId = intent.getIntExtra("id", 0);
		Logger.log("view audio play finish:" + playId);

		if (playId == activity.selectedSpot.markerId) {
			activity.selectedSpot.toggleSelected();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
