package com.dordenia.travel.common;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dordenia.travel.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads files (audio guides) into the app's folder on external storage, one worker thread per
 * download, and tells the listener on the main thread.
 */
public class FileDownloader {

	public interface DownloadListener {
		void onComplete(String localPath, File file);
	}

	private static final String APP_DIR = "dordenia";

	/**
	 * Where the file of this URL is kept: the app's folder, named by the URL's hash and its last
	 * path segment, e.g. ".../dordenia/5d41402a_xihu.wav".
	 */
	public static String getLocalPath(String url) {
		// With no '/' in the URL, lastIndexOf gives -1 and the whole URL becomes the name.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		File dir = new File(Environment.getExternalStorageDirectory(), APP_DIR);
		// The hash prefix keeps two URLs with the same last segment apart. A negative hash prints
		// as eight hex digits, so the name never starts with '-'.
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + name).getPath();
	}

	public static boolean fileExists(String path) {
		return !TextUtils.isEmpty(path) && new File(path).isFile();
	}

	/**
	 * Fetches the URL into getLocalPath(url) on a worker thread; on success the listener gets the
	 * path and file on the main thread. A failure is logged and the listener is not called.
	 */
	public static void download(final String url, final DownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String localPath = getLocalPath(url);
				final File file = new File(localPath);
				try {
					fetch(url, file);
				} catch (IOException e) {
					Logger.logError(e);
					return;
				}
				if (listener != null) {
					// The listener runs on the main thread, so it may touch views. A failed
					// download never reaches this point.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(localPath, file);
						}
					});
				}
			}
		}, "download").start();
	}

	/** Writes into a temporary file first, so a broken download never looks complete. */
	private static void fetch(String url, File file) throws IOException {
		file.getParentFile().mkdirs();
		// The thread id in the name gives two downloads of the same URL running at once their own
		// part files.
		File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
		HttpURLConnection c = SyncHttp.open(url);
		try {
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
			}
			InputStream in = c.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				SyncHttp.copy(in, out);
			} finally {
				out.close();
				in.close();
			}
		} finally {
			c.disconnect();
		}
		// If the rename fails, the part file is removed. A file already at the path, for instance
		// from a concurrent download, still counts as success.
		if (!part.renameTo(file)) {
			part.delete();
			if (!file.isFile()) {
				throw new IOException("cannot write " + file);
			}
		}
	}
}
