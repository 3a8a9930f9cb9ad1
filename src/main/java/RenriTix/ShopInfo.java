/*
 * Pairs the endpoint URLs for a shop favourites list and a shop name search, plus their parameter
 * key names, with a bean describing one shop. The constants are static and are not read by the
 * bean's accessors, so callers combine them when building requests.
 */
package RenriTix;

public class ShopInfo {
	public static final String SHOP_FAV_URL="http://buy.shopmall.example/api/goods/shop-fav-list";
	public static final String SEARCHSHOP_URL="http://buy.shopmall.example/api/goods/search-shop-by-name";
	public static final String PARAMS_UUID="uuid";
	public static final String PARAMS_UNAME="uname";
	public static final String PARAMS_PAGE="page";
	public static final String PARAMETER_SNAME="sname";

	private String shop_address;
	/**
	 * ticket_num is an int and reads 0 until set, while is_flag stays a string compared as text.
	 */
	private int ticket_num;
	private String shop_id;
	private String is_flag;
	private String shop_name;

	@Override
	public String toString() {
		// Includes all five instance fields and none of the static constants.
		return "ShopInfo [shop_address=" + shop_address + ", ticket_num="
				+ ticket_num + ", shop_id=" + shop_id + ", is_flag=" + is_flag
				+ ", shop_name=" + shop_name + "]";
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public int getTicket_num() {
		return ticket_num;
	}

	public void setTicket_num(int ticket_num) {
		this.ticket_num = ticket_num;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getIs_flag() {
		return is_flag;
	}

	public void setIs_flag(String is_flag) {
		this.is_flag = is_flag;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
}
