/*
 * Checks how PathAdapter turns a flat list of footprints into rows. A date title row comes ahead
 * of each run of places with that date; titles have view type 0 and places view type 1. The rows
 * helper from PathActivityTest reads every row's text, and addItems appends later places.
 */
package com.dordenia.travel.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.VisitPlace;
import com.dordenia.travel.ui.PathActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PathAdapterTest {

	/**
	 * placeType carries the uploaded state here: 1 marks a footprint from the server, 0 one not
	 * yet uploaded.
	 */
	private static VisitPlace place(String date, String name, int uploaded) {
		VisitPlace p = new VisitPlace();
		p.date = date;
		p.placeName = name;
		p.placeType = uploaded;
		p.sortIndex = 1;
		return p;
	}

	@Test
	public void eachDateHasOneTitleAheadOfItsPlaces() {
		ArrayList<VisitPlace> places = new ArrayList<VisitPlace>();
		places.add(place("2024-04-03", "灵隐寺", 1));
		places.add(place("2024-04-01", "平湖秋月", 0));
		places.add(place("2024-04-01", "断桥残雪", 1));
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		PathAdapter adapter = new PathAdapter(RuntimeEnvironment.getApplication(), places);

		// Three places give five rows: the 2024-04-03 title, its place, the 2024-04-01 title and
		// its two places, so row 2 is a title and row 3 a place.
		assertEquals("2024-04-03\n灵隐寺\n2024-04-01\n平湖秋月\n断桥残雪\n", PathActivityTest.rows(adapter, parent));
		assertEquals(0, adapter.getItemViewType(2));
		assertEquals(1, adapter.getItemViewType(3));
		// a footprint not yet uploaded shows the plain icon, one from the server the selected one
		assertFalse(adapter.getView(3, null, parent).findViewById(R.id.icon).isSelected());
		assertTrue(adapter.getView(4, null, parent).findViewById(R.id.icon).isSelected());
		// a place with its uploaded flag set is still a place row, with its time
		VisitPlace flagged = place("2024-04-01", "雷峰塔", 0);
		flagged.uploaded = true;
		flagged.time = "10:20";
		places.clear();
		places.add(flagged);
		// The new place's date matches the last title's, so no new title is added and the place
		// lands at row 5, after the five rows.
		adapter.addItems(places);
		assertEquals(1, adapter.getItemViewType(5));
		assertEquals("10:20", ((TextView) adapter.getView(5, null, parent).findViewById(R.id.path_time)).getText().toString());
	}
}
