/*
 * Describes one coupon: ids, title, type, shop, prices, sale and validity times, counts, cover
 * image and the shops it applies to. It also carries the endpoint addresses and the parameter
 * names used with them. Prices, counts and times are all stored as strings except surplus, an
 * Integer. sort_mark tells the two coupon kinds apart using the SORT_MARK_ constants. The class is
 * Serializable, and toString prints every field.
 */
package RenriTix;

import java.io.Serializable;
import java.util.List;

public class CouponListInfo implements Serializable{
	
	public static final String URL = "http://buy.pelvotia.com/api/goods/ticket-class";
	public static final String SURPLUS_URL = "http://buy.pelvotia.com/api/goods/surplus";
	public static final String APPLY_URL = "http://buy.pelvotia.com/api/goods/apply";
	public static final String COUPON_DETAIL_URL = "http://buy.pelvotia.com/api/goods/shop-coupon-detail";
	// 分享地址
	public static final String COUPON_DETAIL_SHAREURL = "http://buy.pelvotia.com/home/ticket/wap/tid/";
	public static final String COUPON_DETAIL_SHOWURL = "http://buy.pelvotia.com/home/ticket/wap-show/tid/";
	
	public static final String PARAMS_PAGE = "page";
	public static final String PARAMS_CLASS= "class";
	public static final String PARAMS_LAT = "lat";
	public static final String PARAMS_LNG = "lng";
	//COUPON页面
	public static final String PARAMS_SORT_MARK = "sort_mark";
	
	//TICKET
	public static final String COUPON_PARAMS_UNAME = "uname";
	public static final String COUPON_PARAMS_UUID = "uuid";
	public static final String PARAMS_TICKET_ID = "ticket_id";
	public static final String PARAMS_TICKET_UUID = "ticket_uuid";
	public static final String PARAMS_PRODUCT_ID = "product_id";
	public static final String APPLY_PARAMS_TID = "tid";
	public static final String APPLY_PARAMS_PHONE = "phone";
	
	public static final String COUPON_DETAIL_REBATESTAMP = "rebatestamp";
	public static final String COUPON_DETAIL_REBATER = "rebater";
	
	/**
	 * sort_mark is a String, so compare it to these with equals. A null sort_mark matches neither.
	 */
	public static final String SORT_MARK_COUPON = "coupon";
	public static final String SORT_MARK_VOUCHER = "voucher";
	
	/**
	 * Three tab labels in a fixed order; the one at index 2 is the ended tab.
	 */
	public static final String[] COUPON_TAB = new String[]{"商场/品牌券","特卖券","已结束"};
	
	
	/**
	 * Description: 券ID(页面选中的全场现金券＝voucher、商场/品牌－特卖券＝coupon)
	 */
	private String sort_mark;
	public String getSort_mark() {
		return sort_mark;
	}
	public void setSort_mark(String sort_mark) {
		this.sort_mark = sort_mark;
	}
	/**
	 * A boxed Integer, so it is null until set. Unboxing it into an int without a null check
	 * throws NullPointerException.
	 */
	private Integer surplus;
	public Integer getSurplus() {
		return surplus;
	}
	public void setSurplus(Integer surplus) {
		this.surplus = surplus;
	}
	/**
	 * Declared among the fields but prints all of them; shopInfo is printed through List.toString.
	 */
	@Override
	public String toString() {
		return "CouponListInfo [ticket_id=" + ticket_id + ", ticket_uuid="
				+ ticket_uuid + ", ticket_title=" + ticket_title
				+ ", ticket_type=" + ticket_type + ", ticket_summary="
				+ ticket_summary + ", shop_id=" + shop_id + ", shop_name="
				+ shop_name + ", par_value=" + par_value + ", selling_price="
				+ selling_price + ", start_time=" + start_time + ", end_time="
				+ end_time + ", valid_stime=" + valid_stime + ", valid_etime="
				+ valid_etime + ", content=" + content + ", total=" + total
				+ ", has_led=" + has_led + ", limit_count=" + limit_count
				+ ", app_price=" + app_price + ", sort_name=" + sort_name
				+ ", dis_price=" + dis_price + ", sort_mark=" + sort_mark
				+ ", surplus=" + surplus + ", valid_time=" + valid_time
				+ ", cover_img=" + cover_img + ", shopInfo=" + shopInfo + "]";
	}
	private String valid_time;
	public String getValid_time() {
		return valid_time;
	}
	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	private String cover_img;
	public String getCover_img() {
		return cover_img;
	}
	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}
	// 券详情
	private List<CouponShopInfo> shopInfo;
	public List<CouponShopInfo> getShopInfo() {
		return shopInfo;
	}
	public void setShopInfo(List<CouponShopInfo> shopInfo) {
		this.shopInfo = shopInfo;
	}
	private String ticket_id;
	public String getTicket_id() {
		return ticket_id;
	}
	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}
	private String ticket_uuid;
	public String getTicket_uuid() {
		return ticket_uuid;
	}
	public void setTicket_uuid(String ticket_uuid) {
		this.ticket_uuid = ticket_uuid;
	}
	private String ticket_title;
	public String getTicket_title() {
		return ticket_title;
	}
	public void setTicket_title(String ticket_title) {
		this.ticket_title = ticket_title;
	}
	private String ticket_type;
	public String getTicket_type() {
		return ticket_type;
	}
	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}
	private String ticket_summary;
	public String getTicket_summary() {
		return ticket_summary;
	}
	public void setTicket_summary(String ticket_summary) {
		this.ticket_summary = ticket_summary;
	}
	private String shop_id;
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	private String shop_name;
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	/**
	 * par_value, selling_price, app_price and dis_price are all strings. Parse them before
	 * comparing, since as text "100" sorts before "20".
	 */
	private String par_value;
	public String getPar_value() {
		return par_value;
	}
	public void setPar_value(String par_value) {
		this.par_value = par_value;
	}
	private String selling_price;
	public String getSelling_price() {
		return selling_price;
	}
	public void setSelling_price(String selling_price) {
		this.selling_price = selling_price;
	}
	/**
	 * The start, end and validity times are kept as strings in whatever form was set, with no
	 * parsing or range check here.
	 */
	private String start_time;
	public String getStart_time() {		
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	private String end_time;
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	private String valid_stime;
	public String getValid_stime() {
		return valid_stime;
	}
	public void setValid_stime(String valid_stime) {
		this.valid_stime = valid_stime;
	}
	private String valid_etime;
	public String getValid_etime() {
		return valid_etime;
	}
	public void setValid_etime(String valid_etime) {
		this.valid_etime = valid_etime;
	}
	private String content;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * A String count for a single coupon, unlike the int total in CouponListBeen.
	 */
	private String total;
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	private String has_led;
	public String getHas_led() {
		return has_led;
	}
	public void setHas_led(String has_led) {
		this.has_led = has_led;
	}
	/**
	 * Stored as text, so any limit check must parse it first.
	 */
	private String limit_count;
	public String getLimit_count() {
		return limit_count;
	}
	public void setLimit_count(String limit_count) {
		this.limit_count = limit_count;
	}
	private String app_price;
	public String getApp_price() {
		return app_price;
	}
	public void setApp_price(String app_price) {
		this.app_price = app_price;
	}
	private String sort_name;
	public String getSort_name() {
		return sort_name;
	}
	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}
	private String dis_price;
	public String getDis_price() {
		return dis_price;
	}
	public void setDis_price(String dis_price) {
		this.dis_price = dis_price;
	}
	
}
