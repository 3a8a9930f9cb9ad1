/*
 * Holds one cached page of coupon-list JSON for a city, mapped by the afinal ORM annotation onto
 * the "couponlist" SQLite table, with every field a plain property read and written through its
 * getter and setter.
 */
package LanraTix;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="couponlist")
public class CouponListDB {
	private String city; // 当前城市的城市代码
	private int pageNum; // 当前查询页数
	private int _id;
	private String json; // json数据
	/**
	 * Kept as a long, wide enough for a millisecond clock value; this class never compares it to
	 * the current time.
	 */
	private long savetime; // 最后保存的时间
	private int vpPage;
	
	
	
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getJson() {
		return json;
	}
	public void setJson(String json) {
		this.json = json;
	}
	public long getSavetime() {
		return savetime;
	}
	public void setSavetime(long savetime) {
		this.savetime = savetime;
	}
	public int getVpPage() {
		return vpPage;
	}
	public void setVpPage(int vpPage) {
		this.vpPage = vpPage;
	}
	
	
	
	
	

}
