package com.lanvelix.cyberpay.assist.main;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CITIC CyberPay payment SDK (billing). There is no bank here: a payment always
 * fails ("02") on the main looper, unless a test has called setPaid(true).
 */
public class CyberPay {
	private static boolean paid;
	private final List<CyberPayListener> listeners = new ArrayList<CyberPayListener>();

	public CyberPay(Application application) {
	}

	/** For tests only: what the next payments answer. */
	public static void setPaid(boolean paid) {
		CyberPay.paid = paid;
	}

	public void registerCallback(CyberPayListener listener) {
		listeners.add(listener);
	}

	public void unregisterCallback(CyberPayListener listener) {
		listeners.remove(listener);
	}

	public void pay(Activity activity, String orderInfo) {
		final String message = paid ? "01" : "02";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (CyberPayListener listener : new ArrayList<CyberPayListener>(listeners)) {
					listener.onPayEnd(message);
				}
			}
		});
	}
}
