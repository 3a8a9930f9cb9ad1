/*
 * Pairs one endpoint address and its five request parameter names with the fields of one market
 * entry: id, name, address, logo, shop count, ticket flag and distance.
 */
package RenriTix;

public class MarketInfo {
	public static final String URL = "http://buy.shop.example/api/goods/market-fav-list";
	public static final String PARAMS_UNAME = "uname";
	public static final String PARAMS_UUID = "uuid";
	public static final String PARAMS_LNG = "lng";
	public static final String PARAMS_LAT = "lat";
	public static final String PARAMS_PAGE = "page";
	/**
	 * All entry fields except has_ticket are String, so shop_num and distance need parsing before
	 * arithmetic.
	 */
	private String market_id;
	private String market_name;
	private String market_address;

	public String getMarket_id() {
		return market_id;
	}

	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

	public String getMarket_address() {
		return market_address;
	}

	/**
	 * The boolean getter uses the is prefix with the field name unchanged.
	 */
	public boolean isHas_ticket() {
		return has_ticket;
	}

	public void setHas_ticket(boolean has_ticket) {
		this.has_ticket = has_ticket;
	}

	public void setMarket_address(String market_address) {
		this.market_address = market_address;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}

	public String getShop_num() {
		return shop_num;
	}

	public void setShop_num(String shop_num) {
		this.shop_num = shop_num;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Declared after the accessors; has_ticket reads false until set.
	 */
	private String logo_img;
	private String shop_num;
	private boolean has_ticket;
	private String distance;

}
