/*
 * Plain holder of a BocResult and two string values, isBewPay and payType, each exposed through a
 * getter and setter with no checks.
 */
package RenriTix;

public class BocBeen {
		
	private BocResult result;
	public BocResult getResult() {
		return result;
	}
	public void setResult(BocResult result) {
		this.result = result;
	}

	private String isBewPay;
	
	public String getIsBewPay() {
		return isBewPay;
	}
	public void setIsBewPay(String isBewPay) {
		this.isBewPay = isBewPay;
	}

	private String payType;

	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}

	

}
