/*
 * Holds the fields of one market as Strings, plus two nested lists: MarketStoreInfo entries in
 * shopInfo and CouponListInfo entries in ticketInfo. Every field is set and read through a plain
 * accessor pair with no validation, parsing or defaults, so any field reads null until its setter
 * runs. Values that look numeric, such as lng, lat, sequence and favorite_number, stay text, and
 * callers that need numbers must parse them.
 */
package RenriTix;

import java.util.List;

public class MarketResult {
	private String  market_id;
		
	private String   market_uid	;
	
	private String	market_name	;
	
	private String	market_address	;
	
	/**
	 * Kept as text. Double.parseDouble on it throws NumberFormatException for non-numeric text and
	 * NullPointerException while the field is still null.
	 */
	private String	lng	;
	
	private String	lat	;
	
	private String	intro	;
	
	private String	city;
	
	private String	tel;
	
	private String	head_img	;
	
	/**
	 * Stored as a String, not a boolean; nothing in this class interprets its value.
	 */
	private String	is_show	;
	
	/**
	 * trafficdInfo and trafficInfo are two independent fields with separate accessors, so writing
	 * one leaves the other unchanged.
	 */
	private String trafficdInfo;
	
	private String	logo_img;
	
	private String	sequence;
	
	private String	favorite_number;

	/**
	 * Held by reference: getShopInfo returns this same list, and setShopInfo keeps the caller's
	 * list rather than a copy.
	 */
	private List<MarketStoreInfo> shopInfo;
	
	private String	region_id;
	private String	circle_id;
	private String	trafficInfo;
	private String	area;
	
	/**
	 * Follows the same reference rules as shopInfo and reads null until setTicketInfo runs.
	 */
	private List<CouponListInfo> ticketInfo;

	public List<CouponListInfo> getTicketInfo() {
		return ticketInfo;
	}

	public void setTicketInfo(List<CouponListInfo> ticketInfo) {
		this.ticketInfo = ticketInfo;
	}

	public String getMarket_id() {
		return market_id;
	}

	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}

	public String getMarket_uid() {
		return market_uid;
	}

	public void setMarket_uid(String market_uid) {
		this.market_uid = market_uid;
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

	public String getMarket_address() {
		return market_address;
	}

	public void setMarket_address(String market_address) {
		this.market_address = market_address;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getTrafficdInfo() {
		return trafficdInfo;
	}

	public void setTrafficdInfo(String trafficdInfo) {
		this.trafficdInfo = trafficdInfo;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getFavorite_number() {
		return favorite_number;
	}

	public void setFavorite_number(String favorite_number) {
		this.favorite_number = favorite_number;
	}

	public List<MarketStoreInfo> getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(List<MarketStoreInfo> shopInfo) {
		this.shopInfo = shopInfo;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public String getTrafficInfo() {
		return trafficInfo;
	}

	public void setTrafficInfo(String trafficInfo) {
		this.trafficInfo = trafficInfo;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
	
}
