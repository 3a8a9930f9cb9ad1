/*
 * Reply whose result is a single SurplusInfo object rather than a list.
 */
package RenriTix;

public class SurplusBeen extends BaseBeen {
	private SurplusInfo result;

	public SurplusInfo getResult() {
		return result;
	}
}
