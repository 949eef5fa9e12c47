/*
 * Image-loading listener whose four callbacks all do nothing. SaveOrReportListener passes one to
 * ImageLoader.saveImage, so the save runs without any reaction to its progress or outcome.
 */
package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NoOpImageListener implements ImageLoadingListener {

    /**
     * Holds the dialog listener that created this object.
     */
    final SaveOrReportListener dialogListener;
    
    NoOpImageListener(SaveOrReportListener dialogListener) {
        this.dialogListener = dialogListener;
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
        
    }	
}
