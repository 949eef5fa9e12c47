/*
 * Image-loading listener for the detail screen that only acts when a load completes. The bitmap is
 * blurred through BlurHelper with the value 10 and set on the activity's imageView, not on the
 * view the loader passes in. Start, failure and cancel events are ignored.
 */
package com.dordenia.travel.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.dordenia.travel.ui.image.BlurHelper;

class DetailImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final DetailActivity activity;

    DetailImageLoadListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.imageView.setImageBitmap(BlurHelper.blur(bitmap, 10));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
