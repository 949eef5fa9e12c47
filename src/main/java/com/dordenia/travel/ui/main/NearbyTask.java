/*
 * Background job with the same shape as the toilet search, but for food. It searches around the
 * app's stored LatLng string with a radius of 2000 and appends each result's coordinates to the
 * fragment's foodPoints. It then posts the trimmed array as MSG_FOOD_READY.
 */
package com.dordenia.travel.ui.main;

import android.os.Message;

import com.baidu.android.common.logging.Log;
import com.baidu.mapapi.model.LatLng;
import com.dordenia.travel.common.PlaceApi;
import com.dordenia.travel.contentvalue.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbyTask implements Runnable {
  final MainFragment fragment;

  NearbyTask(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    PlaceApi placeApi = new PlaceApi();
    JSONArray locs = null;
    // The search center comes from MyApplication, not from a fix passed in.
    locs = placeApi.searchFood(MyApplication.getInstance().getLatLngString(), 2000);
    // An empty array is still posted; only null skips the message.
    if (locs != null) {
      JSONObject loc;
      JSONObject location;
      LatLng latLng;
      for (int i = 0; i < locs.length(); i++) {
        try {
          loc = (JSONObject) locs.get(i);
          location = loc.optJSONObject("location");
          // An item lacking "location" is dropped, so the posted items still match the points.
          if (location == null) {
            // Stepping i back makes the next pass recheck the slot that the following item moved
            // into.
            locs.remove(i--);
            continue;
          }
          // optDouble gives NaN for a missing lat or lng, and that NaN still becomes a point.
          double lat = location.optDouble("lat");
          double lng = location.optDouble("lng");

          latLng = new LatLng(lat, lng);

          fragment.foodPoints.add(latLng);
        } catch (JSONException e) {
          Log.e(MainFragment.TAG, "", e);
        }
      }
      Message msg = new Message();
      msg.obj = locs;
      msg.what = MainFragment.MSG_FOOD_READY;
      fragment.handler.sendMessage(msg);
    }
  }
}
