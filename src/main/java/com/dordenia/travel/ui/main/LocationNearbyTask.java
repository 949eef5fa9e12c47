/*
 * Background job that calls searchToilets around one location fix with a radius of 2000. It turns
 * each result's coordinates into a LatLng and appends it to the fragment's wcPoints. It then posts
 * the trimmed array as MSG_WC_READY to the fragment's handler, where MainMessageHandler stores the
 * array and draws the markers.
 */
package com.dordenia.travel.ui.main;

import android.os.Message;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.dordenia.travel.common.PlaceApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocationNearbyTask implements Runnable {
  final MainFragment fragment;
  private final BDLocation location;

  LocationNearbyTask(MainFragment fragment, BDLocation location) {
    this.fragment = fragment;
    this.location = location;
  }

  @Override
  public void run() {
    PlaceApi placeApi = new PlaceApi();
    JSONArray locs = null;
    // The query point is written as "lat,lng"; for example, 39.9 and 116.4 become "39.9,116.4".
    locs = placeApi.searchToilets(new StringBuilder().append(location.getLatitude()).append(",")
                                                     .append(location.getLongitude())
                                                     .toString(), 2000);
    // Nothing is posted when the search returns null or an empty array.
    if (locs != null && locs.length() >= 1) {
      JSONObject loc;
      JSONObject location;
      LatLng latLng;
      for (int i = 0; i < locs.length(); i++) {
        try {
          loc = (JSONObject) locs.get(i);
          location = loc.optJSONObject("location");
          // An item lacking "location" is dropped, so the posted items still match the points.
          if (location == null) {
            // Stepping i back after the removal makes the next pass check the item that slid into
            // this slot. For example, removing index 2 of 5 rechecks index 2, which now holds the
            // old item 3.
            locs.remove(i--);
            continue;
          }
          // optDouble yields NaN for a missing key.
          double lat = location.optDouble("lat");
          double lng = location.optDouble("lng");
          latLng = new LatLng(lat, lng);
          fragment.wcPoints.add(latLng);
        } catch (JSONException e) {
          // The item is logged, and the loop goes on with the next index.
          Log.e(MainFragment.TAG, "", e);
        }
      }
      if (locs != null) {
        final Message message = new Message();
        message.obj = locs;
        message.what = MainFragment.MSG_WC_READY;
        fragment.handler.sendMessage(message);
      }
    }
  }
};
