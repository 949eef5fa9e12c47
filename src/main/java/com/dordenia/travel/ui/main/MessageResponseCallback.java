/*
 * Passes a successful HTTP body to the fragment's parseGeocodeResult. A failed request runs no
 * code.
 */
package com.dordenia.travel.ui.main;

import com.android.volley.VolleyError;
import com.dordenia.travel.util.HttpClient2;

class MessageResponseCallback implements HttpClient2.HttpCallback {
  final MainFragment fragment;

  MessageResponseCallback(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String response) {
    fragment.parseGeocodeResult(response);
  }

  @Override
  public void onError(VolleyError error) {
  }

}
