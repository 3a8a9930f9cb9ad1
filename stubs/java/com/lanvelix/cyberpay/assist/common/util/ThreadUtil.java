package com.lanvelix.cyberpay.assist.common.util;

/**
 * Stand-in for the CITIC CyberPay SDK's worker: runs a task on a new thread.
 */
public class ThreadUtil {
	public static void run(Runnable task) {
		new Thread(task).start();
	}
}
