package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK: there is no push server here, so no message ever arrives.
 */
public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void enable() {
	}
}
