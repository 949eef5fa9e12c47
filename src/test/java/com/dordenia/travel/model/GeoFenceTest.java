/*
 * Tests the point-in-polygon check behind GeoFence and MapPoint, using areas built straight from
 * coordinate lists. polygon pairs consecutive doubles into LatLng vertices. area puts those
 * vertices in a GeoFence by setting polygonPoints directly, so no server data is involved. The
 * cases cover a convex rectangle, a concave L, missing or too-small polygons and a null point.
 * They also cover a MapPoint that uses its polygon when it has one and otherwise a circle of its
 * radius around its center.
 */
package com.dordenia.travel.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The polygon test that the nearby-area banner (GeoFence) and the guide spots (MapPoint) rest on. */
public class GeoFenceTest {

	/**
	 * Reads the arguments as latitude, longitude pairs, so polygon(1, 2, 3, 4) gives the vertices
	 * (1,2) and (3,4); the count must be even.
	 */
	private static ArrayList<LatLng> polygon(double... latLngs) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < latLngs.length; i += 2)
			points.add(new LatLng(latLngs[i], latLngs[i + 1]));
		return points;
	}

	private static GeoFence area(ArrayList<LatLng> points) {
		GeoFence area = new GeoFence();
		area.polygonPoints = points;
		return area;
	}

	@Test
	public void anAreaContainsThePointsInsideItsPolygon() {
		// The rectangle spans latitudes 30.24 to 30.26 and longitudes 120.14 to 120.16. Each false
		// case steps 0.01 past one side, and the second true case sits just inside a corner.
		GeoFence westLake = area(polygon(30.24, 120.14, 30.24, 120.16, 30.26, 120.16, 30.26, 120.14));
		assertTrue(westLake.containsPoint(new LatLng(30.25, 120.15)));
		assertTrue(westLake.containsPoint(new LatLng(30.2599, 120.1401)));
		assertFalse(westLake.containsPoint(new LatLng(30.25, 120.17)));
		assertFalse(westLake.containsPoint(new LatLng(30.25, 120.13)));
		assertFalse(westLake.containsPoint(new LatLng(30.27, 120.15)));
		assertFalse(westLake.containsPoint(new LatLng(30.23, 120.15)));

		// an L: the notch at the upper right is outside, both arms inside
		GeoFence l = area(polygon(0, 0, 0, 2, 1, 2, 1, 1, 2, 1, 2, 0));
		// The L's vertices make one arm at latitude 0 to 1, longitude 0 to 2, and one at latitude
		// 0 to 2, longitude 0 to 1. (0.5, 1.5) and (1.5, 0.5) each fall in one arm, and (1.5, 1.5)
		// falls in the missing square.
		assertTrue(l.containsPoint(new LatLng(0.5, 1.5)));
		assertTrue(l.containsPoint(new LatLng(1.5, 0.5)));
		assertFalse(l.containsPoint(new LatLng(1.5, 1.5)));
	}

	@Test
	public void anAreaWithoutAPolygonContainsNothing() {
		// Three ways to be empty: no polygon at all, a polygon of two points that encloses
		// nothing, and a null point against a valid triangle.
		assertFalse(area(null).containsPoint(new LatLng(30.25, 120.15)));
		assertFalse(area(polygon(30.24, 120.14, 30.26, 120.16)).containsPoint(new LatLng(30.25, 120.15)));
		assertFalse(area(polygon(30.24, 120.14, 30.24, 120.16, 30.26, 120.16)).containsPoint(null));
	}

	@Test
	public void aSpotUsesItsPolygonElseItsRadius() {
		MapPoint spot = new MapPoint();
		spot.center = new LatLng(30.258, 120.152);
		spot.radius = 50;
		assertTrue(spot.containsPoint(new LatLng(30.2583, 120.152)));  // about 33 m north
		assertFalse(spot.containsPoint(new LatLng(30.2586, 120.152))); // about 67 m north

		// With the polygon set, the point 67 m north lies outside the circle but counts as inside,
		// because the polygon runs north to 30.259. The east point fails because 120.1535 lies
		// past the polygon's 120.153 edge.
		spot.polygonPoints = polygon(30.257, 120.151, 30.257, 120.153, 30.259, 120.153, 30.259, 120.151);
		assertTrue(spot.containsPoint(new LatLng(30.2586, 120.152)));
		assertFalse(spot.containsPoint(new LatLng(30.2583, 120.1535)));
		// A single-vertex polygon encloses nothing, and the 33 m point still counts as inside,
		// which matches the circle test of the radius.
		spot.polygonPoints = new ArrayList<LatLng>(Arrays.asList(spot.center));
		assertTrue(spot.containsPoint(new LatLng(30.2583, 120.152)));
	}
}
