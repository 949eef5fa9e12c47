/*
 * Maps VisitPlace objects to rows of the visit table and back. insert, queryAll and deleteAll each
 * get the writable database from DBHelper.getInstance() at call time.
 */
package com.dordenia.travel.contentvalue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads and writes the visited places (footprints). The place type column holds sortIndex (1 guide
 * spot, 2 published photo, 3 app location) and the uploaded column holds placeType (0 not yet
 * uploaded, 1 imported from the server).
 */
public class PathDao {

	private SQLiteDatabase getDb() {
		return DBHelper.getInstance().getWritableDatabase();
	}

	public void insert(VisitPlace place) {
		ContentValues values = new ContentValues();
		values.put(VisitPlace.KEY_ID, place.placeId);
		values.put(VisitPlace.KEY_LATITUDE, place.latitude);
		values.put(VisitPlace.KEY_LONGITUDE, place.longitude);
		values.put(VisitPlace.KEY_DATE, place.date);
		values.put(VisitPlace.KEY_TIME, place.time);
		values.put(VisitPlace.KEY_NAME, place.placeName);
		// The crossed mapping is read back the same crossed way in queryAll, so a round trip keeps
		// each field. Both sides must change together.
		values.put(VisitPlace.KEY_IS_UP, place.placeType);
		values.put(VisitPlace.KEY_PLACE_TYPE, place.sortIndex);
		// A plain insert; the table has no key, so inserting the same place twice stores two rows.
		getDb().insert(VisitPlace.TABLE_NAME, null, values);
	}

	/**
	 * Newest first, by date and then time.
	 */
	public ArrayList<VisitPlace> queryAll() {
		ArrayList<VisitPlace> places = new ArrayList<VisitPlace>();
		// The date and time columns are TEXT, so this order is string order on date, then on time
		// within the same date.
		Cursor cursor = getDb().query(VisitPlace.TABLE_NAME, null, null, null, null, null,
				VisitPlace.KEY_DATE + " DESC, " + VisitPlace.KEY_TIME + " DESC");
		try {
			// An empty table yields an empty list.
			while (cursor.moveToNext()) {
				VisitPlace place = new VisitPlace();
				// Columns are looked up by name, so the column order of the CREATE statement does
				// not matter here.
				place.placeId = cursor.getString(cursor.getColumnIndex(VisitPlace.KEY_ID));
				place.latitude = cursor.getString(cursor.getColumnIndex(VisitPlace.KEY_LATITUDE));
				place.longitude = cursor.getString(cursor.getColumnIndex(VisitPlace.KEY_LONGITUDE));
				place.date = cursor.getString(cursor.getColumnIndex(VisitPlace.KEY_DATE));
				place.time = cursor.getString(cursor.getColumnIndex(VisitPlace.KEY_TIME));
				place.placeName = cursor.getString(cursor.getColumnIndex(VisitPlace.KEY_NAME));
				place.placeType = cursor.getInt(cursor.getColumnIndex(VisitPlace.KEY_IS_UP));
				place.sortIndex = cursor.getInt(cursor.getColumnIndex(VisitPlace.KEY_PLACE_TYPE));
				places.add(place);
			}
		} finally {
			cursor.close();
		}
		return places;
	}

	public void deleteAll() {
		// Removes every row, whether not yet uploaded or imported from the server.
		getDb().delete(VisitPlace.TABLE_NAME, null, null);
	}
}
