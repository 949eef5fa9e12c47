/*
 * Image-loader callback for the detail page. Its only action is on completion, where it writes the
 * prepared bitmap into the ImageView given at construction.
 */
package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the loaded image on the detail page after passing it through ImageLoader.prepareBitmap.
 */
class ImageDetailImageListener implements ImageLoadingListener {

    final ImageDetailFragment.ImageDetailAdapter owner;
    private final ImageView imageView;
    
    ImageDetailImageListener(ImageDetailFragment.ImageDetailAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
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
        // Uses the captured ImageView rather than the view argument. Start, cancel and failure
        // leave whatever the view showed before.
        imageView.setImageBitmap(ImageLoader.prepareBitmap(loadedImage));
    }

}
