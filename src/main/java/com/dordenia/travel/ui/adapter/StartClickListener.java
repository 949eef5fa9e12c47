package com.dordenia.travel.ui.adapter;

import android.view.View;

/**
 * Click listener that forwards a tap to the pager adapter's startMainActivity.
 */
class StartClickListener implements View.OnClickListener {

	final ViewPagerAdapter adapter;

	StartClickListener(ViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.startMainActivity();
	}

}
