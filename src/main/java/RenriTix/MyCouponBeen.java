/*
 * Reply whose result is a single MyCouponInfo object rather than a list.
 */
package RenriTix;

public class MyCouponBeen extends BaseBeen {
	private MyCouponInfo result;

	public MyCouponInfo getResult() {
		return result;
	}
}
