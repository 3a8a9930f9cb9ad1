/*
 * Carries fourteen String fields of one record and is Serializable; MyVoucherListInfo nests one in
 * its ExpressInfo field. Each value is set and read through a plain accessor pair with no checks.
 * toString lists all fourteen fields in declaration order.
 */
package RenriTix;

import java.io.Serializable;

public class MyCouponExpressInfo implements Serializable {
	private String 	OrderExpressID	;
	
	private String  UserID	;
	
	private String	UserName	;
	
	private String	Province	;
	
	private  String	City	;
	
	private  String	Address	;
	
	/**
	 * Times are kept as text. Nothing here parses or compares them, so their format is whatever
	 * the setter was given.
	 */
	private String	UpdateTime	;
	
	private String	CreateTime	;
	
	private String	AreaCode	;
	
	private String	ReceiptName	;
	
	private String	ReceiptMobile	;
	
	private String	OrderId	;
	
	private String	ExpressId	;
	
	/**
	 * A price held as text, so callers that want arithmetic must parse it, for example with new
	 * BigDecimal on the string.
	 */
	private String	ExpressPrice	;

	/**
	 * With every field unset this yields "MyCouponExpressInfo [OrderExpressID=null, UserID=null,
	 * ...", because string concatenation renders null as the text null.
	 */
	@Override
	public String toString() {
		return "MyCouponExpressInfo [OrderExpressID=" + OrderExpressID + ", UserID=" + UserID + ", UserName="
				+ UserName + ", Province=" + Province + ", City=" + City + ", Address=" + Address + ", UpdateTime="
				+ UpdateTime + ", CreateTime=" + CreateTime + ", AreaCode=" + AreaCode + ", ReceiptName=" + ReceiptName
				+ ", ReceiptMobile=" + ReceiptMobile + ", OrderId=" + OrderId + ", ExpressId=" + ExpressId
				+ ", ExpressPrice=" + ExpressPrice + "]";
	}

	public String getOrderExpressID() {
		return OrderExpressID;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, which lets this
	 * unqualified assignment reach the field. Giving both the same name would turn each such
	 * setter into a self-assignment.
	 */
	public void setOrderExpressID(String orderExpressID) {
		OrderExpressID = orderExpressID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}

	public String getReceiptName() {
		return ReceiptName;
	}

	public void setReceiptName(String receiptName) {
		ReceiptName = receiptName;
	}

	public String getReceiptMobile() {
		return ReceiptMobile;
	}

	public void setReceiptMobile(String receiptMobile) {
		ReceiptMobile = receiptMobile;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getExpressId() {
		return ExpressId;
	}

	public void setExpressId(String expressId) {
		ExpressId = expressId;
	}

	public String getExpressPrice() {
		return ExpressPrice;
	}

	public void setExpressPrice(String expressPrice) {
		ExpressPrice = expressPrice;
	}
	
	
}
