/*
 * Holds a list of voucher entries for one order, filled through the constructor or the setter. The
 * no-argument constructor leaves the list null until setVouchers is called.
 */
package com.pelvotia.menu.entity;

import RenriTix.MyVoucherListInfo;

import java.util.List;

public class MyOrder {
	private List<MyVoucherListInfo> vouchers;

	public MyOrder(List<MyVoucherListInfo> vouchers) {
		super();
		this.vouchers = vouchers;
	}

	public MyOrder() {
		super();
	}

	public List<MyVoucherListInfo> getVouchers() {
		return vouchers;
	}

	public void setVouchers(List<MyVoucherListInfo> vouchers) {
		this.vouchers = vouchers;
	}

}
