package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push registrar: no push server gives this device a token.
 */
public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return null;
	}
}
