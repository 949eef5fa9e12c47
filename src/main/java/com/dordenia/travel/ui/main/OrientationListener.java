/*
 * Feeds compass headings into the map's my-location layer. Each reading is stored on the fragment
 * as whole degrees and then combined with the last fix's radius and coordinates into new location
 * data.
 */
package com.dordenia.travel.ui.main;

import com.baidu.mapapi.map.MyLocationData;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.util.MyOrientationListener;

class OrientationListener implements MyOrientationListener.OnOrientationListener {
  final MainFragment fragment;

  OrientationListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onOrientationChanged(float x) {
    // The int cast drops the fraction; for example, 123.9 becomes 123.
    fragment.heading = (int) x;
    // Before the first fix there is no location to turn; the heading waits for it.
    if (MyApplication.getInstance().lastLocation == null) {
      return;
    }
    MyLocationData locData = new MyLocationData.Builder().accuracy(MyApplication.getInstance().lastLocation.getRadius())
                            .direction(fragment.heading)
                            .latitude(MyApplication.getInstance().lastLocation.getLatitude())
                            .longitude(MyApplication.getInstance().lastLocation.getLongitude()).build();
    fragment.baiduMap.setMyLocationData(locData);
  }
}
