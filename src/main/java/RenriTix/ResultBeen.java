/*
 * Reply whose result is an ArrayList of WinPrizesHi items.
 */
package RenriTix;

import java.util.ArrayList;

public class ResultBeen extends BaseBeen {
	private ArrayList<WinPrizesHi> result;

	public ArrayList<WinPrizesHi> getResult() {
		return result;
	}
}
