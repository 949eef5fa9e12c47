/*
 * Handles taps on photo-wall items. In select mode a tap toggles the photo's selection and its
 * check mark; otherwise the tap opens the photo.
 */
package com.dordenia.travel.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.dordenia.travel.R;
import com.dordenia.travel.ui.image.ImageDetailFragment;

/**
 * 照片点击/选择监听器
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoFragment fragment;

    PhotoItemClickListener(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (fragment.selectMode) {
            // The position indexes ImageDetailFragment.photoList, so that list must stay in the
            // same order as the adapter's items.
            final String photoId = ImageDetailFragment.photoList.get(position).id;
            // Selection is keyed by photo id. Tapping a selected photo again hides its check
            // overlay and removes the id.
            if (fragment.selectedIds.contains(photoId)) {
                view.findViewById(R.id.select_item).setVisibility(View.GONE);
                fragment.selectedIds.remove(photoId);
            } else {
                view.findViewById(R.id.select_item)
                        .setVisibility(View.VISIBLE);
                fragment.selectedIds.add(photoId);
            }
            int size = fragment.selectedIds.size();
            // The bottom action bar appears while at least one photo is selected and hides when
            // the last one is deselected.
            if (size > 0) {
                fragment.bottomLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.bottomLayout.setVisibility(View.GONE);
            }
        } else {
            fragment.openImage(position);
        }
    }
}
