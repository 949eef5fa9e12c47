/*
 * Uploads locally recorded path places and keeps only the failures. Each stored place with
 * placeType 0 is uploaded, and any whose upload returns false is kept. The table is then emptied
 * and the kept places are put back, so uploaded places and all places of other types leave local
 * storage. A success toast is posted on the main looper only when nothing failed.
 */
package com.dordenia.travel.ui;

import android.os.Handler;

import com.dordenia.travel.common.TraceApi;
import com.dordenia.travel.contentvalue.PathDao;
import com.dordenia.travel.contentvalue.VisitPlace;

import java.util.ArrayList;
import java.util.List;

class RouteSyncTask implements Runnable {
    final PathActivity activity;

    RouteSyncTask(PathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PathDao pathDao = new PathDao();
        List<VisitPlace> list = pathDao.queryAll();
        List<VisitPlace> notUploaded = new ArrayList<VisitPlace>();
        for (VisitPlace visitPlace : list) {
            // The type check runs first, so places of other types are never uploaded.
            if (visitPlace.placeType == 0 && !TraceApi.uploadTrace(visitPlace.toEntity())) notUploaded.add(visitPlace);
        }
        new PathDao().deleteAll();
        for (VisitPlace visitPlace : notUploaded) pathDao.insert(visitPlace);
        // A handler on the main looper lets the toast run on the UI thread, whichever thread runs
        // this task.
        Handler handler = new Handler(activity.getMainLooper());
        if (notUploaded.isEmpty()) handler.post(new SyncSuccessToast(this));
    }
}
