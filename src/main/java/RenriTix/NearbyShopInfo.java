/*
 * One shop in a nearby search reply. favorite_number, ticket_num and distance all arrive as
 * strings, so they must be parsed before they can be compared or added as numbers.
 */
package RenriTix;

public class NearbyShopInfo {
	private String shop_id;
	private String shop_name;
	private String shop_address;
	private String favorite_number;
	private String ticket_num;
	private String distance;

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public String getFavorite_number() {
		return favorite_number;
	}

	public String getTicket_num() {
		return ticket_num;
	}

	public String getDistance() {
		return distance;
	}
}
