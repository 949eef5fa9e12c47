// Stand-in for Baidu's map SDK: an image for a marker or info window.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public final class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;
    /** The view drawn, for a descriptor made by fromView; read back by checks. */
    View view;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /**
     * The image. A resource is decoded on first use, because descriptors are often made in field
     * initialisers before any map (and so any context) exists.
     */
    public Bitmap getBitmap() {
        if (bitmap == null && resId != 0 && BitmapDescriptorFactory.context != null) {
            bitmap = BitmapFactory.decodeResource(BitmapDescriptorFactory.context.getResources(), resId);
        }
        return bitmap;
    }

    public View getView() {
        return view;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
