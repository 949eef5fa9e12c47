/*
 * Click listener that finishes the PublishPhoto activity it was given whenever its view is tapped.
 */
package com.dordenia.travel.ui.image;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PublishPhoto activity;

	CloseClickListener(PublishPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
