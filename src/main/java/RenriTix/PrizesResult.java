/*
 * Wraps a prize list reply: a return code and message, a total, and the list of PrizesBeen items.
 */
package RenriTix;

import java.util.List;

public class PrizesResult {
	/**
	 * Integer wrappers stay null when absent, and unboxing a null one into an int throws
	 * NullPointerException; nothing ties total to the list's size.
	 */
	private Integer returncode;
	private Integer total;
	private String returnmessage;
	private List<PrizesBeen> result;
	public Integer getTotal() {
		return total;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	public String getReturnmessage() {
		return returnmessage;
	}
	public void setReturnmessage(String returnmessage) {
		this.returnmessage = returnmessage;
	}
	public Integer getReturncode() {
		return returncode;
	}
	public void setReturncode(Integer returncode) {
		this.returncode = returncode;
	}
	public List<PrizesBeen> getResult() {
		return result;
	}
	public void setResult(List<PrizesBeen> result) {
		this.result = result;
	}
	
	
}
