/*
 * Gets a square image for an activity and puts it on screen. A dialog offers camera or gallery,
 * and each choice starts another activity for a result. The activity must pass its own result
 * callback on to onImageResult. A camera result is first sent through a crop activity. That crop
 * writes to ImageUriHelper's crop Uri and comes back under REQUEST_CROP, so the second pass
 * decodes the file into the ImageView and calls UserNameBuilder.uploadAvatar. The gallery path
 * asks for the crop directly and reaches the same branch in one pass.
 */
package com.dordenia.travel.ui.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.dordenia.travel.common.UserNameBuilder;
import com.dordenia.travel.util.ImageUriHelper;

import java.io.InputStream;

public class ImagePicker {

    /**
     * Code for any crop output, whether from the gallery picker or the crop that follows a camera
     * shot; onImageResult decodes the file only under this code.
     */
    private static final int REQUEST_CROP = 1001;
    /**
     * Every RESULT_OK that is not REQUEST_CROP goes down the camera branch of onImageResult.
     */
    private static final int REQUEST_CAMERA = 1002;

    /**
     * Stretches the bitmap to exactly newWidth by newHeight without keeping its aspect ratio. For
     * example, 1200x800 to 600x600 scales x by 0.5 and y by 0.75. Filtering is on.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / (float) width,
                ((float) newHeight) / (float) height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Row 0 is the camera and row 1 is the gallery. No row is preselected (-1), and the listener
     * acts on the first tap. flag is handed to the listener, which passes it to openCamera.
     */
    public static void showImageSourceDialog(Activity activity, boolean flag) {
        ContextThemeWrapper contextthemewrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Light);
        String[] items = {"拍照", "图库中选择"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                contextthemewrapper,
                android.R.layout.simple_list_item_1,
                items);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                contextthemewrapper);

        builder.setSingleChoiceItems(arrayAdapter, -1,
                new PickerDialogListener(activity, flag));
        builder.create().show();
    }

    /**
     * The camera writes its photo to the capture Uri instead of returning it in the result, and
     * startCropIntent later reads from that same Uri. context must be an Activity because of the
     * cast.
     */
    static void openCamera(Context context, boolean flag) {
        try {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("output", ImageUriHelper.getCaptureUri());
            ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException activitynotfoundexception) {
            Toast.makeText(context, "打开摄像头异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a picker that should return the crop as a file at the crop Uri rather than as data in
     * the result, because return-data is false.
     */
    static void openGalleryCrop(Context context) {
        try {
            Intent intent = new Intent(
                    Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            // The requested crop is 1:1 at 600x600 JPEG, the same settings startCropIntent uses,
            // so both paths give onImageResult the same kind of file.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 600);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", ImageUriHelper.getCropUri());
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                    .toString());
            intent.putExtra("noFaceDetection", true);
            ((Activity) context).startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException activitynotfoundexception) {
            Toast.makeText(context, "未找到相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the smaller of the rounded height and width ratios, so neither side falls far below the
     * requested size. For example, 3000 wide by 2000 high against 600x600 gives round(3.33)=3 and
     * 5, so the result is 3. The result stays 1 when the image already fits.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            if (heightRatio < widthRatio)
                inSampleSize = heightRatio;
            else
                inSampleSize = widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Cancelled or failed results fall through silently. The caller supplies the ImageView that
     * shows the crop.
     */
    public static void onImageResult(Activity activity, int requestCode, int resultCode,
                                     Intent intent, ImageView imageview) {
        try {
            if (resultCode == Activity.RESULT_OK)
                if (requestCode == REQUEST_CROP) {
                    Uri uri = ImageUriHelper.getCropUri();
                    Log.e("uri", uri.toString());
                    ContentResolver contentresolver = activity
                            .getContentResolver();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The whole cropped file is decoded with no sampling; its size was already
                    // capped by the 600x600 crop request.
                    options.inJustDecodeBounds = false;
                    InputStream in = contentresolver.openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    ImageLoader.showBitmap(imageview, bitmap);
                    // The upload starts only after the new bitmap is shown.
                    UserNameBuilder.uploadAvatar();
                } else {
                    // A photo from the camera is cropped before use
                    startCropIntent(activity);
                }
        } catch (Exception exception) {
            // Any failure ends here with a toast instead of a crash, including a missing crop file
            // or a missing crop activity thrown from startCropIntent.
            Log.e("sai", "error", exception);
            Toast.makeText(activity, "未选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the captured photo from the capture Uri to the system crop action, which writes to the
     * crop Uri. It has no catch of its own; onImageResult's try covers it.
     */
    private static void startCropIntent(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(ImageUriHelper.getCaptureUri(), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("output", ImageUriHelper.getCropUri());
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
