/*
 * Confirm-button handler for a dialog in ViewGuidActivity. If the view passed in is selected, the
 * reminder flag is cleared in SettingsPrefs. The dialog is dismissed either way.
 */
package com.dordenia.travel.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dordenia.travel.contentvalue.SettingsPrefs;

class DialogConfirmListener implements OnClickListener {

	private final View view;
	private final AlertDialog dialog;
	final ViewGuidActivity activity;

	DialogConfirmListener(final ViewGuidActivity activity,final View view, final AlertDialog dialog) {
		this.activity = activity;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.view.isSelected()) {
			SettingsPrefs.clearNeedRemind();
		}
		this.dialog.dismiss();
	}
}
