/*
 * Acts as the phone's launcher and location device for the app, and records each screen it
 * reaches. Starting from SplashActivity, it builds up to five activities in turn. For each one it
 * feeds a location fix, runs the main looper past any timers, prints the visible text and saves a
 * PNG. It then moves to whatever activity that screen started. FakeServer has to be up before the
 * first activity and is stopped only after the loop ends.
 */
package com.dordenia.travel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordenia.travel.server.FakeServer;
import com.dordenia.travel.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: does the phone launcher's and the device's part. It starts the server
 * replacement, launches SplashActivity, lets its 3 s pass, follows each activity started, gives
 * the location device a fix (-Dfix=lat,lng) and prints each screen's text with a screenshot
 * under target/screens (surefire works in target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	@Test
	public void start() throws Exception {
		FakeServer.start();
		// The "screens" property, or the relative folder "screens", is resolved against the
		// working directory.
		File dir = new File(System.getProperty("screens", "screens"));
		dir.mkdirs();
		Class<? extends Activity> next = SplashActivity.class;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), next);
		// The loop stops at the fifth screen, or earlier when a screen starts no other activity.
		for (int i = 1; next != null && i <= 5; i++) {
			Activity activity = Robolectric.buildActivity(next, intent).setup().get();
			// The fix comes after setup, so location listeners registered while the activity was
			// created and resumed receive it.
			giveFix();
			// Four seconds of main-looper time run every task due by then, including a 3-second
			// splash delay.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			show(activity, new File(dir, i + "-" + next.getSimpleName() + ".png"));
			// The started intent is also handed to the next activity, so its extras reach that
			// screen.
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// asSubclass throws if the started class is not an Activity.
			next = intent == null ? null : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		}
		FakeServer.stop();
	}

	private static void giveFix() {
		// Expects "lat,lng". A value without a comma fails at fix[1] with an index error.
		String[] fix = System.getProperty("fix", "30.2590,120.1520").split(",");
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(Double.parseDouble(fix[0]));
		location.setLongitude(Double.parseDouble(fix[1]));
		location.setAccuracy(20);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
	}

	private static void show(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName());
		printText(root);
		// createBitmap rejects a zero width or height, which a window that was never laid out
		// would have, so 1 is the floor.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + png);
	}

	private static void printText(View view) {
		// A hidden view is skipped together with its whole subtree.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printText(((ViewGroup) view).getChildAt(i));
	}
}
