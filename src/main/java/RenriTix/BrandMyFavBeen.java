/*
 * Reply whose result is a single BrandMyFavResult object rather than a list.
 */
package RenriTix;

public class BrandMyFavBeen extends BaseBeen {
	private BrandMyFavResult result;

	public BrandMyFavResult getResult() {
		return result;
	}
}
