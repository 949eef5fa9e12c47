package com.dordenia.travel.common;

import android.text.TextUtils;

import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.PhotoInfo;
import com.dordenia.travel.util.Logger;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo wall's server calls. They block, so callers run them off the main thread.
 */
public class PhotoApi {

	private static final String BASE = "http://service.example/m/photo/";
	/**
	 * Size of each page of public photos.
	 */
	private static final int PUBLIC_PAGE_SIZE = 6;
	/**
	 * Size of each page of the user's own photos.
	 */
	private static final int LIST_PAGE_SIZE = 30;

	/** Offset of the next page of public photos; parsePhotos moves it past each page. */
	public static int publicOffset = 0;
	/** Offset of the next page of the user's own photos. */
	public static int listOffset = 0;

	/**
	 * The raw JSON of the next page of public photos, or "" when the request fails.
	 */
	public static String fetchPublicPhotos() {
		// A LinkedHashMap keeps the query parameters in the order they are put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("offset", String.valueOf(publicOffset));
		params.put("size", String.valueOf(PUBLIC_PAGE_SIZE));
		params.put("user_id", SettingsPrefs.getUserId());
		try {
			return SyncHttp.get(BASE + "publiclist", params);
		} catch (IOException e) {
			Logger.logError(e);
			// "" parses to an empty list, so publicOffset stays put and the same page is asked for
			// again.
			return "";
		}
	}

	/**
	 * The photos of a public page; publicOffset moves past them.
	 */
	public static ArrayList<PhotoInfo> parsePhotos(String json) {
		ArrayList<PhotoInfo> photos = parse(json);
		// The offset moves only by the photos actually parsed. A failed or empty page leaves it
		// unchanged.
		publicOffset += photos.size();
		return photos;
	}

	/**
	 * The next page of the logged-in user's photos (empty on failure); listOffset moves past them.
	 */
	public static ArrayList<PhotoInfo> fetchPhotos() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", SettingsPrefs.getUserId());
		params.put("offset", String.valueOf(listOffset));
		params.put("size", String.valueOf(LIST_PAGE_SIZE));
		ArrayList<PhotoInfo> photos;
		try {
			photos = parse(SyncHttp.get(BASE + "mylist", params));
		} catch (IOException e) {
			Logger.logError(e);
			photos = new ArrayList<PhotoInfo>();
		}
		// On failure the list is empty, so listOffset does not move.
		listOffset += photos.size();
		return photos;
	}

	/**
	 * Posts a photo: the params are form fields, except view_photoN whose values are file paths and
	 * whose files are uploaded. True when the server took it.
	 */
	public static boolean addPhoto(List<NameValuePair> params) {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		Map<String, File> files = new LinkedHashMap<String, File>();
		for (NameValuePair p : params) {
			// Any name starting with "view_photo" (view_photo1, view_photo2, ...) is taken as a
			// file path and sent as a file part under that name. For a repeated name, the last
			// path wins.
			if (p.getName().startsWith("view_photo")) {
				files.put(p.getName(), new File(p.getValue()));
			} else {
				fields.add(p);
			}
		}
		try {
			return isOk(SyncHttp.postMultipart(BASE + "add", fields, files));
		} catch (IOException e) {
			Logger.logError(e);
			return false;
		}
	}

	/**
	 * Deletes the photos whose ids the params carry; true when the server deleted them.
	 */
	public static boolean deletePhoto(List<NameValuePair> params) {
		try {
			return isOk(SyncHttp.post(BASE + "delete", params));
		} catch (IOException e) {
			Logger.logError(e);
			return false;
		}
	}

	/**
	 * The address of a page showing the photos whose ids the params carry, or "" when none.
	 */
	public static String shareToWeixin(List<NameValuePair> params) {
		try {
			JSONObject reply = new JSONObject(SyncHttp.post(BASE + "share", params));
			// Only status 1 counts as success. Any other status, or no url field, gives "".
			return reply.optInt("status") == 1 ? reply.optString("url") : "";
		} catch (IOException e) {
			Logger.logError(e);
		} catch (JSONException e) {
			Logger.logError(e);
		}
		return "";
	}

	private static boolean isOk(String json) {
		try {
			// A reply that is not JSON, or has no status, counts as failure.
			return new JSONObject(json).optInt("status") == 1;
		} catch (JSONException e) {
			return false;
		}
	}

	private static ArrayList<PhotoInfo> parse(String json) {
		ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		if (TextUtils.isEmpty(json)) {
			return photos;
		}
		try {
			JSONObject reply = new JSONObject(json);
			JSONArray array = reply.optJSONArray("photos");
			// A status other than 1 or a missing "photos" array gives an empty list, and the
			// offsets do not move.
			if (reply.optInt("status") != 1 || array == null) {
				return photos;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				PhotoInfo photo = new PhotoInfo();
				photo.id = item.optString("id");
				photo.imageUrl = item.optString("image");
				photo.location = item.optString("address");
				photo.mood = item.optString("mood");
				photo.likeCount = item.optInt("likes");
				// Only liked == 1 marks a photo as favorited; any other value or a missing field
				// means false.
				photo.favorited = item.optInt("liked") == 1;
				photos.add(photo);
			}
		} catch (JSONException e) {
			Logger.logError(e);
		}
		return photos;
	}
}
