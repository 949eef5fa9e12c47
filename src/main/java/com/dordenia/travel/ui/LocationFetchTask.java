/*
 * Background job that searches scenic spots in the application's current city, passing 100. It
 * stores the result in the activity's locations field and then posts message 102 so the handler
 * shows them.
 */
package com.dordenia.travel.ui;

import com.dordenia.travel.common.PlaceApi;
import com.dordenia.travel.contentvalue.MyApplication;

class LocationFetchTask implements Runnable {
    final LocationActivity activity;

    LocationFetchTask(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.locations = PlaceApi.searchScenicSpots(MyApplication.getInstance().currentCity, 100);
        activity.handler.sendEmptyMessage(102);
    }
}
