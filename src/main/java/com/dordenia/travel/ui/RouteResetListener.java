/*
 * Click listener that removes the detail screen's ticket rows, rebuilds them from activity.tickets
 * and hides the see-all-tickets layout.
 */
package com.dordenia.travel.ui;

import android.view.View;

class RouteResetListener implements View.OnClickListener {
    final DetailActivity activity;

    RouteResetListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ticketList.removeAllViews();
        activity.showTicketList(activity.tickets);
        activity.seeAllTicketsLayout.setVisibility(View.GONE);
    }
}
