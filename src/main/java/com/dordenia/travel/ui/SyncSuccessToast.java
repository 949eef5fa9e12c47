/*
 * Runnable that RouteSyncTask posts to the main looper when every upload succeeded; it shows the
 * auto-sync success toast.
 */
package com.dordenia.travel.ui;

import android.widget.Toast;

class SyncSuccessToast implements Runnable {
    final RouteSyncTask task;

    SyncSuccessToast(RouteSyncTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity.getApplicationContext(), "已自动同步成功", Toast.LENGTH_SHORT).show();
    }
}
