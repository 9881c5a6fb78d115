/*
 * Stand-in for Baidu's location SDK: the device's location service. It has no positioning engine:
 * the position is read from the system property "dodofans.location" ("lat,lng", an optional third
 * part such as a city name is ignored), or is a fixed default in Beijing when the property is
 * unset or unreadable. Fixes are handed to the registered listeners on the main thread: one soon
 * after start() / requestLocation(), and then one every scan span (when it is 1000 ms or more)
 * until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	static final String LOCATION_PROPERTY = "dodofans.location";
	static final double DEFAULT_LATITUDE = 39.9042;
	static final double DEFAULT_LONGITUDE = 116.4074;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** A fix is already posted and not yet delivered. */
	private boolean pending;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			if (!started) {
				return;
			}
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				post(option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		post(0);
	}

	public void requestLocation() {
		if (started) {
			post(0);
		}
	}

	public void stop() {
		started = false;
		pending = false;
		mainHandler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	private void post(long delay) {
		if (pending) {
			if (delay > 0) {
				return;
			}
			// An immediate request replaces a scheduled periodic fix.
			mainHandler.removeCallbacks(deliver);
		}
		pending = true;
		mainHandler.postDelayed(deliver, delay);
	}

	static BDLocation readLocation() {
		String setting = System.getProperty(LOCATION_PROPERTY);
		if (setting != null) {
			String[] parts = setting.split(",");
			if (parts.length >= 2) {
				try {
					double lat = Double.parseDouble(parts[0].trim());
					double lng = Double.parseDouble(parts[1].trim());
					if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
						return new BDLocation(lat, lng);
					}
				} catch (NumberFormatException e) {
					// falls back to the default position
				}
			}
		}
		return new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
	}
}
