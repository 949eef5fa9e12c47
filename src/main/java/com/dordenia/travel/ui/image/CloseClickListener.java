package com.dordenia.travel.ui.image;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PublishPhoto photo;

	CloseClickListener(PublishPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		photo.finish();
	}
}
