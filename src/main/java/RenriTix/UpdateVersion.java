/*
 * Holds five string values and a remark with plain getters and setters. getMarket gathers the five
 * values into a map keyed by fixed strings, so callers can look them up by key rather than through
 * each getter.
 */
package RenriTix;

import java.util.HashMap;

public class UpdateVersion {

	private String pelvotia;
	private String m91;
	private String m360;
	private String qq;
	private String wandoujia;
	
	/**
	 * remark is the only field that getMarket leaves out of the map.
	 */
	private String remark;
	
	public static final String URL="http://api.store.example/api/index/judge-version/type/android";
	/**
	 * Builds a new map on each call, so edits to the returned map never reach the fields, and
	 * later setter calls never show up in a map already returned. Keys differ from field names
	 * ("91" for m91, "360" for m360), are case-sensitive, and unset fields go in as null values.
	 */
	public HashMap<String, String> getMarket(){
		
		HashMap<String, String> market=new HashMap<String, String>();
		market.put("pelvotia", pelvotia);
		market.put("91", m91);
		market.put("360", m360);
		market.put("qq", qq);
		market.put("Wandoujia", wandoujia);
		
		return market;
	}
	
	
	public String getPelvotia() {
		return pelvotia;
	}
	public void setPelvotia(String pelvotia) {
		this.pelvotia = pelvotia;
	}
	public String getM91() {
		return m91;
	}
	public void setM91(String m91) {
		this.m91 = m91;
	}
	public String getM360() {
		return m360;
	}
	public void setM360(String m360) {
		this.m360 = m360;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getWandoujia() {
		return wandoujia;
	}
	public void setWandoujia(String wandoujia) {
		this.wandoujia = wandoujia;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
