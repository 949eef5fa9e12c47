/*
 * Runs PhotoApi against the test server with user 1 logged in, and resets the static paging
 * offsets first so earlier calls don't shift them. Public pages arrive as 6 photos, then 2, then
 * none, and the offset ends at 8, the total received. A refused status or a non-JSON answer parses
 * to an empty list and leaves the offset unchanged. The user's own photos page by the separate
 * listOffset.
 */
package com.dordenia.travel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordenia.travel.AppTest;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.PhotoInfo;

import org.junit.Test;

import java.util.ArrayList;

/** The photo wall's server calls: paging offsets, parsing, and the refused requests. */
public class PhotoApiTest extends AppTest {

	@Test
	public void publicPagesMoveTheOffsetByWhatCame() {
		SettingsPrefs.setUserId("1");
		PhotoApi.publicOffset = 0;
		ArrayList<PhotoInfo> first = PhotoApi.parsePhotos(PhotoApi.fetchPublicPhotos());
		assertEquals(6, PhotoApi.publicOffset);
		PhotoInfo newest = first.get(0);
		// The newest photo comes first, with its id, place, like count and favourite flag parsed.
		assertEquals("8 拙政园 1 true", newest.id + " " + newest.location + " " + newest.likeCount + " " + newest.favorited);
		assertFalse(first.get(1).favorited);
		assertEquals(2, PhotoApi.parsePhotos(PhotoApi.fetchPublicPhotos()).size());
		// An empty page leaves the offset where the last full page put it.
		assertEquals(0, PhotoApi.parsePhotos(PhotoApi.fetchPublicPhotos()).size());
		assertEquals(8, PhotoApi.publicOffset);
		// a refused or broken answer adds nothing and leaves the offset
		assertTrue(PhotoApi.parsePhotos("{\"status\":0,\"msg\":\"x\"}").isEmpty());
		assertTrue(PhotoApi.parsePhotos("<html>").isEmpty());
		assertEquals(8, PhotoApi.publicOffset);
	}

	@Test
	public void myPhotosPageByTheirOwnOffset() {
		SettingsPrefs.setUserId("1");
		PhotoApi.listOffset = 0;
		assertEquals(3, PhotoApi.fetchPhotos().size());
		assertEquals(0, PhotoApi.fetchPhotos().size());
		assertEquals(3, PhotoApi.listOffset);
	}
}
