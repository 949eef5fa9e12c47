/*
 * Item-click handler for the location list. The tapped position indexes the same names array the
 * adapter shows; that name becomes the activity's keyword and is saved as the share location, and
 * then the activity closes.
 */
package com.dordenia.travel.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dordenia.travel.contentvalue.SettingsPrefs;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final LocationActivity activity;
    private final String[] names;

    PoiItemClickListener(LocationActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.keyword = names[position];
        SettingsPrefs.setShareLocation(activity.keyword);
        activity.finish();
    }
}
