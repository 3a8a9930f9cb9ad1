/*
 * One shop in a group-buy reply, with its name and address. Its ticketNum and tuanNum counts are
 * ints here, unlike the string flags in BrandShopInfo.
 */
package RenriTix;

public class GroupBuyShopInfo {
	private String shop_id;
	private String shop_name;
	private String shop_address;
	private int ticketNum;
	private int tuanNum;

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public int getTicketNum() {
		return ticketNum;
	}

	public int getTuanNum() {
		return tuanNum;
	}
}
