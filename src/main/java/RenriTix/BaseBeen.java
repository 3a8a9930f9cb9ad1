/*
 * Parent of every reply bean. Each subclass adds only its own result field, so the return code and
 * message can be checked the same way before any result is read.
 */
package RenriTix;

/**
 * The reply envelope every request shares: a return code (100 means success), its message and
 * the number of items in this page.
 */
public class BaseBeen {
	private int returncode;
	private String returnmessage;
	private int total;

	public int getReturncode() {
		return returncode;
	}

	public String getReturnmessage() {
		return returnmessage;
	}

	public int getTotal() {
		return total;
	}
}
