/*
 * Forwards the position of each tapped gallery item straight to the fragment's openImage.
 */
package com.dordenia.travel.ui.image;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final ImageGalleryFragment fragment;
    
    GalleryItemClickListener(ImageGalleryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openImage(position);
    }
}
