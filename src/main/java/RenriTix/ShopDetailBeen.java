/*
 * Reply whose result is a single ShopDetailInfo object rather than a list.
 */
package RenriTix;

public class ShopDetailBeen extends BaseBeen {
	private ShopDetailInfo result;

	public ShopDetailInfo getResult() {
		return result;
	}
}
