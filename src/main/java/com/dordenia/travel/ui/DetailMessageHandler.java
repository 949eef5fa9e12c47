/*
 * Message callback for the detail screen. Message 1001, sent when detail data cannot be loaded,
 * shows a toast and finishes the activity; other codes are ignored.
 */
package com.dordenia.travel.ui;

import android.os.Handler;
import android.os.Message;

import com.dordenia.travel.util.ToastUtil;

class DetailMessageHandler implements Handler.Callback {
    final DetailActivity activity;

    DetailMessageHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                ToastUtil.show("这个景点好像是从地球失踪了...");
                activity.finish();
                break;

            default:
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is
        // skipped.
        return true;
    }
}
