/*
 * Holds a main fragment reference for map info-window clicks. A click runs no code.
 */
package com.dordenia.travel.ui.main;

import com.baidu.mapapi.map.InfoWindow;

class MarkerInfoClickListener implements InfoWindow.OnInfoWindowClickListener {
  final MainFragment fragment;

  MarkerInfoClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onInfoWindowClick() {
  }
}
