/*
 * Image-loader callback that shows the progress bar while a detail image loads. It hides the bar
 * on every end state: cancelled, failed or complete.
 */
package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ProgressImageListener implements ImageLoadingListener {

    final ImageDetailFragment.ImageDetailAdapter owner;
    private final ProgressBar progressBar;
    private final ImageView imageView;

    ProgressImageListener(ImageDetailFragment.ImageDetailAdapter owner, ProgressBar progressBar, ImageView imageView) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
        // Only completion sets the image. It sets the bitmap as loaded, without the
        // ImageLoader.prepareBitmap step that ImageDetailImageListener applies.
        imageView.setImageBitmap(loadedImage);
    }
}
