/*
 * Holds a width and a height in pixels, read from an Activity's default display.
 */
package com.pelvotia.menu.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The size of the display in pixels. */
public class Screen {
	private int width;
	private int height;

	public Screen(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public static Screen getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// The values follow the current orientation, so width and height swap when the device
		// turns.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new Screen(dm.widthPixels, dm.heightPixels);
	}

	public static int getScreenWidth(Activity activity) {
		return getScreenSize(activity).getWidth();
	}
}
