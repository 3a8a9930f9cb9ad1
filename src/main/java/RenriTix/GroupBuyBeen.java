/*
 * Reply whose result is a single GroupBuyInfo object rather than a list.
 */
package RenriTix;

public class GroupBuyBeen extends BaseBeen {
	private GroupBuyInfo result;

	public GroupBuyInfo getResult() {
		return result;
	}
}
