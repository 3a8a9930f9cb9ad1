/*
 * Carries the nearby search choice between screens: either a region id or a distance, plus the
 * position, type and area name, all as strings. It is Serializable, so the whole object fits in an
 * Intent extra. The setters make no checks, so callers must keep rid and distance consistent.
 */
package com.pelvotia.menu.entity;

import java.io.Serializable;

/**
 * 附近查询条件: a distance or a region id (rid), the position and what to look for. It travels
 * to the list screens as the "nearby" extra.
 */
public class Nearby implements Serializable {
	private String rid; // 区域id, null when a distance is chosen
	private String distance;
	private String latitude;
	private String longitude;
	private String type;
	private String areaName;

	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
