/*
 * Pairs a list of MyCouponListInfo in c with a list of MyVoucherListInfo in v. It also holds
 * String constants for a request: an endpoint address, three parameter keys and an array of two
 * tab labels.
 */
package RenriTix;

import java.io.Serializable;
import java.util.List;

public class MyCouponInfo implements Serializable {
	/**
	 *  user-coupon api参数常量区域
	 */
	public static final String MY_COUPON_URL = "http://buy.shop.example/api/goods/my-coupon";
	public static final String MY_COUPON_PARAMS_SSID = "ssid";
	public static final String PARAMS_IS_TUAN = "is_tuan";
	public static final String PARAMS_PAGE = "page";
	public static final String[] TABS = { "未完成", "已完成" };
	private List<MyCouponListInfo> c;

	private List<MyVoucherListInfo> v;

	public List<MyCouponListInfo> getC() {
		return c;
	}

	public void setC(List<MyCouponListInfo> c) {
		this.c = c;
	}

	public List<MyVoucherListInfo> getV() {
		return v;
	}

	public void setV(List<MyVoucherListInfo> v) {
		this.v = v;
	}

	/**
	 * A fresh object prints as "MyCouponInfo [c=null, v=null]"; lists that have been set print
	 * through their own toString.
	 */
	@Override
	public String toString() {
		return "MyCouponInfo [c=" + c + ", v=" + v + "]";
	}

}
