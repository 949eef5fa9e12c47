package com.dordenia.travel.util;

import com.baidu.location.BDLocation;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.PathDao;
import com.dordenia.travel.contentvalue.VisitPlace;

/**
 * Records footprints, the visited places the footprints page lists: type 1 a guide spot played, 2 a
 * published photo, 3 the app's location. Each is stored as not yet uploaded.
 */
public class EventLogger {

	/**
	 * At the last location fix, if any.
	 */
	public static void record(String name, int type) {
		BDLocation location = MyApplication.getInstance().lastLocation;
		if (location == null) {
			// Without a fix the coordinates are stored as empty strings, not as zero.
			save(name, "", "", type);
		} else {
			// The timestamp saved is the time of recording, not the time of the fix.
			log(name, location.getLatitude(), location.getLongitude(), type);
		}
	}

	/**
	 * Same as record.
	 */
	public static void log(String name, int type) {
		record(name, type);
	}

	public static void log(String name, double latitude, double longitude, int type) {
		// Stored as text, e.g. 30.25 becomes "30.25".
		save(name, String.valueOf(latitude), String.valueOf(longitude), type);
	}

	private static void save(String name, String latitude, String longitude, int type) {
		VisitPlace place = new VisitPlace();
		// The server gives the id once the footprint is uploaded.
		place.placeId = "";
		place.placeName = name;
		place.latitude = latitude;
		place.longitude = longitude;
		place.setTimestamp(System.currentTimeMillis());
		// The footprint type goes into sortIndex; placeType is always 0 here.
		place.sortIndex = type;
		place.placeType = 0;
		new PathDao().insert(place);
	}
}
