/*
 * A shop where a coupon can be used, given as id, name and address. It is Serializable, so it can
 * be put into an Intent or Bundle.
 */
package RenriTix;

import java.io.Serializable;

public class CouponShopInfo implements Serializable {
	private String shop_id;
	private String shop_name;
	private String shop_address;

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}
}
