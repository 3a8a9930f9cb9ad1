/*
 * Maps one row of the afinal table mycoupon. Each row holds one segment of a user's coupon json,
 * together with the time it was saved and the user's uuid, so the segments of one user can be read
 * back together.
 */
package LanraTix;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 我的订单缓存: one piece of a user's my-coupon json per row.
 */
@Table(name="mycoupon")
public class MyCouponDB {
	private int _id;
	private String json; // json数据(分段)
	private long savetime; // 保存的时间
	private String uuid; // 用户id

	public MyCouponDB() {
	}

	public MyCouponDB(String json, long savetime, String uuid) {
		this.json = json;
		this.savetime = savetime;
		this.uuid = uuid;
	}

	public String getJson() {
		return json;
	}
	public long getSavetime() {
		return savetime;
	}
	public String getUuid() {
		return uuid;
	}
}
