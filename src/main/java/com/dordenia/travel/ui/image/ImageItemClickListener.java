/*
 * Forwards the position of a tapped list row to the fragment's openImage, so that fragment decides
 * what opening an image means.
 */
package com.dordenia.travel.ui.image;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final ImageListFragment fragment;

    ImageItemClickListener(ImageListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.openImage(position);
    }
}
