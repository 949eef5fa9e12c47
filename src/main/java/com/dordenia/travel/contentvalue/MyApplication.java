package com.dordenia.travel.contentvalue;

import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.dordenia.travel.ui.image.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader and holds the session state the screens share.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/**
	 * The last location fix; null until the first one arrives.
	 */
	public BDLocation lastLocation;
	public String scenicId;
	public String currentCity = "";
	public boolean publicMode;
	public boolean photoFragmentCreated;

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		// Valid only after onCreate has set instance; before that it throws a
		// NullPointerException.
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so DBHelper.getInstance and getContext work from here on.
		instance = this;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
	}

	public LatLng getCurrentLatLng() {
		if (lastLocation == null) {
			return null;
		}
		// Null before the first fix.
		return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
	}

	/**
	 * "lng,lat", e.g. "116.3742,39.89057", as the guide server takes it; "" before the first fix.
	 */
	public String getLocation() {
		if (lastLocation == null) {
			return "";
		}
		// Longitude first, e.g. 116.3742 and 39.89057 give "116.3742,39.89057".
		return lastLocation.getLongitude() + "," + lastLocation.getLatitude();
	}

	public String getLocationString() {
		return getLocation();
	}

	/**
	 * The weather service takes "lng,lat" too.
	 */
	public String getLocationParam() {
		return getLocation();
	}

	/**
	 * "lat,lng", as the place search takes it; "" before the first fix.
	 */
	public String getLatLngString() {
		if (lastLocation == null) {
			return "";
		}
		// Latitude first, the reverse of getLocation, e.g. "39.89057,116.3742".
		return lastLocation.getLatitude() + "," + lastLocation.getLongitude();
	}
}
