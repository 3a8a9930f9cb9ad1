package com.lanvelix.cyberpay.assist.common.util;

import java.util.regex.Pattern;

/**
 * Stand-in for the CITIC CyberPay SDK's text checks.
 */
public class Util {
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	public static boolean isMobile(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	/** The text with every blank taken out. */
	public static String trimAll(String text) {
		return text == null ? null : text.replaceAll("\\s", "");
	}
}
