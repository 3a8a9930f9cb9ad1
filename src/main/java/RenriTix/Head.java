/*
 * Holds one entry of the app_banner list in GroupBuyInfo: title, ticket uuid, two URLs, source id
 * and type, summary, image, shop id and name, validity text and sort name, all as String. toString
 * joins every field into one bracketed line.
 */
package RenriTix;

public class Head {
	private String title;
	private String ticket_uuid;
	private String head_url;

	private String come_from_id;
	private String come_from_type;
	private String summary;
	private String img_url;
	/**
	 * shop_id is a String here, while GroupBuyRecommend keeps its shop_id as Integer.
	 */
	private String shop_id;

	private String shop_name;
	private String valid_time;

	private String sort_name;

	/**
	 * Prints fields in declaration order except www_url, declared last, which appears third; a
	 * null field prints as the text null, so a fresh object gives Head [title=null,
	 * ticket_uuid=null, ...].
	 */
	@Override
	public String toString() {
		return "Head [title=" + title + ", ticket_uuid=" + ticket_uuid
				+ ", www_url=" + www_url + ", head_url=" + head_url
				+ ", come_from_id=" + come_from_id + ", come_from_type="
				+ come_from_type + ", summary=" + summary + ", img_url="
				+ img_url + ", shop_id=" + shop_id + ", shop_name=" + shop_name
				+ ", valid_time=" + valid_time + ", sort_name=" + sort_name
				+ "]";
	}

	public String getCome_from_id() {
		return come_from_id;
	}

	public void setCome_from_id(String come_from_id) {
		this.come_from_id = come_from_id;
	}

	public String getCome_from_type() {
		return come_from_type;
	}

	public void setCome_from_type(String come_from_type) {
		this.come_from_type = come_from_type;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getValid_time() {
		return valid_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public String getSort_name() {
		return sort_name;
	}

	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}

	public String getTicket_uuid() {
		return ticket_uuid;
	}

	public void setTicket_uuid(String ticket_uuid) {
		this.ticket_uuid = ticket_uuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWww_url() {
		return www_url;
	}

	public void setWww_url(String www_url) {
		this.www_url = www_url;
	}

	/**
	 * Declared after the accessors but still included in toString; position in the class has no
	 * effect.
	 */
	private String www_url;

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

}
