package com.dordenia.travel.ui.image;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.dordenia.travel.model.PhotoInfo;
import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.SettingsPrefs;

/**
 * Deletes the selected photos on the server; the handler then drops them from the local list.
 */
class DeletePhotosTask implements Runnable {

    final ImageGridFragment fragment;
    
    DeletePhotosTask(ImageGridFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        List<NameValuePair> pa = new LinkedList<NameValuePair>();
        pa.add(new BasicNameValuePair("user_id", SettingsPrefs.getUserId()));
        int i = 0;
        for (PhotoInfo photo : ImageGridFragment.selectedPhotos) {
            // Ids are sent as a 0-based indexed array: two photos give id[0] and id[1].
            pa.add(new BasicNameValuePair("id[" + i + "]", photo.id));
            i++;
        }
        if (PhotoApi.deletePhoto(pa)) {
            // The grid's list changes on the main thread, where the adapter reads it (1001).
            fragment.handler.sendEmptyMessage(ImageGridFragment.MSG_DELETE_DONE);
        } else {
            fragment.handler.sendEmptyMessage(ImageGridFragment.MSG_DELETE_FAILED);
        }
    }
}
