/*
 * Click listener that finishes the route plan activity it was built with, whichever view was
 * clicked.
 */
package com.dordenia.travel.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final RoutePlanActivity activity;

    BackClickListener(RoutePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
