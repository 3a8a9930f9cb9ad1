package com.lanvelix.cyberpay.assist.common;

/**
 * Stand-in for the CITIC CyberPay SDK's session values.
 */
public class Parameters {
	/** The number the last verification code went to. */
	public static String phoneNumber;

	/** The bank card in use; none here, so no mobile is reserved with it. */
	public static class CurrentBankInfo {
		public static String getMOBILE() {
			return null;
		}
	}
}
