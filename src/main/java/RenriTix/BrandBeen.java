/*
 * Reply whose result is a list of brands, after the shared code and message.
 */
package RenriTix;

import java.util.List;

public class BrandBeen extends BaseBeen {
	private List<BrandInfo> result;

	public List<BrandInfo> getResult() {
		return result;
	}
}
