/*
 * Wraps a single Volley request queue, built on the application context when the instance is first
 * created. GET calls put the params into the URL through buildUrl. POST calls hand the params to
 * TextRequest, whose getParams Volley turns into a form body. Each TextRequest forwards Volley's
 * success or error to the caller's HttpCallback, and Volley delivers both on the main thread.
 */
package com.dordenia.travel.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dordenia.travel.contentvalue.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley requests whose answers come back on the main thread.
 */
public class HttpClient2 {

	public interface HttpCallback {
		void onSuccess(String response);

		void onError(VolleyError error);
	}

	private static HttpClient2 instance;
	private final RequestQueue queue;

	private HttpClient2() {
		queue = Volley.newRequestQueue(MyApplication.getInstance());
	}

	/**
	 * Synchronized, so concurrent first calls still create only one queue.
	 */
	public static synchronized HttpClient2 getInstance() {
		if (instance == null) {
			instance = new HttpClient2();
		}
		return instance;
	}

	/**
	 * GET with the params as the query, e.g. {"a": "1 2"} gives url?a=1+2.
	 */
	public void request(String url, Map<String, String> params, HttpCallback callback) {
		queue.add(new TextRequest(Request.Method.GET, buildUrl(url, params), null, callback));
	}

	public void request(String url, Map<String, String> params, HttpCallback callback,
			boolean shouldCache, Object tag) {
		Request<String> request = new TextRequest(Request.Method.GET, buildUrl(url, params), null,
				callback);
		// With shouldCache false, Volley neither reads nor stores its cache for this request.
		request.setShouldCache(shouldCache);
		request.setTag(tag);
		queue.add(request);
	}

	/**
	 * Form POST of the params.
	 */
	public void postRequest(String url, Map<String, String> params, HttpCallback callback) {
		queue.add(new TextRequest(Request.Method.POST, url, params, callback));
	}

	static String buildUrl(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.contains("?") ? '&' : '?');
		boolean first = true;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			// A null key or value becomes empty, so {a: null} gives a=. UTF-8 is always supported,
			// so the exception is not expected.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A string request that reads an answer without a charset as UTF-8 and posts params as a form.
	 */
	private static class TextRequest extends StringRequest {
		private final Map<String, String> params;

		TextRequest(int method, String url, Map<String, String> params, final HttpCallback callback) {
			super(method, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					callback.onSuccess(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					callback.onError(error);
				}
			});
			this.params = params;
		}

		@Override
		protected Map<String, String> getParams() {
			// Volley writes these params as the body only for methods that carry one, such as
			// POST. A null map becomes an empty one.
			return params == null ? new HashMap<String, String>() : params;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String text;
			try {
				// Uses the charset from Content-Type when one is given, and UTF-8 otherwise
				// instead of StringRequest's own ISO-8859-1 default. An unknown charset falls back
				// to the platform default.
				text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				text = new String(response.data);
			}
			// The answer's cache headers let Volley keep it for requests that allow caching.
			return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
		}
	}
}
