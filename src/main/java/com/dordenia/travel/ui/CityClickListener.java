/*
 * Click listener bound to one city row. A click hands that row's city name to the adapter's owning
 * activity through returnCity.
 */
package com.dordenia.travel.ui;

import android.view.View;

class CityClickListener implements View.OnClickListener {
    final ChangeCityActivity.CityAdapter adapter;
    private final String city;

    CityClickListener(ChangeCityActivity.CityAdapter adapter, String city) {
        this.adapter = adapter;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.returnCity(city);
    }
}
