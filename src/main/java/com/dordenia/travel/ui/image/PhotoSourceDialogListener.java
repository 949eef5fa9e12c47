/*
 * Dismisses the photo source dialog, then item 0 opens the camera and item 1 the gallery through
 * PhotoSelector. Any other index only dismisses the dialog.
 */
package com.dordenia.travel.ui.image;

import android.content.Context;
import android.content.DialogInterface;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
	private final Context context;

	PhotoSourceDialogListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		case 0:
			PhotoSelector.openCamera(context);
			break;
		case 1:
			PhotoSelector.openGallery(context);
			break;
		}
	}
}
