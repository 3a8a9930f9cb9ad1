/*
 * Reply with brand types in result, plus two recommendation lists of RecomInfo items, recom_small
 * and recom_big.
 */
package RenriTix;

import java.util.List;

public class BrandTypeBeen extends BaseBeen {
	private List<RecomInfo> recom_small;
	private List<RecomInfo> recom_big;
	private List<BrandTypeInfo> result;

	public List<RecomInfo> getRecom_small() {
		return recom_small;
	}

	public List<RecomInfo> getRecom_big() {
		return recom_big;
	}

	public List<BrandTypeInfo> getResult() {
		return result;
	}
}
