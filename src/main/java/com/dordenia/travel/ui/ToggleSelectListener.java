/*
 * Click handler that flips the selected state of the view given at construction, which need not be
 * the view that was clicked.
 */
package com.dordenia.travel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleSelectListener implements OnClickListener {
	final ViewGuidActivity activity;
	private final View view;

	ToggleSelectListener(final ViewGuidActivity activity,final View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (this.view.isSelected()) {
			this.view.setSelected(false);
		} else {
			this.view.setSelected(true);
		}
	}
}
