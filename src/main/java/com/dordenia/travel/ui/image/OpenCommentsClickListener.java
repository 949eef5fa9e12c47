/*
 * Opens CommentActivity for the tapped photo, passing the photo's id and using the detail
 * fragment's activity as the context.
 */
package com.dordenia.travel.ui.image;

import android.view.View;

import com.dordenia.travel.model.PhotoInfo;

class OpenCommentsClickListener implements View.OnClickListener {

    final ImageDetailFragment.ImageDetailAdapter owner;
    private final PhotoInfo photo;

    OpenCommentsClickListener(ImageDetailFragment.ImageDetailAdapter owner, PhotoInfo photo) {
        this.owner = owner;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        CommentActivity.start(owner.fragment.getActivity(), photo.id);
    }
}
