/*
 * Holds one untyped result value, which callers must cast to the type they expect.
 */
package RenriTix;

public class MobileLoginBeen {

	private Object PostMessageResult;

	public Object getPostMessageResult() {
		return PostMessageResult;
	}

	public void setPostMessageResult(Object postMessageResult) {
		PostMessageResult = postMessageResult;
	}

}
