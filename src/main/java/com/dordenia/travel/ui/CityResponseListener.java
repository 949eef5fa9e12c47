/*
 * Receives the city-list HTTP response for the change-city screen. On success it passes the body
 * to parseCities and closes the loading dialog. On error it refreshes the adapter, closes the
 * dialog and shows a network-error toast.
 */
package com.dordenia.travel.ui;

import android.widget.Toast;

import com.dordenia.travel.util.HttpClient2;

class CityResponseListener implements HttpClient2.HttpCallback {
    final ChangeCityActivity activity;

    CityResponseListener(ChangeCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.parseCities(result);

        // Parsing always runs, but the dialog is only touched while the activity is not finishing.
        if (!activity.isFinishing()) activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        if (!activity.isFinishing()) {
            activity.adapter.notifyDataSetChanged();
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
