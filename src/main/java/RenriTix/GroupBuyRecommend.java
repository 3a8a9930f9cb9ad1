/*
 * Describes one recommended item with title, image links and sizes, prices, time strings and shop
 * name, plus four Integer fields for shop id, ticket id, surplus and has_led. Each accessor reads
 * or writes a single field directly.
 */
package RenriTix;

public class GroupBuyRecommend {
	private String title;
	private String imgUrl;
	/**
	 * height and width are String here, so sizing needs parsing, and both start null.
	 */
	private String height;
	private String www_url;
	/**
	 * selling_price, par_value and app_price are all String; comparing them as text orders 9.9
	 * after 10.0, so parse them before comparing.
	 */
	private String selling_price;
	private String ticket_uuid;
	private String start_time;
	private String par_value;
	private String app_price;
	private String end_time;
	private String format_time;
	/**
	 * img_url and imgUrl are separate fields with separate accessors; setting one leaves the other
	 * unchanged.
	 */
	private String img_url;
	private String file_img_small;
	private String width;
	private String shop_name;
	/**
	 * Boxed Integer, not int: an unset value is null, and assigning the getter's result to an int
	 * unboxes it and throws NullPointerException.
	 */
	private Integer shop_id;
	private Integer ticket_id;
	private Integer surplus;
	private Integer has_led;

	public Integer getHas_led() {
		return has_led;
	}

	public void setHas_led(Integer has_led) {
		this.has_led = has_led;
	}

	public Integer getSurplus() {
		return surplus;
	}

	public void setSurplus(Integer surplus) {
		this.surplus = surplus;
	}

	public String getApp_price() {
		return app_price;
	}

	public void setApp_price(String app_price) {
		this.app_price = app_price;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * ticket_id is an Integer while ticket_uuid is a String, and the two are kept independently.
	 */
	public Integer getTicket_id() {
		return ticket_id;
	}

	public void setTicket_id(Integer ticket_id) {
		this.ticket_id = ticket_id;
	}

	public String getFormat_time() {
		return format_time;
	}

	public void setFormat_time(String format_time) {
		this.format_time = format_time;
	}

	public Integer getShop_id() {
		return shop_id;
	}

	public void setShop_id(Integer shop_id) {
		this.shop_id = shop_id;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getFile_img_small() {
		return file_img_small;
	}

	public void setFile_img_small(String file_img_small) {
		this.file_img_small = file_img_small;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getWww_url() {
		return www_url;
	}

	public void setWww_url(String www_url) {
		this.www_url = www_url;
	}

	public String getSelling_price() {
		return selling_price;
	}

	public void setSelling_price(String selling_price) {
		this.selling_price = selling_price;
	}

	public String getTicket_uuid() {
		return ticket_uuid;
	}

	public void setTicket_uuid(String ticket_uuid) {
		this.ticket_uuid = ticket_uuid;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getPar_value() {
		return par_value;
	}

	public void setPar_value(String par_value) {
		this.par_value = par_value;
	}

}
