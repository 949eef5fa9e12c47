/*
 * Receives image load callbacks for one HotGridAdapter cell and holds the url it asked for and
 * that cell's view holder. Only completion acts: the bitmap is passed through
 * ImageLoader.toRoundCorner with 10 and set on the holder's image. Start, failure and cancel do
 * nothing, so the placeholder stays.
 */
package com.dordenia.travel.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.dordenia.travel.ui.image.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class HotImageListener implements ImageLoadingListener {
	final HotGridAdapter adapter;
	private final String imageUrl;
	private final HotGridAdapter.HotViewHolder holder;

	HotImageListener(HotGridAdapter adapter, String imageUrl, HotGridAdapter.HotViewHolder holder) {
		this.adapter = adapter;
		this.imageUrl = imageUrl;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// the holder may have been recycled for another url meanwhile
		if (imageUri.equals(imageUrl)) {
			// The bitmap goes into the holder's ImageView, not into the view argument of the
			// callback.
			holder.image.setImageBitmap(ImageLoader.toRoundCorner(loadedImage, 10));
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
