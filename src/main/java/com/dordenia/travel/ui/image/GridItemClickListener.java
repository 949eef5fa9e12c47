/*
 * Handles taps in the photo grid in two modes. In select mode it toggles the tapped photo in the
 * shared selectedPhotos collection, along with its checkmark overlay and the bottom action bar.
 * Otherwise it opens the photo in the detail view.
 */
package com.dordenia.travel.ui.image;

import android.view.View;
import android.widget.AdapterView;

import com.dordenia.travel.R;
import com.dordenia.travel.model.PhotoInfo;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final ImageGridFragment fragment;
    
    GridItemClickListener(ImageGridFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.selectMode) {
            // position indexes the static photos list directly, so the adapter must present photos
            // in that same order.
            PhotoInfo photo = ImageGridFragment.photos.get(position);
            if (ImageGridFragment.selectedPhotos.contains(photo)) {
                view.findViewById(R.id.select_item).setVisibility(View.GONE);
                ImageGridFragment.selectedPhotos.remove(photo);
            } else {
                view.findViewById(R.id.select_item).setVisibility(View.VISIBLE);
                ImageGridFragment.selectedPhotos.add(photo);
            }
            // The bottom bar follows the selection count: one or more selected shows it, and zero
            // hides it.
            if (ImageGridFragment.selectedPhotos.size() > 0) {
                fragment.bottomLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.bottomLayout.setVisibility(View.GONE);
            }
        } else {//普通状态
            // Hands over the same list object, not a copy, so positions on the detail page line up
            // with the grid's.
            ImageDetailFragment.photoList = ImageGridFragment.photos;
            fragment.openImage(position);
        }
    }
}
