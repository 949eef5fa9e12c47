/*
 * On a long press, shows a three-item dialog (save, report, cancel). The choice goes to a
 * SaveOrReportListener bound to this page's position.
 */
package com.dordenia.travel.ui.image;

import android.app.AlertDialog;
import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {

    final ImageDetailFragment.ImageDetailAdapter owner;
    private final int position;

    ImageLongClickListener(ImageDetailFragment.ImageDetailAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        String[] selections = new String[]{"保存", "举报", "取消"};
        new AlertDialog.Builder(owner.fragment.getActivity())
                .setItems(selections, new SaveOrReportListener(this, position))
                .show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
