/*
 * Checks how CityDao stores the city list. cities builds a list from id and name pairs, and stored
 * reads all rows back through a fresh CityDao, so the assertions test what was saved rather than
 * one instance's state. The tests cover reading back in saved order, the name array, lookups by
 * name and by id, a new list replacing the old one, an empty list keeping the old one, and the
 * empty string for unknown names or ids.
 */
package com.dordenia.travel.contentvalue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dordenia.travel.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityDaoTest extends AppTest {

	/**
	 * Arguments alternate id and name. An odd count makes the last name lookup run past the end of
	 * the array.
	 */
	private static List<City> cities(String... idsAndNames) {
		List<City> list = new ArrayList<City>();
		for (int i = 0; i < idsAndNames.length; i += 2) {
			City city = new City();
			city.setId(idsAndNames[i]);
			city.setName(idsAndNames[i + 1]);
			list.add(city);
		}
		return list;
	}

	private static String[] stored() {
		List<String> rows = new ArrayList<String>();
		for (City city : new CityDao().getAllCities())
			rows.add(city.getId() + "=" + city.getName());
		return rows.toArray(new String[0]);
	}

	/** Job 26: a city list saved, read back, and looked up both ways, all on one instance. */
	@Test
	public void savesReadsAndLooksUp() {
		CityDao dao = new CityDao();
		dao.saveCities(cities("1", "杭州市", "2", "绍兴市"));
		assertEquals(2, dao.getAllCities().size());
		assertArrayEquals(new String[] { "1=杭州市", "2=绍兴市" }, stored());
		assertArrayEquals(new String[] { "杭州市", "绍兴市" }, dao.getCityNames());
		assertEquals("2", dao.getIdByName("绍兴市"));
		assertEquals("杭州市", dao.getNameById("1"));
	}

	/** A new list replaces the old one, an empty one keeps it; unknown names and ids give "". */
	@Test
	public void newListReplacesOldAndUnknownGivesEmpty() {
		// Each step uses a new CityDao, so the result depends on what was stored, not on one
		// instance's fields.
		new CityDao().saveCities(cities("1", "杭州市", "2", "绍兴市"));
		new CityDao().saveCities(cities("3", "苏州市"));
		// Saving an empty list leaves the stored list as it was.
		new CityDao().saveCities(Arrays.<City>asList());
		assertArrayEquals(new String[] { "3=苏州市" }, stored());
		assertEquals("", new CityDao().getIdByName("杭州市"));
		assertEquals("", new CityDao().getNameById("1"));
		assertEquals("3", new CityDao().getIdByName("苏州市"));
	}
}
