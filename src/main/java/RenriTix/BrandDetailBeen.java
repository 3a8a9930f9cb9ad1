/*
 * Reply for one brand: its details sit in brandInfo and its list of shops sits in result.
 */
package RenriTix;

import java.util.List;

public class BrandDetailBeen extends BaseBeen {
	private BrandDetailInfo brandInfo;
	private List<BrandShopInfo> result;

	public BrandDetailInfo getBrandInfo() {
		return brandInfo;
	}

	public List<BrandShopInfo> getResult() {
		return result;
	}
}
