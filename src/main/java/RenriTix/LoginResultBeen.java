/*
 * Wraps a single untyped GetMessageResult value, which callers must cast themselves.
 */
package RenriTix;

public class LoginResultBeen {
	private Object GetMessageResult;

	public Object getGetMessageResult() {
		return GetMessageResult;
	}

	public void setGetMessageResult(Object getMessageResult) {
		GetMessageResult = getMessageResult;
	}
}
