package com.dordenia.travel.ui.main;

import android.os.Handler;
import android.os.Message;

/**
 * 照片列表Handler回调
 */
class MessageCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1002 is not handled here, so a failed delete leaves the loading dialog open.
        switch (msg.what) {
            // 1000: 照片加载完成, 1001: 照片删除完成
            case PhotoFragment.MSG_LOAD_DATA:
            case PhotoFragment.MSG_DELETE_DONE:
                PhotoFragment.loadingDialog.dismiss();
                PhotoFragment.photoAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
