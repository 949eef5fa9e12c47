/*
 * Turns the ready messages from the nearby tasks into map markers. Each message stores its array
 * on the fragment and adds markers for the matching point list: kind 1 for MSG_WC_READY and kind 2
 * for MSG_FOOD_READY.
 */
package com.dordenia.travel.ui.main;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

class MainMessageHandler implements Handler.Callback {
  final MainFragment fragment;

  MainMessageHandler(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
    case MainFragment.MSG_WC_READY:
      fragment.wcArray = (JSONArray) msg.obj;
      fragment.addMarkers(fragment.wcPoints, 1);
      break;
    case MainFragment.MSG_FOOD_READY:
      fragment.foodArray = (JSONArray) msg.obj;
      fragment.addMarkers(fragment.foodPoints, 2);
      break;
    }
    // Returning false lets the Handler's own handleMessage run as well.
    return false;
  }
}
