/*
 * Hands each successful HTTP body to the main fragment, first to cacheScenicJson and then to
 * parseScenicJson. A failed request runs no code, so the fragment is never told about it.
 */
package com.dordenia.travel.ui.main;

import com.android.volley.VolleyError;
import com.dordenia.travel.util.HttpClient2;

  /**
   * One response feeds two parsers in order: cacheScenicJson, then parseScenicJson.
   */
  class DataResponseCallback implements HttpClient2.HttpCallback {
    final MainFragment fragment;

    DataResponseCallback(MainFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
      fragment.cacheScenicJson(response);
      fragment.parseScenicJson(response);
    }

    @Override
    public void onError(VolleyError error) {
    }
  }
