/*
 * Shows a photo item's progress view while its image loads and hides it when loading completes or
 * fails.
 */
package com.dordenia.travel.ui.main;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 照片加载进度监听器
 */
class ProgressImageListener extends SimpleImageLoadingListener {
    final PhotoFragment.ImageAdapter adapter;
    /**
     * The holder belongs to one list row. If that row is recycled, its progress view may be
     * updated by a load started for another photo.
     */
    private final PhotoFragment.ViewHolder itemHolder;

    ProgressImageListener(PhotoFragment.ImageAdapter adapter, PhotoFragment.ViewHolder itemHolder) {
        this.adapter = adapter;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // The progress resets to 0 each time loading starts, so a recycled row does not show the
        // value from an earlier load.
        itemHolder.progressView.setProgress(0);
        itemHolder.progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancellation is not overridden, so on cancel the progress view keeps whatever visibility it
     * had.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        itemHolder.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        itemHolder.progressView.setVisibility(View.GONE);
    }
}
