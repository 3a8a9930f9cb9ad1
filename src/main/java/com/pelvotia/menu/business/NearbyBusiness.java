/*
 * Builds request parameters for nearby searches from a Nearby filter and a city, optionally with a
 * page number, and formats a distance in metres for display.
 */
package com.pelvotia.menu.business;

import com.pelvotia.menu.entity.Nearby;
import com.pelvotia.menu.util.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取附近的业务
 */
public class NearbyBusiness {
	
	/**
	 * 参数的获取
	 * 
	 * @param nearby
	 * @param city
	 * @return
	 */
	public static Map<String, String> getNearbyParams(Nearby nearby, String city){
		Map<String, String> map = new HashMap<String, String>();

		// A non-null rid replaces the distance filter, so the map never holds both keys.
		if (nearby.getRid() == null) {
			map.put("distance", nearby.getDistance());
		} else {
			map.put("rid", nearby.getRid());
		}
		
		map.put("lat", nearby.getLatitude());
		map.put("lng", nearby.getLongitude());
		map.put("type", nearby.getType());
		map.put("city", city);
		
		return map;
	}
	
	/**
	 * 参数的获取
	 * 
	 * @param nearby
	 * @param pageNum
	 * @param city
	 * @return
	 */
	public static Map<String, String> getNearbyParams(Nearby nearby, int pageNum, String city){
		// The paged form reuses the base map and only adds the page number as text.
		Map<String, String> map = getNearbyParams(nearby, city);
		map.put("page", String.valueOf(pageNum));
		
		return map;
	}
	
	public static String formatDistance(String distance){
		String new_distance = "";
		// Non-numeric input throws NumberFormatException. From 1000 upwards the value is shown in
		// km through Tool.takeDecimal. Below that the metres are truncated, so "850.7" becomes
		// "850m".
		double dis = Double.parseDouble(distance);
		if (dis >= 1000) {
			new_distance = Tool.takeDecimal((dis / 1000)) + "km";
		} else {
			int dis_m = (int) dis;
			new_distance = dis_m + "m";
		}
		return new_distance;
	}

}
