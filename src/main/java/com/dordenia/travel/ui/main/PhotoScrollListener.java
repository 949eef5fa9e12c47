package com.dordenia.travel.ui.main;

import android.widget.AbsListView;

import com.dordenia.travel.ui.image.ImageDetailFragment;
import com.dordenia.travel.ui.image.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 照片滚动监听器，接近列表末尾时加载更多
 */
class PhotoScrollListener extends PauseOnScrollListener {
    final PhotoFragment fragment;

    PhotoScrollListener(PhotoFragment fragment, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
        // Only a wall already shown loads more (the list may hold another screen's photos before),
        // and the empty check keeps the first, initial load from being triggered by scrolling.
        if (fragment.loaded && ImageDetailFragment.photoList.size() > 0
                && firstVisibleItem + visibleItemCount + 5 > ImageDetailFragment.photoList.size()) {
            PhotoFragment.loadPhotos();
        }
    }
}
