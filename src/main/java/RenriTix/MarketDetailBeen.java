/*
 * Reply for one market: its MarketResult, plus an is_fav flag beside it.
 */
package RenriTix;

public class MarketDetailBeen extends BaseBeen {
	private boolean is_fav;
	private MarketResult result;

	public boolean isIs_fav() {
		return is_fav;
	}

	public MarketResult getResult() {
		return result;
	}
}
