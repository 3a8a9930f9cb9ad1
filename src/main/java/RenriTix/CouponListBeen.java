/*
 * Response wrapper for a coupon list request. It holds a return code and message, a total count,
 * the coupon page in result, a separate marketTicket list and an array of Store objects. It is
 * Serializable and keeps the lists and array by reference, with no checks.
 */
package RenriTix;

import java.io.Serializable;
import java.util.List;

public class CouponListBeen implements Serializable{
	
	private List<CouponListInfo> marketTicket;
	private int returncode;
	/**
	 * The getter returns this same array instance, so changes made through it are seen by this
	 * object.
	 */
	private Store[] store;
	private String returnmessage;
	private int total;
	private List<CouponListInfo> result;

	public List<CouponListInfo> getMarketTicket() {
		return marketTicket;
	}
	public void setMarketTicket(List<CouponListInfo> marketTicket) {
		this.marketTicket = marketTicket;
	}
	public int getReturncode() {
		return returncode;
	}
	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}
	public Store[] getStore() {
		return store;
	}

	public void setStore(Store[] store) {
		this.store = store;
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
	public List<CouponListInfo> getResult() {
		return result;
	}
	public void setResult(List<CouponListInfo> result) {
		this.result = result;
	}

	
}
