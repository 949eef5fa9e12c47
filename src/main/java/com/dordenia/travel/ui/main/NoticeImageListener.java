/*
 * Shows a loaded announcement image in the main fragment's notice layout.
 */
package com.dordenia.travel.ui.main;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dordenia.travel.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 公告图片加载监听器
 */
class NoticeImageListener implements ImageLoadingListener {
    final MainFragment fragment;

    NoticeImageListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    /**
     * No placeholder or error image is set, so a failed load leaves notice_image showing its
     * previous content.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The image view is looked up inside noticeLayout each time a load finishes, so that
        // layout must already hold a view with the notice_image id.
        ImageView imageView = (ImageView) fragment.noticeLayout.findViewById(R.id.notice_image);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
