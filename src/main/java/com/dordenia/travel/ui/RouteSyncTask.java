package com.dordenia.travel.ui;

import android.os.Handler;

import com.dordenia.travel.common.TraceApi;
import com.dordenia.travel.contentvalue.PathDao;
import com.dordenia.travel.contentvalue.VisitPlace;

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
        for (VisitPlace visitPlace : list) {
            if (visitPlace.placeType == 0) TraceApi.uploadTrace(visitPlace.toEntity());
        }
        new PathDao().deleteAll();
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new SyncSuccessToast(this));
    }
}
