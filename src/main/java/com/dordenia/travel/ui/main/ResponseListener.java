/*
 * Receives the weather query response, reads a weather text from it through PlaceApi and shows
 * that text in the main fragment's weather view.
 */
package com.dordenia.travel.ui.main;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.dordenia.travel.common.PlaceApi;
import com.dordenia.travel.util.HttpClient2;
import com.dordenia.travel.util.Logger;

/**
 * 天气查询回调监听器
 */
class ResponseListener implements HttpClient2.HttpCallback {
    final MainFragment fragment;

    ResponseListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String s) {
        String weather = PlaceApi.parseWeather(s);
        Logger.log(weather);
        // An empty parse result leaves the weather view as it was. It is only made visible once
        // text is available.
        if (!TextUtils.isEmpty(weather)) {
            fragment.weatherView.setVisibility(View.VISIBLE);
            fragment.weatherView.setText(weather);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Errors are only logged, so the view keeps its earlier text or visibility.
        Logger.log(error.toString());
    }
}
