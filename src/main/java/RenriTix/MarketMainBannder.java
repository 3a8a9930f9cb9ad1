/*
 * Plain holder for one entry of the recom_img list in MarketMainPageInfo. It has six String
 * fields, each read and written through its own getter and setter. There are no checks, defaults
 * or conversions, so every field reads null until its setter runs.
 */
package RenriTix;

public class MarketMainBannder {
	private String come_from_id;
	private String come_from_type;
	private String title;
	private String summary;
	private String www_url;
	private String img_url;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	/**
	 * Stored exactly as given, null included.
	 */
	public String getWww_url() {
		return www_url;
	}
	public void setWww_url(String www_url) {
		this.www_url = www_url;
	}
	
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	
	

}
