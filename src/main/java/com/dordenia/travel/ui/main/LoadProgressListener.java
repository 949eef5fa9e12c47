/*
 * Image-loading progress callback that shows a percentage in the view holder's progress bar.
 */
package com.dordenia.travel.ui.main;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class LoadProgressListener implements ImageLoadingProgressListener {

	final PhotoFragment.ImageAdapter owner;
	private final PhotoFragment.ViewHolder holder;

	LoadProgressListener(PhotoFragment.ImageAdapter adapter, PhotoFragment.ViewHolder viewHolder) {
		this.owner = adapter;
		this.holder = viewHolder;
	}

	@Override
	public void onProgressUpdate(String imageUri, final View view, int current, int total) {
		// Float division avoids integer truncation: 512 of 2048 gives 0.25, times 100, which
		// rounds to 25.
		holder.progressView.setProgress(Math.round(100 * (float) current / (float) total));
	}

}
