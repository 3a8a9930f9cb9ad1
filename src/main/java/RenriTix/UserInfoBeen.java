/*
 * Reply whose result is a list of UserInfo users.
 */
package RenriTix;

import java.util.List;

public class UserInfoBeen extends BaseBeen {
	private List<UserInfo> result;

	public List<UserInfo> getResult() {
		return result;
	}
}
