/*
 * Reply whose result is a single UpdateInfo object rather than a list.
 */
package RenriTix;

public class UpdateBeen extends BaseBeen {
	private UpdateInfo result;

	public UpdateInfo getResult() {
		return result;
	}
}
