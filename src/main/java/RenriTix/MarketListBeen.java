/*
 * Reply whose result is a list of MarketInfo items.
 */
package RenriTix;

import java.util.List;

public class MarketListBeen extends BaseBeen {
	private List<MarketInfo> result;

	public List<MarketInfo> getResult() {
		return result;
	}
}
