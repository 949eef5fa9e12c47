/*
 * Extends the Universal Image Loader class with one lazily created instance and static bitmap
 * helpers. getInstance hands out this subclass, so callers reach the library's loading, display
 * and cache methods through it. saveImage uses that instance to fetch a bitmap, writes the bitmap
 * to the public pictures folder, and then passes the result on. showBitmap draws a bitmap through
 * toRoundCorner. prepareBitmap scales an oversized bitmap down and keeps its aspect ratio.
 */
package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's image loader: the library's loader (loadImage and displayImage through getInstance())
 * plus the static bitmap helpers the screens share.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    /**
     * The longest side, in pixels, that prepareBitmap lets through without scaling.
     */
    private static final int MAX_SIDE = 2048;

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile ImageLoader instance;

    protected ImageLoader() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * locked check keeps two racing threads from each creating one. This static method hides the
     * library's getInstance, so calls through this class get the subclass.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Shows an avatar drawn as a circle.
     */
    public static void showBitmap(ImageView view, Bitmap bitmap) {
        if (bitmap != null) {
            // The radius is half the shorter side, so 100x60 gives 30. A square bitmap becomes a
            // circle, and a longer one a rectangle with fully rounded ends.
            view.setImageBitmap(toRoundCorner(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2));
        }
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // ARGB_8888 has an alpha channel, so the pixels outside the rounded shape stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader paints the source pixel for pixel into a rectangle of the same size, so only
        // the corners are cut away. pixels is the corner radius on both axes.
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixels, pixels, paint);
        return output;
    }

    /**
     * Scales a bitmap down so that neither side exceeds what a view can draw.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_SIDE) {
            return bitmap;
        }
        // Keeps the aspect ratio with integer arithmetic: 4096x1024 has side 4096 and becomes
        // 2048x512.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
                bitmap.getHeight() * MAX_SIDE / side, true);
    }

    /**
     * Loads the image and writes it as a JPEG into the pictures folder, then tells the listener.
     */
    public static void saveImage(String uri, final ImageLoadingListener listener) {
        getInstance().loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // The file name is the URI's hash code in hex, so saving the same URI again
                // overwrites the same file.
                File file = new File(dir, Integer.toHexString(imageUri.hashCode()) + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Log.e("ImageLoader", "save " + imageUri, e);
                }
                // Runs whether or not the write succeeded, since a failed write is only logged.
                // Only completion and failure reach the caller's listener.
                listener.onLoadingComplete(imageUri, view, bitmap);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingFailed(imageUri, view, failReason);
            }
        });
    }
}
