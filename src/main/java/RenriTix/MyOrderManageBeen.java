/*
 * Reply whose result nests a single message string. The nested Result class exists only to match
 * that json shape.
 */
package RenriTix;

/**
 * Reply to an order action; result.message is a pay page url or a text to show.
 */
public class MyOrderManageBeen extends BaseBeen {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String message;

		public String getMessage() {
			return message;
		}
	}
}
