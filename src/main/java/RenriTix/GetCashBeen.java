/*
 * Reply whose result is a list of GetCashInfo items.
 */
package RenriTix;

import java.util.List;

public class GetCashBeen extends BaseBeen {
	private List<GetCashInfo> result;

	public List<GetCashInfo> getResult() {
		return result;
	}
}
