/*
 * Reply whose result is a list of ShopInfo shops, the items SearchShopAdapter lists.
 */
package RenriTix;

import java.util.List;

public class ShopBeen extends BaseBeen {
	private List<ShopInfo> result;

	public List<ShopInfo> getResult() {
		return result;
	}
}
