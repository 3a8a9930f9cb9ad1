/*
 * Reply with a goods list in result and an array of Store entries of the kind GroupBuyStoreAdapter
 * lists.
 */
package RenriTix;

import java.util.List;

public class GoodsBeen extends BaseBeen {
	private Store[] store;
	private List<GoodsInfo> result;

	public Store[] getStore() {
		return store;
	}

	public List<GoodsInfo> getResult() {
		return result;
	}
}
