/*
 * Opens the detail screen for a tapped list row.
 */
package com.dordenia.travel.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.dordenia.travel.model.GeoFence;
import com.dordenia.travel.ui.DetailActivity;

class  ItemClickListener implements AdapterView.OnItemClickListener {
  final MainFragment fragment;

  ItemClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The adapter position is used directly as the index into scenicList, so the rows must stay in
    // scenicList order.
    GeoFence scenic = fragment.scenicList.get(position);
    DetailActivity.start(fragment.getActivity(), scenic);
  }

}
