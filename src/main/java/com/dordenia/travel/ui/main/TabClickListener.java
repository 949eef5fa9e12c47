/*
 * Turns a tap on a bottom tab button into a tab change. It first marks the tab as selected, then
 * tells the registered listener.
 */
package com.dordenia.travel.ui.main;

import android.view.View;

import com.dordenia.travel.R;

/**
 * 底部Tab点击监听器
 */
class TabClickListener implements View.OnClickListener {
    final MainTabView tabView;

    TabClickListener(MainTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing, and the tab is not marked as selected either.
        if (tabView.listener == null) {
            return;
        }
        // The main, view and user buttons map to MAIN, DISCOVER and USER. A click from any other
        // view id is ignored.
        switch (v.getId()) {
            case R.id.main:
                tabView.selectTab(MainTabView.Tab.MAIN);
                tabView.listener.onTabSelected(MainTabView.Tab.MAIN);
                break;
            case R.id.view:
                tabView.selectTab(MainTabView.Tab.DISCOVER);
                tabView.listener.onTabSelected(MainTabView.Tab.DISCOVER);
                break;
            case R.id.user:
                tabView.selectTab(MainTabView.Tab.USER);
                tabView.listener.onTabSelected(MainTabView.Tab.USER);
                break;
        }
    }
}
