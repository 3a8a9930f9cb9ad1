/*
 * Reply whose result is a list of MobileLoginInfo users.
 */
package RenriTix;

import java.util.List;

public class MobileResultBeen extends BaseBeen {
	private List<MobileLoginInfo> result;

	public List<MobileLoginInfo> getResult() {
		return result;
	}
}
