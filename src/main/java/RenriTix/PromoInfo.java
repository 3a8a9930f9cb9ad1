/*
 * Describes one promotion or special-sale listing, together with the endpoint URLs and page
 * parameter name used to fetch such listings. The instance fields are filled through setters and
 * read back through getters with no logic between them, and toString prints them all. Every field
 * but has_coupon is a String, so times, coordinates, discount and status values reach callers as
 * text to parse or compare.
 */
package RenriTix;

import java.io.Serializable;

public class PromoInfo implements Serializable {

	/**
	 * PROMO_URL ends with a slash, and OVER_URL and ALL_URL are that same base with one more path
	 * segment, so changing the host means editing all three.
	 */
	public static final String PROMO_URL = "http://promo.promosite.example/api/index/";
	public static final String PROMO_PARAMS_PAGE = "page";
	public static final String OVER_URL = "http://promo.promosite.example/api/index/over";
	public static final String ALL_URL = "http://promo.promosite.example/api/index/special";

	/**
	 * The time fields sync_time, begin_time, end_time, create_time and event_time are kept exactly
	 * as given to their setters, with no format enforced here.
	 */
	private String sync_time;
	private String begin_time;
	private String status;
	private String location;
	private String shopping_mall;
	private String bussiness_area;
	private String wap_img;
	private String city;
	private String discount;
	private String special_selling_id;
	private String wap_url;
	/**
	 * has_coupon is the only int field, so an unset value reads 0, not null.
	 */
	private int has_coupon;
	private String market_place_id;
	private String is_sync;
	private String title;
	/**
	 * time_status is held apart from status and is not derived from the time fields; each is set
	 * on its own.
	 */
	private String time_status;

	private String address;
	private String end_time;
	private String special_id;
	private String create_time;
	private String event_time;
	private String is_wap;
	private String brand;
	/**
	 * Longitude and latitude are strings, so they must be parsed, for example with
	 * Double.parseDouble, before any distance math; a null or empty value makes that parse throw.
	 */
	private String longitude;
	private String latitude;

	/**
	 * Two fixed labels, all and ended, read by index; the array is shared by every caller through
	 * a static field, so its entries must not be reassigned at runtime and its order must stay as
	 * is.
	 */
	public static final String[] PROMO_TYPE = new String[] { "全部", "已结束" };

	@Override
	public String toString() {
		// Concatenates every instance field in declaration order and leaves the static constants
		// out; unset strings print as null and has_coupon as 0.
		return "PromoInfo [sync_time=" + sync_time + ", begin_time="
				+ begin_time + ", status=" + status + ", location=" + location
				+ ", shopping_mall=" + shopping_mall + ", bussiness_area="
				+ bussiness_area + ", wap_img=" + wap_img + ", city=" + city
				+ ", discount=" + discount + ", special_selling_id="
				+ special_selling_id + ", wap_url=" + wap_url + ", has_coupon="
				+ has_coupon + ", market_place_id=" + market_place_id
				+ ", is_sync=" + is_sync + ", title=" + title
				+ ", time_status=" + time_status + ", address=" + address
				+ ", end_time=" + end_time + ", special_id=" + special_id
				+ ", create_time=" + create_time + ", event_time=" + event_time
				+ ", is_wap=" + is_wap + ", brand=" + brand + ", longitude="
				+ longitude + ", latitude=" + latitude + "]";
	}

	public String getSync_time() {
		return sync_time;
	}

	public void setSync_time(String sync_time) {
		this.sync_time = sync_time;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getShopping_mall() {
		return shopping_mall;
	}

	public void setShopping_mall(String shopping_mall) {
		this.shopping_mall = shopping_mall;
	}

	public String getBussiness_area() {
		return bussiness_area;
	}

	public void setBussiness_area(String bussiness_area) {
		this.bussiness_area = bussiness_area;
	}

	public String getWap_img() {
		return wap_img;
	}

	public void setWap_img(String wap_img) {
		this.wap_img = wap_img;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getSpecial_selling_id() {
		return special_selling_id;
	}

	public void setSpecial_selling_id(String special_selling_id) {
		this.special_selling_id = special_selling_id;
	}

	public String getWap_url() {
		return wap_url;
	}

	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}

	public int getHas_coupon() {
		return has_coupon;
	}

	public void setHas_coupon(int has_coupon) {
		this.has_coupon = has_coupon;
	}

	public String getMarket_place_id() {
		return market_place_id;
	}

	public void setMarket_place_id(String market_place_id) {
		this.market_place_id = market_place_id;
	}

	public String getIs_sync() {
		return is_sync;
	}

	public void setIs_sync(String is_sync) {
		this.is_sync = is_sync;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime_status() {
		return time_status;
	}

	public void setTime_status(String time_status) {
		this.time_status = time_status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getSpecial_id() {
		return special_id;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getEvent_time() {
		return event_time;
	}

	public void setEvent_time(String event_time) {
		this.event_time = event_time;
	}

	public String getIs_wap() {
		return is_wap;
	}

	public void setIs_wap(String is_wap) {
		this.is_wap = is_wap;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

}
