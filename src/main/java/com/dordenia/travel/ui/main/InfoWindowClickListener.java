/*
 * Holds a main fragment reference for map info-window clicks. A click runs no code.
 */
package com.dordenia.travel.ui.main;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
  final MainFragment fragment;

  InfoWindowClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onInfoWindowClick() {
  }
}
