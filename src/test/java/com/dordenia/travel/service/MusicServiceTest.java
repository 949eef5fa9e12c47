package com.dordenia.travel.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dordenia.travel.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The audio device is Robolectric's MediaPlayer: every file plays for 2 s. */
public class MusicServiceTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MusicService> service;

	@Before
	public void audioDevice() {
		// Every source reports a 2000 ms duration and no preparation delay, so ends fall at
		// predictable times.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	/** MusicService.play as the screens call it; the service runs the intent started. */
	private void play(String path, int id) {
		MusicService.play(app, path, id);
		Intent start = shadowOf(app).getNextStartedService();
		// Built once and reused, so a second play reaches the same instance, as it would in a
		// running service.
		if (service == null)
			service = Robolectric.buildService(MusicService.class, start).create();
		service.withIntent(start).startCommand(0, 1);
	}

	private List<Integer> endedIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if ("music".equals(intent.getAction()))
				ids.add(intent.getIntExtra("id", -1));
		return ids;
	}

	private static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Job 27: a file plays to its end, which is broadcast with its id; a stopped one never ends. */
	@Test
	public void playsToEndThenStops() {
		play("/sdcard/dordenia/xihu.wav", 7);
		// 1500 ms is short of the 2 s length; the further 600 ms passes the end.
		pass(1500);
		assertEquals(List.of(), endedIds());
		pass(600);
		assertEquals(List.of(7), endedIds());

		play("/sdcard/dordenia/duanqiao.wav", 101);
		pass(1000);
		MusicService.stop(app);
		assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		// Well past the stopped track's end; a stopped track must add no id.
		pass(3000);
		assertEquals(List.of(7), endedIds());
	}

	/** A new track stops the one playing: only the new one's end is broadcast. */
	@Test
	public void newTrackReplacesThePlayingOne() {
		play("/sdcard/dordenia/xihu.wav", 7);
		pass(1000);
		play("/sdcard/dordenia/duanqiao.wav", 101);
		// Covers both tracks' ends; the first was replaced after 1 s, so only 101 may appear.
		pass(5000);
		assertEquals(List.of(101), endedIds());
	}
}
