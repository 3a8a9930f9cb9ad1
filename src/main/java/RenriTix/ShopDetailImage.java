/*
 * Holds one detail entry for a shop: a title, an image reference and a link, each a string that
 * stays null until its setter runs.
 */
package RenriTix;

public class ShopDetailImage {
	private String detail_title;
	private String detail_img;
	private String detail_url;

	public String getDetail_title() {
		return detail_title;
	}

	public void setDetail_title(String detail_title) {
		this.detail_title = detail_title;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getDetail_img() {
		return detail_img;
	}

	public void setDetail_img(String detail_img) {
		this.detail_img = detail_img;
	}
}
