/*
 * Asks the photo API to delete the photos selected in the photo fragment, then reports the outcome
 * to PhotoFragment.handler as a done or failed message.
 */
package com.dordenia.travel.ui.main;

import java.util.LinkedList;
import java.util.List;

import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 照片删除Runnable（持有PhotoFragment引用以访问 selectedIds）
 */
class PhotoDeleteTask implements Runnable {
    final PhotoFragment fragment;

    PhotoDeleteTask(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // For selectedIds {"a","b"}, the parameters are user_id, id1=a and id2=b. Numbering starts
        // at 1 and follows the iteration order of selectedIds.
        final List<NameValuePair> deletNvps = new LinkedList<NameValuePair>();
        deletNvps.add(new BasicNameValuePair("user_id", SettingsPrefs
                .getUserId()));
        int i = 1;
        for (String id : fragment.selectedIds) {
            deletNvps.add(new BasicNameValuePair("id" + i, id));
            i++;
        }
        // deletePhoto makes a network call, and the result arrives only as a handler message. The
        // list itself is not changed here.
        final boolean succeed = PhotoApi.deletePhoto(deletNvps);
        if (succeed) {
            // A MSG_DELETE_DONE message makes MessageCallback close the loading dialog and refresh
            // the adapter.
            PhotoFragment.handler.sendEmptyMessage(PhotoFragment.MSG_DELETE_DONE);
        } else {
            PhotoFragment.handler.sendEmptyMessage(PhotoFragment.MSG_DELETE_FAILED);
        }
    }
}
