package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK: there is no update server here, so a check finds no update.
 */
public class UmengUpdateAgent {
	/**
	 * The flag is ignored here; the Umeng update SDK uses it to limit update checks to Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
