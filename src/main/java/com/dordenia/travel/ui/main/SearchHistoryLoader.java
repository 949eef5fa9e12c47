/*
 * Fetches public photos and appends them to the shared photo list, then tells
 * PhotoFragment.handler that data has loaded. The raw response is cached only when it is the first
 * page.
 */
package com.dordenia.travel.ui.main;

import android.text.TextUtils;

import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.DetailCache;
import com.dordenia.travel.model.PageKeys;
import com.dordenia.travel.model.PhotoInfo;
import com.dordenia.travel.ui.image.ImageDetailFragment;

import java.util.ArrayList;

/**
 * 照片列表加载Runnable，首页数据同时写入缓存
 */
class SearchHistoryLoader implements Runnable {

    @Override
    public void run() {
        String response = PhotoApi.fetchPublicPhotos();
        // An empty response sends no message, so MessageCallback does not close the loading dialog
        // for this attempt.
        if (!TextUtils.isEmpty(response)) {
            cachePhotoPage(response);
            final ArrayList<PhotoInfo> pics = PhotoApi.parsePhotos(response);
            if (pics != null) {
                // New photos are appended and never replace the list, so earlier pages stay in
                // place.
                ImageDetailFragment.photoList.addAll(pics);
            }
            // This is sent even when parsePhotos returns null, so the dialog still closes and the
            // adapter still refreshes.
            PhotoFragment.handler.sendEmptyMessage(PhotoFragment.MSG_LOAD_DATA);
        }
    }

    private void cachePhotoPage(String data) {
        // An offset of 0 marks the first page. Only that page is saved under the home photo page
        // key, and later pages are not cached.
        if (PhotoApi.publicOffset == 0) {
            PageKeys pageKeys = new PageKeys();
            pageKeys.key = PageKeys.homePhotoPage();
            pageKeys.content = data;
            DetailCache.getInstance().save(pageKeys);
        }
    }
}
