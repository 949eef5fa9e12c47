/*
 * Runnable that RouteImportTask posts when its import ends; it refreshes the path activity's list.
 */
package com.dordenia.travel.ui;

class RouteImportDoneTask implements Runnable {
    final RouteImportTask task;

    RouteImportDoneTask(RouteImportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.refreshList();
    }
}
