/*
 * Reply whose result is a list of PromoInfo items.
 */
package RenriTix;

import java.util.List;

public class PromoBeen extends BaseBeen {
	private List<PromoInfo> result;

	public List<PromoInfo> getResult() {
		return result;
	}
}
