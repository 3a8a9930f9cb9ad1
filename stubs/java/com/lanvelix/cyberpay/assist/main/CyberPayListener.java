package com.lanvelix.cyberpay.assist.main;

/**
 * Stand-in for the CITIC CyberPay SDK's listener: "01" paid, "02" failed, "03" cancelled.
 */
public interface CyberPayListener {
	void onPayEnd(String message);
}
