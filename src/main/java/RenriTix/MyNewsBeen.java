/*
 * Reply whose result is a list of MyNewsInfo messages, the items MyMessageAdapter shows.
 */
package RenriTix;

import java.util.List;

public class MyNewsBeen extends BaseBeen {
	private List<MyNewsInfo> result;

	public List<MyNewsInfo> getResult() {
		return result;
	}
}
