/*
 * Sends the photo fragment's selected photo ids to the share API. If a link comes back, it is
 * shared to the WeChat timeline with a fixed title and description.
 */
package com.dordenia.travel.ui.main;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.WeChatShareHelper;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 照片分享Runnable（持有PhotoFragment引用以访问 selectedIds）
 */
class PhotoShareTask implements Runnable {
    final PhotoFragment fragment;

    PhotoShareTask(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final List<NameValuePair> shareNvps = new LinkedList<NameValuePair>();
        shareNvps.add(new BasicNameValuePair("user_id", SettingsPrefs
                .getUserId()));
        int i = 1;
        // Ids are numbered from 1 in array-style keys, id[1], id[2] and so on. The delete request
        // uses id1, id2 instead.
        for (String id : fragment.selectedIds) {
            shareNvps.add(new BasicNameValuePair("id[" + i + "]", id));
            i++;
        }
        final String shareUrl = PhotoApi.shareToWeixin(shareNvps);
        // An empty or null link means nothing is shared. Unlike the delete task, no handler
        // message is sent on success or failure.
        if (!TextUtils.isEmpty(shareUrl)) {
            WeChatShareHelper.shareToTimeline(shareUrl,
                    "想走就走，想停就停，这就是我最想要的旅行。",
                    "想走就走，想停就停，这就是我最想要的旅行。");
        }
    }
}
