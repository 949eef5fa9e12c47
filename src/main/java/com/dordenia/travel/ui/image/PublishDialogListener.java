/*
 * Dismisses the dialog, then opens the publish screen through PublishPhoto.startPublishActivity
 * with the index of the chosen item.
 */
package com.dordenia.travel.ui.image;

import android.app.Activity;
import android.content.DialogInterface;

class PublishDialogListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	PublishDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PublishPhoto.startPublishActivity(activity, which);
	}
}
