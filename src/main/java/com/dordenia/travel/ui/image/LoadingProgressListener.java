/*
 * Shows a grid cell's progress bar while Universal Image Loader fetches that cell's image. On
 * start the bar is reset to zero and made visible. On completion or failure it is hidden, so a
 * failed load never leaves the bar on screen. ProgressUpdateListener fills in the values between
 * these steps.
 */
package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class LoadingProgressListener extends SimpleImageLoadingListener {
    final ImageGridFragment.GridAdapter adapter;
    private final ImageGridFragment.GridViewHolder viewHolder;

    LoadingProgressListener(ImageGridFragment.GridAdapter adapter, ImageGridFragment.GridViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        viewHolder.progress.setVisibility(View.GONE);
    }

    public void onLoadingFailed(String s, View view, FailReason failReason) {
        viewHolder.progress.setVisibility(View.GONE);
    }

    /**
     * The reset matters when a holder is reused, because the bar would otherwise start at the last
     * image's final value.
     */
    public void onLoadingStarted(String s, View view) {
        viewHolder.progress.setProgress(0);
        viewHolder.progress.setVisibility(View.VISIBLE);
    }
}
