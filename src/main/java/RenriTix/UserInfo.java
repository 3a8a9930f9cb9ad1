/*
 * Adds a name and id to the inherited detail fields. Its key is UserId, which differs in case from
 * the UserID key in MobileLoginInfo.
 */
package RenriTix;

/**
 * One user in a passport reply: the user's name and id beside the same detail fields that a
 * phone login returns in UserDetailInfo.
 */
public class UserInfo extends UserDetailInfo {
	private String UserName;
	private String UserId;

	public String getUserName() {
		return UserName;
	}

	public String getUserId() {
		return UserId;
	}
}
