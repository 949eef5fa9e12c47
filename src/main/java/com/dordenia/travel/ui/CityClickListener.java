package com.dordenia.travel.ui;

import android.view.View;

class CityClickListener implements View.OnClickListener {
    final ChangeCityActivity.CityAdapter callback;
    private final String city;

    CityClickListener(ChangeCityActivity.CityAdapter callback, String city) {
        this.callback = callback;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        callback.activity.returnCity(city);
    }
}
