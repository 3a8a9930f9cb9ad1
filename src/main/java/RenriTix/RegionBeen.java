/*
 * Reply whose result is a list of RegionInfo regions, the same reply whose json RegionDB caches.
 */
package RenriTix;

import java.util.List;

public class RegionBeen extends BaseBeen {
	private List<RegionInfo> result;

	public List<RegionInfo> getResult() {
		return result;
	}
}
