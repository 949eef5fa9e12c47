package com.dordenia.travel.model;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A scenic area near the user: its id, name and level, its small and large image addresses, radius
 * the distance in metres the server reports.
 */
public class GeoFence {

	public String id;
	public String name;
	public String level;
	public String smallImageUrl;
	public String largeImageUrl;
	/**
	 * The distance the server reports, in metres; containsPoint does not use it.
	 */
	public int radius;
	public LatLng center;
	public ArrayList<LatLng> polygonPoints;
	public boolean triggered;

	/**
	 * False when the area has no polygon.
	 */
	public boolean containsPoint(LatLng point) {
		return inPolygon(polygonPoints, point);
	}

	/**
	 * Ray casting: counts the polygon edges that a ray from the point towards growing longitude
	 * crosses; an odd count means inside.
	 */
	static boolean inPolygon(List<LatLng> polygon, LatLng point) {
		// Fewer than three points enclose no area, so the answer is false.
		if (polygon == null || polygon.size() < 3 || point == null) {
			return false;
		}
		boolean inside = false;
		// j trails i, so the first edge checked runs from the last point back to the first and
		// closes the polygon.
		for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
			LatLng a = polygon.get(i);
			LatLng b = polygon.get(j);
			// The first test means the edge straddles the point's latitude, which also keeps the
			// divisor from being zero. E.g. square (0,0),(0,2),(2,2),(2,0) as lat,lng and point
			// (1,1): only the edge at lng 2 lies east of it, one crossing, so the point is inside.
			if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
					&& point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
							/ (b.latitude - a.latitude) + a.longitude) {
				inside = !inside;
			}
		}
		return inside;
	}
}
