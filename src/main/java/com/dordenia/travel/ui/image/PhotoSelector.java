/*
 * Lays out event photos stored as numbered files in a grid. showImages draws them four to a row in
 * a TableLayout, with an add tile after the last one. openCamera and openGallery ask another app
 * to write the next photo to event_iamge_<n+1>.jpg, where n is the size of the static
 * selectedPaths. onActivityResult computes the same name from the size of the list it is given and
 * adds the path if the file now exists. The two names match only when that list has the same size
 * as selectedPaths at launch.
 */
package com.dordenia.travel.ui.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.dordenia.travel.R;
import com.dordenia.travel.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoSelector {
    /**
     * One code serves both camera and gallery, because both write to the same numbered file and
     * onActivityResult treats them alike.
     */
    private static final int REQUEST_IMAGE = 1001;

    /**
     * showImages points this field at the caller's own list, so photos the caller adds later
     * change the number used to name the next file.
     */
    static ArrayList<String> selectedPaths = new ArrayList<String>();

    public static void showImages(Context context, TableLayout tablelayout, ArrayList<String> arraylist) {
        selectedPaths = arraylist;
        tablelayout.removeAllViews();
        // Each cell is (screen width − 83) / 4 pixels square; a 1080-pixel-wide screen gives 997 /
        // 4 = 249 in integer division.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().
                getMetrics(displaymetrics);
        // Four thumbnails per row
        int size = (-83 + displaymetrics.widthPixels) / 4;
        TableRow tablerow = new TableRow(context);
        tablelayout.addView(tablerow, new TableLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null list gives a single row holding only the add tile.
        if (selectedPaths != null) {
            for (int j = 0; j < selectedPaths.size(); j++) {
                // A new row starts before indexes 4, 8, 12 and so on, so each row holds at most
                // four thumbnails.
                if (j > 0 && j % 4 == 0) {
                    tablerow = new TableRow(context);
                    tablelayout.addView(tablerow,
                            new TableLayout.LayoutParams(
                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                ImageView thumbView = new ImageView(context);
                thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TableRow.LayoutParams thumbParams = new TableRow.LayoutParams(
                        size, size);
                thumbParams.setMargins(6, 6, 6, 6);
                thumbView.setLayoutParams(thumbParams);
                tablerow.addView(thumbView);
                thumbView.setOnClickListener(new ThumbnailClickListener());
                Log.e("", (new StringBuilder("image:"))
                        .append(selectedPaths.get(j)).toString());
                // Decoded at about the thumbnail's size, not the camera's full size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedPaths.get(j), options);
                // For example, a photo 3264 wide and 2448 high with 249-pixel cells gives
                // round(9.83)=10 for height and round(13.1)=13 for width, so the sample is 10.
                options.inSampleSize = calculateInSampleSize(options, size, size);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory
                        .decodeFile(selectedPaths.get(j), options);
                // A file that is gone or can't be decoded leaves its cell empty.
                if (bitmap != null) {
                    // Stretched to exactly size by size whatever the sampled shape, so every cell
                    // is square.
                    thumbView.setImageBitmap(scaleBitmap(bitmap, size, size));
                    bitmap.recycle();
                }
            }

            // When the count is a nonzero multiple of four, the last row is full and the add tile
            // needs a fresh row. Four photos give rows [4] and [add]; five give [4] and [1, add].
            if (selectedPaths.size() > 0 && selectedPaths.size() % 4 == 0) {
                tablerow = new TableRow(context);
                tablelayout.addView(tablerow,
                        new TableLayout.LayoutParams(
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The add tile always comes last, in whichever row the loops ended on.
        ImageView imageview = new ImageView(context);
        imageview.setId(R.id.event_iamge);
        imageview.setImageResource(R.drawable.pic_add);
        TableRow.LayoutParams layoutparams = new TableRow.LayoutParams(size, size);
        layoutparams.setMargins(6, 6, 6, 6);
        imageview.setLayoutParams(layoutparams);
        tablerow.addView(imageview);
    }

    /**
     * Same stretch as ImagePicker.scaleBitmap: the aspect ratio is not kept.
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
     * The two rows, camera first and gallery second, go to PhotoSourceDialogListener with no row
     * preselected.
     */
    public static void showPickDialog(Context context) {
        ContextThemeWrapper contextthemewrapper = new ContextThemeWrapper(context, android.R.style.Theme_Light);
        String[] items = {"拍照", "图库中选择"};

        ArrayAdapter arrayAdapter = new ArrayAdapter(
                contextthemewrapper,
                android.R.layout.simple_list_item_1, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                contextthemewrapper);

        builder.setSingleChoiceItems(arrayAdapter, -1,
                new PhotoSourceDialogListener(context));
        builder.create().show();
    }

    /**
     * The camera is offered only when external storage is mounted; otherwise a toast says there is
     * no SD card.
     */
    public static void openCamera(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE, null);
                // The number is one past the current count; with two photos selected, the name is
                // event_iamge_3.jpg.
                String path = (new StringBuilder("mnt/sdcard/dordenia/event_iamge_"))
                        .append(selectedPaths.size() + 1).append(".jpg")
                        .toString();
                Log.e("sai", (new StringBuilder("---select file name---"))
                        .append(path).toString());
                intent.putExtra("output", Uri.fromFile(new File(path)));
                ((Activity) context).startActivityForResult(intent,
                        REQUEST_IMAGE);
            } catch (ActivityNotFoundException activitynotfoundexception) {
                Toast.makeText(context, "打开摄像头异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.show(context, "没有SD卡");
        }
    }

    public static void openGallery(Context context) {
        try {
            // Uses the same numbered target as openCamera and also requests a JPEG crop delivered
            // as a file rather than as returned data.
            Intent intent = new Intent("android.intent.action.PICK",
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            String path = (new StringBuilder("mnt/sdcard/dordenia/event_iamge_"))
                    .append(selectedPaths.size() + 1).append(".jpg")
                    .toString();
            Log.e("sai", (new StringBuilder("---select file name---"))
                    .append(path).toString());
            intent.putExtra("output", Uri.fromFile(new File(path)));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                    .toString());
            ((Activity) context).startActivityForResult(intent, REQUEST_IMAGE);
        } catch (ActivityNotFoundException activitynotfoundexception) {
            ToastUtil.show(context, "未找到相册");
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode,
                                        Intent intent, ArrayList<String> arraylist) {
        // Other request codes and cancelled results change nothing. The path goes into arraylist,
        // not selectedPaths, and the grid shows it only after the next showImages call.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            String path = (new StringBuilder("mnt/sdcard/dordenia/event_iamge_"))
                    .append(arraylist.size() + 1).append(".jpg").toString();
            // A launch that saved no file adds nothing, so the count stays in line with the files
            // that exist.
            if ((new File(path)).exists())
                arraylist.add(path);
        }
    }

    /**
     * Same rule as ImagePicker.calculateInSampleSize: the smaller rounded ratio, or 1 when the
     * image already fits.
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
}
