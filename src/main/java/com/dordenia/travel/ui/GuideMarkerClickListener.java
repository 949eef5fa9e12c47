package com.dordenia.travel.ui;

import android.text.Html;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.dordenia.travel.R;
import com.dordenia.travel.model.MapPoint;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WC and food markers show the place's name in a popup (a tap on it closes it); a spot's marker
 * selects and plays that spot.
 */
class GuideMarkerClickListener implements BaiduMap.OnMarkerClickListener,
		InfoWindow.OnInfoWindowClickListener {
	final ViewGuidActivity activity;

	GuideMarkerClickListener(ViewGuidActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// WC markers carry zIndex 1000 + position and food markers 2000 + position in their
		// search result (ViewGuidActivity.addRouteMarkers).
		if (activity.wcMarkers.contains(marker)) {
			showName(marker, activity.wcPlaces, ViewGuidActivity.WC_Z_OFFSET);
		} else if (activity.foodMarkers.contains(marker)) {
			showName(marker, activity.foodPlaces, ViewGuidActivity.FOOD_Z_OFFSET);
		} else {
			// Spot markers are matched by equality against scenicSpots, and the first match wins;
			// a marker matching nothing does nothing.
			for (MapPoint spot : ViewGuidActivity.scenicSpots) {
				if (marker.equals(spot.marker)) {
					activity.focusSpot(spot, true);
					break;
				}
			}
		}
		// Every tap is consumed, including taps on markers that match nothing here.
		return true;
	}

	private void showName(Marker marker, JSONArray places, int zOffset) {
		// E.g. a food marker with zIndex 2003 gives index 3. An index outside the array yields
		// null, so no popup is shown.
		JSONObject obj = places == null ? null : places.optJSONObject(marker.getZIndex() - zOffset);
		if (obj == null) {
			return;
		}
		Button button = new Button(activity);
		button.setBackgroundResource(R.drawable.popup);
		button.setTextColor(activity.getResources().getColor(R.color.black));
		button.setTextSize(14);
		// The name is read as HTML, so markup in it is rendered, not shown.
		button.setText(Html.fromHtml(obj.optString("name")));
		activity.baiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(button),
				marker.getPosition(), -47, this));
	}

	@Override
	public void onInfoWindowClick() {
		activity.baiduMap.hideInfoWindow();
	}
}
