/*
 * Keeps the device's list of cities in the city table of the DBHelper database and reads it back
 * as City objects, as names or as single lookups. saveCities replaces the whole table inside one
 * transaction. The readers run SELECT queries whose rows map column 0 to the id and column 1 to
 * the name. All methods share the single db field, and each reassigns it to a freshly opened
 * writable handle before use. getAllCities and getCityNames reach the handle through
 * queryAllCities and close that shared field after reading.
 */
package com.dordenia.travel.contentvalue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and rewrites the local city table. Every public method except queryAllCities closes the
 * database handle before returning, and each one opens it again first.
 */
public class CityDao {

	/**
	 * The handle opened here at construction is reopened by every method anyway, since the
	 * previous call closes it.
	 */
	private DBHelper dbHelper = DBHelper.getInstance();
	private SQLiteDatabase db = dbHelper.getWritableDatabase();

	/**
	 * 保存城市列表到本地数据库
	 */
	public void saveCities(List<City> cities) {

		db = dbHelper.getWritableDatabase();
		// One transaction: a failure midway leaves the old rows in place.
		db.beginTransaction();
		try {
			// An empty list skips the DELETE, so the table keeps its current rows instead of being
			// emptied.
			if (cities.size() > 0) {
				db.execSQL("DELETE FROM city");

				for (City city : cities) {
					// Values are bound by position, so the table's column order must be id, then
					// name.
					db.execSQL("INSERT INTO city VALUES(?, ?)",
							new Object[] { city.getId(), city.getName() });
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}

	}

	public ArrayList<City> getAllCities() {
		ArrayList<City> cities = new ArrayList<City>();
		Cursor cursor = queryAllCities();
		while (cursor.moveToNext()) {
			City city = new City();
			city.setId(cursor.getString(0));
			city.setName(cursor.getString(1));
			cities.add(city);
		}

		cursor.close();
		db.close();

		return cities;
	}

	/**
	 * 获取所有城市名称
	 * 
	 * @return String[]
	 */
	public String[] getCityNames() {
		Cursor cursor = queryAllCities();
		// The array is sized from the cursor's row count before iterating, so each row fills
		// exactly one slot; with no rows an empty array is returned.
		String[] names = new String[cursor.getCount()];

		int index  = 0;
		while (cursor.moveToNext()) {
			String cityName = cursor.getString(1);
			names[index] = cityName;
			index ++;
		}

		cursor.close();
		db.close();

		return names;
	}

	public String getIdByName(String name) {
		ArrayList<City> cities = new ArrayList<City>();
		db = dbHelper.getWritableDatabase();
		// Only the first matching row's id is used, so with duplicate names the query's row order
		// decides; a null name is bound as the text "null", and no match returns an empty string.
		Cursor cursor = db.rawQuery("SELECT * FROM city where name = ?", new String[] { String.valueOf(name) });
		while (cursor.moveToNext()) {
			City city = new City();
			city.setId(cursor.getString(0));
			city.setName(cursor.getString(1));
			cities.add(city);
		}

		cursor.close();
		db.close();

		if (cities != null && cities.size() > 0 && cities.get(0) != null) {
			return cities.get(0).getId();
		}

		return "";
	}
	
	public String getNameById(String id) {
		ArrayList<City> cities = new ArrayList<City>();
		db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM city where id = ?", new String[] { String.valueOf(id) });
		while (cursor.moveToNext()) {
			City city = new City();
			city.setId(cursor.getString(0));
			city.setName(cursor.getString(1));
			cities.add(city);
		}
		
		cursor.close();
		db.close();
		
		// An empty string is returned both when no row matches and when the stored name is null.
		if (cities != null && cities.size() > 0 && cities.get(0) != null && cities.get(0).getName() != null) {
			return cities.get(0).getName();
		}
		
		return "";
	}
	
	/**
	 * The returned cursor stays open along with db; the caller must close both, as getAllCities
	 * and getCityNames do.
	 */
	public Cursor queryAllCities() {
		db = dbHelper.getWritableDatabase();
		return db.rawQuery("SELECT * FROM city", null);
	}

}
