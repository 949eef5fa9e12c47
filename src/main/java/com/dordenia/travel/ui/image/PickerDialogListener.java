/*
 * Handles a tap in ImagePicker's source dialog. It closes the dialog first, then row 0 opens the
 * camera and row 1 the gallery crop. Any other index only closes the dialog.
 */
package com.dordenia.travel.ui.image;

import android.app.Activity;
import android.content.DialogInterface;

class PickerDialogListener implements android.content.DialogInterface.OnClickListener {

    private final Activity activity;
    /**
     * Passed only to openCamera; the gallery path ignores it.
     */
    private final boolean showCrop;

    PickerDialogListener(Activity activity, boolean flag) {
        this.activity = activity;
        showCrop = flag;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                ImagePicker.openCamera(activity, showCrop);
                break;

            case 1:
                ImagePicker.openGalleryCrop(activity);
                break;
        }
    }
}
