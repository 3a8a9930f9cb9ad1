/*
 * Response wrapper for a detail request, holding a return code and message, a total count and a
 * single DetailInfo result. toString includes the result through its own toString.
 */
package RenriTix;

public class DetailBeen {

	private int returncode;
	private String returnmessage;
	private int total;
	/**
	 * A single object rather than the list held by CouponListBeen; it is null until set.
	 */
	private DetailInfo result;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public String getReturnmessage() {
		return returnmessage;
	}

	public void setReturnmessage(String returnmessage) {
		this.returnmessage = returnmessage;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public DetailInfo getResult() {
		return result;
	}

	public void setResult(DetailInfo result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "DetailBeen [returncode=" + returncode + ", returnmessage="
				+ returnmessage + ", total=" + total + ", result=" + result
				+ "]";
	}
}
