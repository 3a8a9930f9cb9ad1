/*
 * Reply whose result is a single MarketMainPageInfo object rather than a list.
 */
package RenriTix;

public class MarketMainPageBeen extends BaseBeen {
	private MarketMainPageInfo result;

	public MarketMainPageInfo getResult() {
		return result;
	}
}
