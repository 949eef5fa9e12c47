/*
 * Handler side of the location search. Message 102, posted by LocationFetchTask after it fills
 * locations, calls showLocations; other codes are dropped, and returning true marks each message
 * as handled.
 */
package com.dordenia.travel.ui;

import android.os.Handler;
import android.os.Message;

class LocationMessageHandler implements Handler.Callback {
    final LocationActivity activity;

    LocationMessageHandler(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                activity.showLocations();
                break;

            default:
                break;
        }
        return true;
    }
}
