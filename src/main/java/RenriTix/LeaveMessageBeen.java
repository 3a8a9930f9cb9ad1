/*
 * Reply whose result is a list of LeaveMessageInfo items.
 */
package RenriTix;

import java.util.List;

public class LeaveMessageBeen extends BaseBeen {
	private List<LeaveMessageInfo> result;

	public List<LeaveMessageInfo> getResult() {
		return result;
	}
}
