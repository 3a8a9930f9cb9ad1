/*
 * A numeric total plus the has_led flag, which is kept as a string.
 */
package RenriTix;

public class SurplusInfo {
	private String has_led;
	private int total;

	public String getHas_led() {
		return has_led;
	}

	public int getTotal() {
		return total;
	}
}
