package com.xiaomi.market.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi market update SDK: there is no app market here, so a check finds no
 * update.
 */
public class XiaomiUpdateAgent {
	public static void update(Context context) {
	}
}
