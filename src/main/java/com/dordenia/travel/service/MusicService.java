package com.dordenia.travel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dordenia.travel.util.Logger;

/**
 * Plays one audio file at a time; the end of playback is broadcast as "music" with the track id.
 */
public class MusicService extends Service {

	private static final String EXTRA_PATH = "path";
	private static final String EXTRA_ID = "id";

	/**
	 * At most one player at a time. It is null while nothing plays and after a failed start.
	 */
	private MediaPlayer player;
	/**
	 * The id of the track playing, as given to play.
	 */
	int musicId;

	public static void play(Context context, String path, int id) {
		Intent intent = new Intent(context, MusicService.class);
		intent.putExtra(EXTRA_PATH, path);
		intent.putExtra(EXTRA_ID, id);
		context.startService(intent);
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, MusicService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without a path plays nothing and leaves the current track alone; a missing id
		// becomes 0.
		if (intent != null && intent.hasExtra(EXTRA_PATH)) {
			playFile(intent.getStringExtra(EXTRA_PATH), intent.getIntExtra(EXTRA_ID, 0));
		}
		// Not restarted after the system kills it, so a stopped track stays stopped.
		return START_NOT_STICKY;
	}

	/**
	 * Any track still playing is stopped first.
	 */
	private void playFile(String path, int id) {
		release();
		musicId = id;
		player = new MediaPlayer();
		player.setOnPreparedListener(new MusicPreparedListener(this));
		player.setOnCompletionListener(new MusicCompletionListener(this));
		try {
			player.setDataSource(path);
			player.prepareAsync();
		} catch (Exception e) {
			Logger.logError(e);
			// A bad path leaves no half-set player behind.
			release();
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding is refused.
		return null;
	}
}
