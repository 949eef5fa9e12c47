/*
 * Receives the splash image loader's events and hands the finished bitmap to
 * SplashActivity.showImage. Start, failure and cancellation do nothing, so this listener shows no
 * image when loading fails.
 */
package com.dordenia.travel.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SplashImageListener implements ImageLoadingListener {
	final SplashActivity activity;

	SplashImageListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		activity.showImage(bitmap);
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
	}

}
