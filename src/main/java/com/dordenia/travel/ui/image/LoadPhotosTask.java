/*
 * Fetches photos and appends them to the grid's static photos list. It then posts MSG_LOAD_DONE to
 * the fragment's handler, so the grid refresh happens on that handler's thread.
 */
package com.dordenia.travel.ui.image;

import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.MyApplication;

class LoadPhotosTask implements Runnable {

    final ImageGridFragment fragment;
    
    LoadPhotosTask(ImageGridFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        // In public mode a raw response is fetched and then parsed; otherwise fetchPhotos already
        // returns parsed photos. Either way addAll appends and keeps existing entries.
        if (MyApplication.getInstance().publicMode) {
            String response = PhotoApi.fetchPublicPhotos();
            ImageGridFragment.photos.addAll(PhotoApi.parsePhotos(response));
        } else {
            ImageGridFragment.photos.addAll(PhotoApi.fetchPhotos());
        }
        fragment.handler.sendEmptyMessage(ImageGridFragment.MSG_LOAD_DONE);
    }
}
