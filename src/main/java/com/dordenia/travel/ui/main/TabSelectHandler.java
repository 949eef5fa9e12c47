/*
 * Moves the main view pager when a tab is tapped. It also clears the home hint through
 * updateTabState when the home tab is showing one.
 */
package com.dordenia.travel.ui.main;

class TabSelectHandler implements MainTabView.TabSelectListener {
  final MainActivity activity;

  TabSelectHandler(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTabSelected(MainTabView.Tab tab) {
    switch (tab) {
    case MAIN:
      // Passing false switches pages without the smooth-scroll animation.
      activity.viewPager.setCurrentItem(0, false);
      if (activity.tabView.hasHint(MainTabView.Tab.MAIN)) {
        activity.updateTabState(false, MainTabView.Tab.MAIN);
      }
      break;
    case DISCOVER:
      activity.viewPager.setCurrentItem(1, false);
      break;
    case USER:
      // USER maps to page index 3.
      activity.viewPager.setCurrentItem(3, false);
      break;
    default:
      break;
    }
  }
}
