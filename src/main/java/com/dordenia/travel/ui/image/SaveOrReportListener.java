/*
 * Acts on the choice from the long-press dialog, whose index follows the item order save, report,
 * cancel. Save shows a toast and asks ImageLoader to save the image at this position of
 * ImageDetailFragment.photoList. Report only shows a toast, and cancel does nothing.
 */
package com.dordenia.travel.ui.image;

import android.content.DialogInterface;

import com.dordenia.travel.util.ToastUtil;

class SaveOrReportListener implements DialogInterface.OnClickListener {

    final ImageLongClickListener longClickListener;
    private final int position;
    
    SaveOrReportListener(ImageLongClickListener longClickListener, int position) {
        this.longClickListener = longClickListener;
        this.position = position;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // 保存
                ToastUtil.show("保存成功");
                // position must still be valid in the static photoList when the user picks save.
                ImageLoader.saveImage(ImageDetailFragment.photoList.get(position).imageUrl, new NoOpImageListener(this));
                break;
            case 1:
                // 举报
                ToastUtil.show("举报成功");
                break;
            default:
                break;
        }
    }

}
