/*
 * Reply whose result is a list of NearbyShopInfo shops.
 */
package RenriTix;

import java.util.List;

public class NearbyShopBeen extends BaseBeen {
	private List<NearbyShopInfo> result;

	public List<NearbyShopInfo> getResult() {
		return result;
	}
}
