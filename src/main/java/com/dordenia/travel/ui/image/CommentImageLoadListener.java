/*
 * Image-loader callback for one comment row. Of its four events only completion acts: it writes
 * the prepared bitmap into the avatar of the view holder given at construction.
 */
package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Sets the avatar from the loaded image after passing it through ImageLoader.prepareBitmap.
 */
class CommentImageLoadListener implements ImageLoadingListener {

    final CommentActivity.CommentAdapter owner;
    private final CommentActivity.CommentViewHolder viewHolder;

    CommentImageLoadListener(CommentActivity.CommentAdapter owner, CommentActivity.CommentViewHolder viewHolder) {
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Writes to the captured holder's avatarView, not to the view argument the loader passes
        // in. Start, cancel and failure leave the avatar as it was.
        viewHolder.avatarView.setImageBitmap(ImageLoader.prepareBitmap(loadedImage));
    }
}
