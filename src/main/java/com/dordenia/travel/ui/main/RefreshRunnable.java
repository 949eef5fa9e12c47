/*
 * Refreshes the fragment's scenic spots, but skips the refresh when the host activity is gone or
 * finishing, so no work reaches a screen that is closing.
 */
package com.dordenia.travel.ui.main;

import android.app.Activity;

class RefreshRunnable implements Runnable {
  final MainFragment fragment;

  RefreshRunnable(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    Activity acvitity = fragment.getActivity();
    if (acvitity == null || acvitity.isFinishing()) {
      return;
    }
    fragment.refreshScenicSpots();
  }
}
