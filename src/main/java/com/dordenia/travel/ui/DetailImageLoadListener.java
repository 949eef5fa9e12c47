package com.dordenia.travel.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.dordenia.travel.ui.image.BlurHelper;

class DetailImageLoadListener implements com.nostra13.universalimageloader.core.e.a_2 {
    final DetailActivity activity;

    DetailImageLoadListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.nostra13.universalimageloader.core.a.b failReason) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        activity.imageView.setImageBitmap(BlurHelper.blur(bitmap, 10));
    }

    @Override
    public void b(String imageUri, View view) {

    }
}
