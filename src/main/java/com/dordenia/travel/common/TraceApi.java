/*
 * Syncs the user's footprints with the server. fetchTraces GETs the list for user_id and maps each
 * item to a TravelTrace, and uploadTrace form-POSTs one trace's fields. Both treat status 1 as
 * success and log errors rather than throwing, so callers only ever see an empty list or false.
 */
package com.dordenia.travel.common;

import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.TravelTrace;
import com.dordenia.travel.util.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's footprints on the server. The calls block; run them off the main thread.
 */
public class TraceApi {

	private static final String BASE = "http://service.example/m/trace/";

	/**
	 * The user's footprints from the server; empty when there are none or the request fails.
	 */
	public static List<TravelTrace> fetchTraces() {
		List<TravelTrace> traces = new ArrayList<TravelTrace>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", SettingsPrefs.getUserId());
		try {
			// A reply that is not JSON throws JSONException, which is caught below and yields the
			// empty list.
			JSONObject reply = new JSONObject(SyncHttp.get(BASE + "list", params));
			JSONArray array = reply.optJSONArray("traces");
			// A status other than 1, or a reply without a "traces" array, returns the still-empty
			// list.
			if (reply.optInt("status") != 1 || array == null) {
				return traces;
			}
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws if an element is not an object; traces parsed before that
				// element are kept and returned.
				JSONObject item = array.getJSONObject(i);
				TravelTrace trace = new TravelTrace();
				// optString gives "" for a missing field, so no trace field is null after parsing.
				trace.id = item.optString("id");
				trace.name = item.optString("name");
				trace.time = item.optString("time");
				trace.date = item.optString("date");
				trace.latitude = item.optString("latitude");
				trace.longitude = item.optString("longitude");
				traces.add(trace);
			}
		} catch (IOException e) {
			Logger.logError(e);
		} catch (JSONException e) {
			Logger.logError(e);
		}
		return traces;
	}

	/**
	 * Sends one footprint to the server for the logged-in user; true when the server took it.
	 */
	public static boolean uploadTrace(TravelTrace trace) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Null trace fields are still sent, as empty values, because SyncHttp encodes null as "".
		params.add(new BasicNameValuePair("user_id", SettingsPrefs.getUserId()));
		params.add(new BasicNameValuePair("id", trace.id));
		params.add(new BasicNameValuePair("name", trace.name));
		params.add(new BasicNameValuePair("time", trace.time));
		params.add(new BasicNameValuePair("date", trace.date));
		params.add(new BasicNameValuePair("latitude", trace.latitude));
		params.add(new BasicNameValuePair("longitude", trace.longitude));
		try {
			String reply = SyncHttp.post(BASE + "add", params);
			// The raw reply is logged before parsing, so a non-JSON answer still shows up in the
			// log.
			Logger.log("trace upload: " + reply);
			return new JSONObject(reply).optInt("status") == 1;
		} catch (IOException e) {
			Logger.logError(e);
		} catch (JSONException e) {
			Logger.logError(e);
		}
		return false;
	}
}
