package com.chinamworld.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.chinamworld.electronicpayment.IRemoteClientService;

/**
 * Stand-in for the Bank of China payment SDK (billing). A payment always answers unpaid (a reply
 * with no result) unless a test has called setPaid(true); then the reply carries the order.
 */
public class BocPay {
	private static final BocPay INSTANCE = new BocPay();
	private static boolean paid;

	public static BocPay getInstanse() {
		return INSTANCE;
	}

	/** For tests only: what the next payments answer. */
	public static void setPaid(boolean paid) {
		BocPay.paid = paid;
	}

	/** Whether the Bank of China app, which serves the payment service, is installed. */
	public boolean aboutMapQuery(Activity activity) {
		Intent service = new Intent(IRemoteClientService.class.getName());
		return !activity.getPackageManager().queryIntentServices(service, 0).isEmpty();
	}

	public void bocPay(IRemoteClientService service, Handler handler, String order) {
		handler.obtainMessage(0, paid ? order : null).sendToTarget();
	}
}
