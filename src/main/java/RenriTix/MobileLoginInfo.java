/*
 * One user in a phone-login reply. The capitalised field names follow the json keys, and
 * IsNewRegister stays as the string the server sends.
 */
package RenriTix;

public class MobileLoginInfo {
	private String UserName;
	private String UserID;
	private String IsNewRegister;
	private UserDetailInfo UserDetailInfo;

	public String getUserName() {
		return UserName;
	}

	public String getUserID() {
		return UserID;
	}

	public String getIsNewRegister() {
		return IsNewRegister;
	}

	public UserDetailInfo getUserDetailInfo() {
		return UserDetailInfo;
	}
}
