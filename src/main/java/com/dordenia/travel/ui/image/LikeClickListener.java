/*
 * Toggles the like state of one photo through the detail fragment, passing along the count text
 * and icon this listener holds. It then asks the detail adapter to rebind its pages.
 */
package com.dordenia.travel.ui.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenia.travel.model.PhotoInfo;

class LikeClickListener implements View.OnClickListener {

    final ImageDetailFragment.ImageDetailAdapter owner;
    private final PhotoInfo photo;
    private final TextView countText;
    private final ImageView likeIcon;

    LikeClickListener(ImageDetailFragment.ImageDetailAdapter owner, PhotoInfo photo, TextView countText, ImageView likeIcon) {
        this.owner = owner;
        this.photo = photo;
        this.countText = countText;
        this.likeIcon = likeIcon;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.toggleLike(photo, countText, likeIcon);
        // notifyDataSetChanged runs after toggleLike returns, so the rebind sees any state it
        // changed.
        owner.notifyDataSetChanged();
    }
}
