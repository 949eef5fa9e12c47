package com.dordenia.travel.contentvalue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordenia.travel.model.PageKeys;

/**
 * Pages (raw JSON) kept by key in the database, so the offline paths find what the online paths
 * saved, also after a restart.
 */
public class DetailCache {

	private static DetailCache instance;

	public static synchronized DetailCache getInstance() {
		if (instance == null) {
			instance = new DetailCache();
		}
		return instance;
	}

	private SQLiteDatabase getDb() {
		// SQLiteOpenHelper keeps the opened database, so calling this for each operation reuses
		// it.
		return DBHelper.getInstance().getWritableDatabase();
	}

	/**
	 * Replaces any page saved under the same key.
	 */
	public void save(PageKeys page) {
		ContentValues values = new ContentValues();
		values.put("key", page.key);
		values.put("content", page.content);
		// The replace works because key is the table's primary key.
		getDb().insertWithOnConflict(DBHelper.TABLE_PAGE_CACHE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Null when nothing was saved under the key.
	 */
	public PageKeys get(String key) {
		Cursor cursor = getDb().query(DBHelper.TABLE_PAGE_CACHE, new String[] { "content" },
				"key = ?", new String[] { key }, null, null, null);
		try {
			// No row gives null. A row whose content is null still gives a page with null content.
			if (!cursor.moveToFirst()) {
				return null;
			}
			PageKeys page = new PageKeys();
			page.key = key;
			page.content = cursor.getString(0);
			return page;
		} finally {
			cursor.close();
		}
	}
}
