package com.dordenia.travel.common;

import android.text.TextUtils;

import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.HttpClient2;
import com.dordenia.travel.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scenic areas near a point, the weather text, and Baidu's place search for toilets, food and
 * scenic spots.
 */
public class PlaceApi {

	private static final String ORDER_SCENIC_URL = "http://api.scenic-service.example/m/scenic/getorderscenic";
	private static final String PLACE_SEARCH_URL = "http://api.map.baidu.com/place/v2/search";
	private static final String BAIDU_AK = "YOUR_BAIDU_AK";

	/**
	 * Asks for the scenic areas nearest to "lng,lat", limited to the city chosen on the home page
	 * when there is one. The answer goes to the callback on the main thread.
	 */
	public static void fetchOrderScenic(String lngLat, HttpClient2.HttpCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("location", lngLat);
		// With no city chosen, no city parameter is sent and the search is not limited to a city.
		String city = SettingsPrefs.getSelectCity();
		if (!TextUtils.isEmpty(city)) {
			params.put("city", city);
		}
		HttpClient2.getInstance().request(ORDER_SCENIC_URL, params, callback);
	}

	/**
	 * The weather text to show, e.g. "杭州 多云 28 ~ 20℃", or "" when the answer has none.
	 */
	public static String parseWeather(String json) {
		try {
			JSONArray results = new JSONObject(json).optJSONArray("results");
			if (results == null || results.length() == 0) {
				return "";
			}
			JSONObject result = results.getJSONObject(0);
			JSONArray days = result.optJSONArray("weather_data");
			if (days == null || days.length() == 0) {
				return "";
			}
			JSONObject today = days.getJSONObject(0);
			// trim drops the space left at either end by an empty city or temperature. An empty
			// weather field still leaves a double space in the middle.
			return (result.optString("currentCity") + " " + today.optString("weather") + " "
					+ today.optString("temperature")).trim();
		} catch (JSONException e) {
			Logger.logError(e);
			return "";
		}
	}

	/** Toilets within radius metres of "lat,lng", nearest first; null when the search fails. */
	public JSONArray searchToilets(String latLng, int radius) {
		return searchNearby("厕所", latLng, radius);
	}

	/** Places to eat within radius metres of "lat,lng", nearest first; null when the search fails. */
	public JSONArray searchFood(String latLng, int radius) {
		return searchNearby("美食", latLng, radius);
	}

	/** Up to count scenic spots of the city; null when the search fails. */
	public static JSONArray searchScenicSpots(String city, int count) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("query", "景点");
		params.put("region", city);
		params.put("page_size", String.valueOf(count));
		return search(params);
	}

	private static JSONArray searchNearby(String query, String latLng, int radius) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("query", query);
		params.put("location", latLng);
		params.put("radius", String.valueOf(radius));
		// Nearby searches always ask for at most 20 results.
		params.put("page_size", "20");
		return search(params);
	}

	/** Results of the place search: each with name, address and location {lat, lng}. */
	private static JSONArray search(Map<String, String> params) {
		// These go into the caller's map, after its own entries.
		params.put("output", "json");
		params.put("ak", BAIDU_AK);
		try {
			JSONObject reply = new JSONObject(SyncHttp.get(PLACE_SEARCH_URL, params));
			// Baidu answers status 0 on success. A reply without status reads as -1 and counts as
			// failure.
			if (reply.optInt("status", -1) != 0) {
				Logger.log("place search: " + reply.optString("message"));
				return null;
			}
			JSONArray results = reply.optJSONArray("results");
			// Null means the search failed; an empty array means it found nothing. Callers can
			// tell the two apart.
			return results == null ? new JSONArray() : results;
		} catch (IOException e) {
			Logger.logError(e);
		} catch (JSONException e) {
			Logger.logError(e);
		}
		return null;
	}
}
