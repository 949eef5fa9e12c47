/*
 * Image-loading listener for the user info screen. When a load completes, it hands the bitmap to
 * ImageLoader.showBitmap for the activity's picView. Start, failure and cancellation do nothing,
 * so the view keeps whatever it already showed.
 */
package com.dordenia.travel.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.dordenia.travel.ui.image.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener {
	
	final UserInfoActivity activity;

	AvatarLoadListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageLoader.showBitmap(activity.picView, loadedImage);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
