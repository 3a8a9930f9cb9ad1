/*
 * Reads single fields of the current moment, each from a fresh Calendar in the default time zone.
 */
package com.pelvotia.menu.util;

import java.util.Calendar;

/** Fields of the current date and time. */
public class DateUtil {
	private static final String[] CHINESE_WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 0 for January, as Calendar.MONTH. */
	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static String getCurrentChineseWeek() {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 therefore indexes
		// the array, which starts at 星期日.
		return CHINESE_WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}
}
