/*
 * Reply whose result is a list of Head items.
 */
package RenriTix;

import java.util.List;

public class HomeViewFlowBeen extends BaseBeen {
	private List<Head> result;

	public List<Head> getResult() {
		return result;
	}
}
