/*
 * Wraps the AMap LocationManagerProxy for location updates with GPS turned off. The constructors
 * get the proxy right away, startLocation asks for updates using the stored interval and listener,
 * and stopLocation removes them and releases the proxy. The 1000 multiplier is applied only by
 * setLocationInterval.
 */
package com.pelvotia.menu.location;

import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class AmapNetLocation {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 高德位置服务
	 */
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * 更新位置的回调函数
	 */
	private AMapLocationListener listener;
	/**
	 * 定位的间隔时间。不设置，会立刻返回一个结果；如果自己定时的单位是1s,需要乘于1000;
	 */
	private long locationInterval = -1;

	/**
	 * 开启高德网络定位。
	 * 
	 * @param context
	 * @param listener
	 */
	public AmapNetLocation(Context context, AMapLocationListener listener) {
		this.context = context;
		this.listener = listener;
		init();
	}

	/**
	 * Stores locationInterval exactly as given, without the 1000 multiplier that
	 * setLocationInterval applies. Passing 5 here stores 5, while setLocationInterval(5) stores
	 * 5000.
	 */
	public AmapNetLocation(Context context, AMapLocationListener listener,
			long locationInterval) {
		this.context = context;
		this.locationInterval = locationInterval;
		this.listener = listener;
		init();
	}

	/**
	 * 实始化
	 */
	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(context);
		// With GPS disabled, fixes come only from the "lbs" provider requested in startLocation.
		mLocationManagerProxy.setGpsEnable(false);
	}

	/**
	 * 开启定位。一直到结束后要调用stopLocation().
	 */
	public void startLocation() {
		// Needs a live proxy. After stopLocation has set the field to null, this call throws until
		// setmLocationManagerProxy provides a new one.
		mLocationManagerProxy.requestLocationData("lbs", locationInterval, 15, listener);
	}

	/**
	 * 移除定位，并释放相应资源。
	 */
	public void stopLocation() {
		// The null check lets stopLocation run more than once; later calls do nothing.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(listener);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LocationManagerProxy getmLocationManagerProxy() {
		return mLocationManagerProxy;
	}

	public void setmLocationManagerProxy(
			LocationManagerProxy mLocationManagerProxy) {
		this.mLocationManagerProxy = mLocationManagerProxy;
	}

	public long getLocationInterval() {
		return locationInterval;
	}

	/**
	 * Treats its argument as seconds and stores milliseconds: 3 becomes 3000. The value -1 is
	 * stored unchanged, so it still means the default request.
	 */
	public void setLocationInterval(long locationInterval) {
		if (locationInterval != -1) {
			this.locationInterval = locationInterval * 1000;
		} else
			this.locationInterval = locationInterval;
	}

}
