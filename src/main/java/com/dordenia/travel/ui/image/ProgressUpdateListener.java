/*
 * Turns Universal Image Loader's byte counts into a 0–100 value on a grid cell's progress bar, the
 * bar that LoadingProgressListener shows and hides.
 */
package com.dordenia.travel.ui.image;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ProgressUpdateListener implements ImageLoadingProgressListener {
    final ImageGridFragment.GridAdapter adapter;
    private final ImageGridFragment.GridViewHolder viewHolder;

    ProgressUpdateListener(ImageGridFragment.GridAdapter adapter, ImageGridFragment.GridViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    public void onProgressUpdate(String s, View view, int current, int total) {
        // Float math avoids integer truncation; for example, 300 of 1200 gives round(25.0)=25.
        viewHolder.progress.setProgress(Math.round((100F * current) / total));
    }
}
