package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK: page and session events are only logged, there is no
 * statistics service here.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onPageStart(String page) {
		Log.v(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.v(TAG, "page end " + page);
	}

	public static void onResume(Context context) {
		Log.v(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.v(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	/**
	 * This does nothing here. The Umeng SDK downloads the app's online parameters from its server.
	 */
	public static void updateOnlineConfig(Context context) {
	}
}
