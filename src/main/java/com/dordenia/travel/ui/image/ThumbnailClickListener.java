package com.dordenia.travel.ui.image;

import android.view.View;

/**
 * A chosen photo's thumbnail on the publish page only shows the photo: a tap does nothing, more
 * photos come from the add button after the thumbnails.
 */
class ThumbnailClickListener implements View.OnClickListener {

    /**
     * Empty: setting a listener still makes the view clickable, but a tap does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
