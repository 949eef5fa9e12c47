/*
 * Blocking HTTP helpers shared by the API classes. get puts the params into the query string, post
 * writes them as a URL-encoded form body, and postMultipart writes fields and then files as
 * multipart parts. All three pass the connection to read, which checks the status, collects the
 * body and disconnects. open and copy are also called directly, for example by FileDownloader,
 * which then handles the status and closing itself.
 */
package com.dordenia.travel.common;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls for the common APIs, which run off the main thread. Answers are read as
 * UTF-8; a status other than 2xx throws.
 */
final class SyncHttp {

	/**
	 * In milliseconds, applied to both the connect and the read timeout, so a stalled server fails
	 * after 15 s at either stage.
	 */
	private static final int TIMEOUT = 15000;

	private SyncHttp() {
	}

	/** GET with the params as the query. */
	static String get(String url, Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		char sep = url.contains("?") ? '&' : '?';
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
			sep = '&';
		}
		return read(open(sb.toString()));
	}

	/** Form POST of the params. */
	static String post(String url, List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair p : params) {
			// '&' goes only between pairs, so [a=1, b=2] becomes "a=1&b=2", and an empty list
			// sends an empty body.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(encode(p.getName())).append('=').append(encode(p.getValue()));
		}
		HttpURLConnection c = open(url);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The form body is written and closed before read asks for the response code, which is
		// when the answer is awaited.
		OutputStream out = c.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return read(c);
	}

	/** multipart/form-data POST of the fields and files (part name to file). */
	static String postMultipart(String url, List<NameValuePair> fields, Map<String, File> files)
			throws IOException {
		String boundary = "----dordenia" + System.currentTimeMillis();
		HttpURLConnection c = open(url);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = c.getOutputStream();
		// Fields are written before files, and each part opens with "--" plus the boundary. A null
		// field value is sent as an empty part.
		for (NameValuePair p : fields) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
					+ "\"\r\n\r\n" + (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> f : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
					+ "\"; filename=\"" + f.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// Each file is streamed through copy in 8 KiB chunks rather than loaded whole, and its
			// input stream is closed even when copying fails.
			InputStream in = new FileInputStream(f.getValue());
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			// CRLF ends the file's bytes before the next delimiter.
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter "--boundary--" marks the end of the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(c);
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(TIMEOUT);
		c.setReadTimeout(TIMEOUT);
		return c;
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// Loops until read returns -1 at end of stream. Neither stream is closed here, so each
		// caller closes its own.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

	private static String read(HttpURLConnection c) throws IOException {
		try {
			int code = c.getResponseCode();
			// Any code outside 200–299, such as 404 or 500, throws an IOException naming the code
			// and URL before any body is read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + c.getURL());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = c.getInputStream();
			copy(in, out);
			in.close();
			return out.toString("UTF-8");
		} finally {
			// The connection is disconnected in finally, on success and on an error status alike.
			c.disconnect();
		}
	}

	private static String encode(String s) throws UnsupportedEncodingException {
		// Null is sent as "" so a missing value becomes "name=" instead of failing. Values are
		// UTF-8 form-encoded, so a space becomes "+".
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
