/*
 * Reply whose result is a single BrandResult object rather than a list.
 */
package RenriTix;

public class BrandNearbyBeen extends BaseBeen {
	private BrandResult result;

	public BrandResult getResult() {
		return result;
	}
}
