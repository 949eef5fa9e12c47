package com.dordenia.travel.model;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dordenia.travel.common.FileDownloader;

import java.util.ArrayList;

/**
 * A spot of a voice guide: markerName its name, imageUrl its image address, audioUrl its audio
 * address, markerId the id its audio plays under, sequence its sequence number, radius the distance
 * in metres that triggers it when it has no polygon, distance the metres from the user while inside.
 */
public class MapPoint {

	public String markerCode;
	public String markerName;
	public String imageUrl;
	public int markerId;
	public int sequence;
	public int radius;
	public LatLng center;
	public ArrayList<LatLng> polygonPoints;
	public String audioUrl;
	public int distance;
	public Marker marker;
	private boolean selected;

	/**
	 * Where the spot's audio is kept once downloaded.
	 */
	public String getLocalPath() {
		// Derived from audioUrl alone; nothing here checks that the file exists.
		return FileDownloader.getLocalPath(audioUrl);
	}

	public boolean isSelected() {
		return selected;
	}

	public void toggleSelected() {
		// Each call flips the flag; use deselect to force it off.
		selected = !selected;
	}

	public void deselect() {
		selected = false;
	}

	/**
	 * Inside the polygon, or, without one, within radius metres of the center.
	 */
	public boolean containsPoint(LatLng point) {
		// Fewer than three points cannot bound an area, so such a polygon falls back to the radius
		// circle.
		if (polygonPoints != null && polygonPoints.size() >= 3) {
			return GeoFence.inPolygon(polygonPoints, point);
		}
		if (center == null || point == null) {
			return false;
		}
		// Inclusive: with radius 50, a point exactly 50 m away counts as inside, and radius 0
		// matches only the center.
		return DistanceUtil.getDistance(center, point) <= radius;
	}
}
