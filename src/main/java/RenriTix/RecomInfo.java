/*
 * Holds one recommended item: its source id and type, title, summary, page and image links, and
 * two boolean flags, has_ticket and has_tuan.
 */
package RenriTix;

public class RecomInfo {
	private String come_from_id;
	private String come_from_type;
	private String title;
	private String summary;
	private String www_url;
	private String img_url;
	/**
	 * Both flags are primitive booleans, so they read false until set.
	 */
	private boolean has_ticket;
	private boolean has_tuan;
	
	@Override
	public String toString() {
		// Prints only the six string fields; has_ticket and has_tuan are left out, so two objects
		// differing just in those flags print the same.
		return "RecomInfo [come_from_id=" + come_from_id
				+ ", come_from_type=" + come_from_type + ", title=" + title
				+ ", summary=" + summary + ", www_url=" + www_url
				+ ", img_url=" + img_url + "]";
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
	public String getTitle() {
		return title;
	}
	/**
	 * Boolean getters use the is prefix, so bean tooling sees the property as has_ticket.
	 */
	public boolean isHas_ticket() {
		return has_ticket;
	}
	public void setHas_ticket(boolean has_ticket) {
		this.has_ticket = has_ticket;
	}
	public boolean isHas_tuan() {
		return has_tuan;
	}
	public void setHas_tuan(boolean has_tuan) {
		this.has_tuan = has_tuan;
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
