/*
 * Creates the app's schema at version 1. VisitPlace supplies the visit table's column names, and
 * the page cache is keyed by a primary key. getInstance keeps a single helper and rebuilds it
 * whenever MyApplication's instance changes, and DetailCache and PathDao open the database through
 * it.
 */
package com.dordenia.travel.contentvalue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the city list, the visited places and the cached pages.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "dordenia.db";
	private static final int DB_VERSION = 1;
	static final String TABLE_PAGE_CACHE = "pagecache";

	private static DBHelper instance;
	private final Context context;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * A new application instance gets a new helper.
	 */
	public static synchronized DBHelper getInstance() {
		// The comparison is by identity; a null instance on the first call also builds the helper.
		if (instance == null || instance.context != MyApplication.getInstance()) {
			instance = new DBHelper(MyApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE city (id TEXT, name TEXT)");
		db.execSQL("CREATE TABLE " + VisitPlace.TABLE_NAME + " ("
				+ VisitPlace.KEY_ID + " TEXT, "
				+ VisitPlace.KEY_LATITUDE + " TEXT, "
				+ VisitPlace.KEY_LONGITUDE + " TEXT, "
				+ VisitPlace.KEY_DATE + " TEXT, "
				+ VisitPlace.KEY_TIME + " TEXT, "
				+ VisitPlace.KEY_NAME + " TEXT, "
				+ VisitPlace.KEY_IS_UP + " INTEGER, "
				+ VisitPlace.KEY_PLACE_TYPE + " INTEGER)");
		// The primary key on key lets DetailCache's CONFLICT_REPLACE insert overwrite the row
		// already saved under that key.
		db.execSQL("CREATE TABLE " + TABLE_PAGE_CACHE + " (key TEXT PRIMARY KEY, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
