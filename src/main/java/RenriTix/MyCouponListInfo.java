/*
 * Holds one entry of nineteen String fields and two int fields, each behind a plain getter and
 * setter. It is Serializable and is the element type of the c list in MyCouponInfo. toString
 * prints every field in declaration order, so a field added later without updating it is left out
 * of the text.
 */
package RenriTix;

import java.io.Serializable;

public class MyCouponListInfo implements Serializable {

	private String content;
	
	private String created;
	
	private String detail_id;
	
	/**
	 * Prices stay text here. dis_price and par_value are never compared or combined anywhere in
	 * this class.
	 */
	private String dis_price;
	
	/**
	 * An int, so an object whose setter was never called reports 0 here rather than null. A 0 from
	 * a fresh object cannot be told apart from a 0 that was set.
	 */
	private int is_use;
	
	private String par_value;

	private String phone_String;
	
	private String shop_id;

	private String shop_name;
	
	private String ticket_id;
	
	private String ticket_summary;
	
	private String ticket_title;
	
	 private String ticket_token;
	 
	 private String  ticket_uuid;
	 
	 private String use_time;
	 
	 /**
	  * Like is_use, this is an int that defaults to 0. The two are stored separately, and nothing
	  * here keeps them in agreement.
	  */
	 private int used;
	 
	 private String user_id;
	 
	 private String user_name;

	 /**
	  * valid_etime, valid_stime and valid_time are three independent Strings. None is derived from
	  * the others, and no ordering between them is checked.
	  */
	 private String valid_etime;
	 
	 private String valid_stime;
	 
	 private String valid_time;

	/**
	 * For a fresh object the text begins "MyCouponListInfo [content=null, ..." and shows is_use=0
	 * and used=0, because String fields default to null and int fields to 0.
	 */
	@Override
	public String toString() {
		return "MyCouponListInfo [content=" + content + ", created=" + created + ", detail_id=" + detail_id
				+ ", dis_price=" + dis_price + ", is_use=" + is_use + ", par_value=" + par_value + ", phone_String="
				+ phone_String + ", shop_id=" + shop_id + ", shop_name=" + shop_name + ", ticket_id=" + ticket_id
				+ ", ticket_summary=" + ticket_summary + ", ticket_title=" + ticket_title + ", ticket_token="
				+ ticket_token + ", ticket_uuid=" + ticket_uuid + ", use_time=" + use_time + ", used=" + used
				+ ", user_id=" + user_id + ", user_name=" + user_name + ", valid_etime=" + valid_etime + ", valid_stime="
				+ valid_stime + ", valid_time=" + valid_time + "]";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getDetail_id() {
		return detail_id;
	}

	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public String getDis_price() {
		return dis_price;
	}

	public void setDis_price(String dis_price) {
		this.dis_price = dis_price;
	}

	public int getIs_use() {
		return is_use;
	}

	/**
	 * Accepts any int; no range is enforced.
	 */
	public void setIs_use(int is_use) {
		this.is_use = is_use;
	}

	public String getPar_value() {
		return par_value;
	}

	public void setPar_value(String par_value) {
		this.par_value = par_value;
	}

	public String getPhone_String() {
		return phone_String;
	}

	public void setPhone_String(String phone_String) {
		this.phone_String = phone_String;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getTicket_id() {
		return ticket_id;
	}

	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}

	public String getTicket_summary() {
		return ticket_summary;
	}

	public void setTicket_summary(String ticket_summary) {
		this.ticket_summary = ticket_summary;
	}

	public String getTicket_title() {
		return ticket_title;
	}

	public void setTicket_title(String ticket_title) {
		this.ticket_title = ticket_title;
	}

	public String getTicket_token() {
		return ticket_token;
	}

	public void setTicket_token(String ticket_token) {
		this.ticket_token = ticket_token;
	}

	public String getTicket_uuid() {
		return ticket_uuid;
	}

	public void setTicket_uuid(String ticket_uuid) {
		this.ticket_uuid = ticket_uuid;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public int getUsed() {
		return used;
	}

	public void setUsed(int used) {
		this.used = used;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getValid_etime() {
		return valid_etime;
	}

	public void setValid_etime(String valid_etime) {
		this.valid_etime = valid_etime;
	}

	public String getValid_stime() {
		return valid_stime;
	}

	public void setValid_stime(String valid_stime) {
		this.valid_stime = valid_stime;
	}

	public String getValid_time() {
		return valid_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}
	
}
