/*
 * Wraps the orientation sensor. start looks up the sensor manager and, if the sensor exists,
 * registers this object for its events at UI rate; stop unregisters it. onSensorChanged passes the
 * azimuth (values[0]) to the listener set through setOnOrientationListener, but only when the
 * reading differs from the previous reading by more than one degree.
 */
package com.dordenia.travel.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener the device's heading (degrees from north) from the orientation sensor, when
 * it changes by more than a degree.
 */
public class MyOrientationListener implements SensorEventListener {

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}

	private final Context context;
	private SensorManager sensorManager;
	private OnOrientationListener listener;
	/**
	 * Azimuth of the previous event, 0 before any event arrives. It is updated on every event,
	 * whether or not that event was reported.
	 */
	private float lastX;

	public MyOrientationListener(Context context) {
		this.context = context;
	}

	public void setOnOrientationListener(OnOrientationListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	/**
	 * Does nothing if start was never called.
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			// The comparison is with the previous event, not the last reported one. Readings that
			// drift 0.5 degrees per event are never passed on, and a step from 359.5 to 0.5 counts
			// as 359 degrees.
			if (Math.abs(x - lastX) > 1.0f && listener != null) {
				listener.onOrientationChanged(x);
			}
			lastX = x;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
