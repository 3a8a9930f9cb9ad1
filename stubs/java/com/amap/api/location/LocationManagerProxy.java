package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the AMap location SDK (the device's position). Each request gets one fix, on the
 * main looper: the position and city given by the system properties location.latitude,
 * location.longitude and location.city (default: Shanghai, 上海市).
 */
public class LocationManagerProxy {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	/**
	 * Here minTime and minDistance are ignored and each request gives one fix. The AMap SDK keeps
	 * sending fixes every minTime milliseconds until removeUpdates is called.
	 */
	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				AMapLocation location = new AMapLocation(provider,
						System.getProperty("location.city", "上海市"));
				location.setLatitude(Double.parseDouble(System.getProperty("location.latitude", "31.2304")));
				location.setLongitude(Double.parseDouble(System.getProperty("location.longitude", "121.4737")));
				location.setTime(System.currentTimeMillis());
				listener.onLocationChanged(location);
			}
		}, listener, SystemClock.uptimeMillis());
	}

	public void removeUpdates(AMapLocationListener listener) {
		handler.removeCallbacksAndMessages(listener);
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
	}
}
