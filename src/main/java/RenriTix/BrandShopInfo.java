/*
 * One shop in a brand detail reply. has_ticket and has_tuan are kept as the strings the json
 * sends, not as booleans or numbers.
 */
package RenriTix;

public class BrandShopInfo {
	private String shop_id;
	private String shop_name;
	private String shop_address;
	private String has_ticket;
	private String has_tuan;

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public String getHas_ticket() {
		return has_ticket;
	}

	public String getHas_tuan() {
		return has_tuan;
	}
}
