/*
 * Puts a loaded user avatar into the profile fragment's picture view through
 * ImageLoader.showBitmap.
 */
package com.dordenia.travel.ui.main;

import android.graphics.Bitmap;
import android.view.View;

import com.dordenia.travel.ui.image.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 头像加载监听器
 */
class MeImageListener implements ImageLoadingListener {
    final MeFragment fragment;

    MeImageListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    /**
     * On failure or cancellation the picture view is left as it was.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // This writes to the fragment's view, so userPicView must already exist when the load
        // completes.
        ImageLoader.showBitmap(fragment.userPicView, bitmap);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
