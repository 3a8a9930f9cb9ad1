/*
 * Reply whose result is a list of NewHandInfo items.
 */
package RenriTix;

import java.util.List;

public class NewHandBeen extends BaseBeen {
	private List<NewHandInfo> result;

	public List<NewHandInfo> getResult() {
		return result;
	}
}
