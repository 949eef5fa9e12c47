/*
 * SMS SDK event handler that wraps each event, result and data in an SmsEventTask and runs it on
 * the login activity's UI thread.
 */
package com.dordenia.travel.ui;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
    final LoginActivity activity;

    SmsEventHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(final int event, final int result, final Object data) {
        activity.runOnUiThread(new SmsEventTask(this, event, result, data));
    }
}
