/*
 * Reply whose result is a single TaskListBeen object.
 */
package RenriTix;

public class ResultObjBeen extends BaseBeen {
	private TaskListBeen result;

	public TaskListBeen getResult() {
		return result;
	}
}
