/*
 * Routes taps on the publish screen by view id. The post button submits only when FormValidator
 * accepts the activity, the image view opens the photo source dialog, and the location row starts
 * LocationActivity. Other ids do nothing.
 */
package com.dordenia.travel.ui.image;

import android.view.View;

import com.dordenia.travel.R;
import com.dordenia.travel.ui.LocationActivity;
import com.dordenia.travel.util.FormValidator;

class PublishActionClickListener implements View.OnClickListener {
	final PublishPhoto activity;

	PublishActionClickListener(PublishPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_new:
			if (FormValidator.validate(activity)) {
				activity.submitPost();
			}
			break;
		case R.id.event_iamge:
			PhotoSelector.showPickDialog(activity);
			break;
		case R.id.location_layout:
			LocationActivity.start(activity);
			break;
		}
	}
}
