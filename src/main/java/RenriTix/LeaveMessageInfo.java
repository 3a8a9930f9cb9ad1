package RenriTix;

/**
 * One message left by a user: who left it, when, and its text.
 */
public class LeaveMessageInfo {
	private String user_name;
	private String avatar;
	private String content;
	private String created;

	public String getUser_name() {
		return user_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCreated() {
		return created;
	}
}
