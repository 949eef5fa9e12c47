package com.dordenia.travel.ui.image;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards grid item clicks to the fragment, passing only the position.
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final ImageListFragment fragment;

    ImageItemClickListener(ImageListFragment imagelistfragment) {
        fragment = imagelistfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        fragment.openImage(i);
    }
}
