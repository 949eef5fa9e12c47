/*
 * Background job that downloads travel traces and stores each one as a VisitPlace row in the path
 * database. It then clears the needs-update flag in settings and posts RouteImportDoneTask to the
 * given handler, which refreshes the list on that handler's thread.
 */
package com.dordenia.travel.ui;

import android.os.Handler;

import com.dordenia.travel.common.TraceApi;
import com.dordenia.travel.contentvalue.PathDao;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.contentvalue.VisitPlace;
import com.dordenia.travel.model.TravelTrace;

import java.util.List;

class RouteImportTask implements Runnable {
    final PathActivity activity;
    private final Handler handler;

    RouteImportTask(PathActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<TravelTrace> travelTraces = TraceApi.fetchTraces();
        // Existing rows are not deleted first, and each insert uses a new PathDao.
        for (TravelTrace trace : travelTraces) {
            VisitPlace place = new VisitPlace(trace);
            new PathDao().insert(place);
        }
        // The flag is cleared only after every insert has returned.
        SettingsPrefs.clearNeedUpdatePath();
        handler.post(new RouteImportDoneTask(this));
    }
}
