/*
 * Collects the user id and the id of each photo in the static ImageGridFragment.selectedPhotos
 * into name-value pairs and sends them through PhotoApi.shareToWeixin. If a non-empty path comes
 * back, it shares that path to the WeChat timeline with fixed text. The selection is read when run
 * is called, not when the task is built.
 */
package com.dordenia.travel.ui.image;

import android.text.TextUtils;

import com.dordenia.travel.common.PhotoApi;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.WeChatShareHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class ImageShareTask implements Runnable {
    final ImageGridFragment fragment;

    ImageShareTask(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        List list = new LinkedList();
        list.add(new BasicNameValuePair("user_id", SettingsPrefs.getUserId()));
        int i = 0;
        for (Iterator iterator = ImageGridFragment.selectedPhotos.iterator(); iterator.hasNext();) {
            com.dordenia.travel.model.PhotoInfo photo = (com.dordenia.travel.model.PhotoInfo) iterator.next();
            // Keys run id[0], id[1] and so on in the collection's iteration order, with the index
            // counted separately from the iterator.
            list.add(new BasicNameValuePair((new StringBuilder("id[")).append(i).append("]").toString(), photo.id));
            i++;
        }

        String path = PhotoApi.shareToWeixin(list);
        // TextUtils.isEmpty treats both null and "" as empty, so in either case nothing is shared.
        if (!TextUtils.isEmpty(path)) {
            // The same fixed text is passed for both text arguments.
            WeChatShareHelper.shareToTimeline(path, "\u60F3\u8D70\u5C31\u8D70\uFF0C\u60F3\u505C\u5C31\u505C\uFF0C\u8FD9\u5C31\u662F\u6211\u6700\u60F3\u8981\u7684\u65C5\u884C\u3002", "\u60F3\u8D70\u5C31\u8D70\uFF0C\u60F3\u505C\u5C31\u505C\uFF0C\u8FD9\u5C31\u662F\u6211\u6700\u60F3\u8981\u7684\u65C5\u884C\u3002");
        }
    }
}
