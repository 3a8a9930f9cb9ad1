/*
 * Reply whose result is a list of MyVoucherListInfo items.
 */
package RenriTix;

import java.util.List;

public class MyOrderDetailBeen extends BaseBeen {
	private List<MyVoucherListInfo> result;

	public List<MyVoucherListInfo> getResult() {
		return result;
	}
}
