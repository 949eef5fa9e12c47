/*
 * Keeps the bottom tab bar in step with the main view pager. Offsets during a swipe go to the tab
 * view's onScroll, and a settled page selects its tab.
 */
package com.dordenia.travel.ui.main;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
  final MainActivity activity;

  PageChangeListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrolled(int _position, float positionOffset, int positionOffsetPixels) {
    // A zero offset means the page is at rest, so nothing is reported. For example, page 0 at
    // offset 0.4 reports a move from 0 to 1 at 0.4.
    if (positionOffset != 0 && positionOffsetPixels != 0) {
      activity.tabView.onScroll(_position, _position + 1, positionOffset);
    }
  }

  @Override
  public void onPageSelected(int position) {
    switch (position) {
    case 0:
      activity.tabView.selectTab(MainTabView.Tab.MAIN);
      break;
    case 1:
      activity.tabView.selectTab(MainTabView.Tab.DISCOVER);
      // Arriving on page 1 also updates the activity's DISCOVER tab state with false.
      activity.updateTabState(false, MainTabView.Tab.DISCOVER);
      break;

    case 2:
      activity.tabView.selectTab(MainTabView.Tab.USER);
      break;

    default:
      break;
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

}
