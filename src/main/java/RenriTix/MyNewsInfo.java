package RenriTix;

import java.io.Serializable;

/**
 * One message from a shop: its title and time, and the shop it comes from.
 */
public class MyNewsInfo implements Serializable {
	private String title;
	private String created;
	private String header;
	private String shop_id;
	private String shop_name;

	public String getTitle() {
		return title;
	}

	public String getCreated() {
		return created;
	}

	public String getHeader() {
		return header;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}
}
