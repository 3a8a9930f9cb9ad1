/*
 * Logging helpers that write every message under one fixed tag through the imported Log class, one
 * method per level. The Map variant joins all entries into one info message under the tag plus
 * "---Map".
 */
package com.pelvotia.menu.util;

import com.umeng.socialize.utils.Log;

import java.util.Iterator;
import java.util.Map;

/**
 * 统一打印log
 */
public class L {
	public static final String TAG = "示例商城";
	
	public static void logMap(Map map){
		String result = "";
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			// For example, a map {a=1, b=2} becomes "a =1\nb =2\n" in iteration order; a null map
			// throws here.
			result += key + " =" + val + "\n";
		}
		
		Log.i(TAG + "---Map", result);
	}
	/**
	 * info级别的打印
	 * @param text
	 */
	public static void i(String text){
		Log.i(TAG, text);
	}
	/**
	 * info级别打印Map
	 * @param map
	 */
	public static void i(Map map){
		logMap(map);
	}
	
	/**
	 * verbose级别的打印
	 */
	public static void v(String text){
		Log.v(TAG, text);
	}
	
	/**
	 * debug级别的打印
	 * @param text
	 */
	public static void d(String text){
		Log.d(TAG, text);
	}
	
	/**
	 * warn级别的打印
	 * @param text
	 */
	public static void w(String text){
		Log.w(TAG, text);
	}
	
	/**
	 * error级别的打印
	 * @param text
	 */
	public static void e(String text){
		Log.e(TAG, text);
	}
}
