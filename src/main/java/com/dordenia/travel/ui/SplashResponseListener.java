/*
 * Passes a successful response body to SplashActivity.parseCover and logs a JSONException instead
 * of letting it propagate; network errors are ignored.
 */
package com.dordenia.travel.ui;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dordenia.travel.util.HttpClient2;

import org.json.JSONException;

class SplashResponseListener implements HttpClient2.HttpCallback {
	final SplashActivity activity;

	SplashResponseListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public void onSuccess(String s) {
		try {
			activity.parseCover(s);
		} catch(JSONException e) {
			Log.e("error", e.getMessage());
		}
	}

	@Override
	public void onError(VolleyError error) {
	}

}
