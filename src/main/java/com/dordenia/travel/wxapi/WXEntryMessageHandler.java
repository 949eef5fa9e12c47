/*
 * Finishes WXEntryActivity once the authorization outcome is posted. It sets result code 200 on
 * success, and on failure shows a toast and sets 404. It returns true for every message, so
 * unknown codes count as handled and do nothing.
 */
package com.dordenia.travel.wxapi;

import android.os.Handler;
import android.os.Message;

import com.dordenia.travel.util.ToastUtil;

class WXEntryMessageHandler implements Handler.Callback {
    final WXEntryActivity activity;

    WXEntryMessageHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WXEntryActivity.MSG_AUTH_SUCCESS:
                activity.setResult(200);
                activity.finish();
                break;
            case WXEntryActivity.MSG_AUTH_FAILED:
                ToastUtil.show("授权失败");
                activity.setResult(404);
                activity.finish();
                break;
        }
        return true;
    }
}
