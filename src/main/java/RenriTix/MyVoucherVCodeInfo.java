/*
 * Plain Serializable record for one voucher code entry, grouping the code itself, its status and
 * use time, and its order, product, user, event and payment fields. Every field is private and
 * reached only through a matching getter and setter pair, with no validation, defaults or links
 * between fields. toString prints all of them. Times and identifiers are held as unparsed strings,
 * so any date or number handling is left to callers.
 */
package RenriTix;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and stops older serialized copies from being read back.
 */
public class MyVoucherVCodeInfo implements Serializable{
	private String VCode;
	/**
	 * VCodeStatus, Source and IsSendCode are primitive ints, so an object that never had them set
	 * reports 0 rather than null.
	 */
	private int VCodeStatus;
	private String VCodeUsedTime;
	private int Source;
	private String MMSCode;
	private String MMSUrl;
	private int IsSendCode;
	private String VCodeId;
	private String OrderId;
	private String ProductId;
	private String ProductName;
	private String Code;
	private String UserId;
	private String UserName;
	private String Mobile;
	private String OrderNo;
	private String CreateTime;
	private String Verifier;
	private String DeviceNo;
	private String Group;
	private String EventName;
	private String EventId;
	private String PayNo;
	public String getCreateTime() {
		return CreateTime;
	}
	@Override
	public String toString() {
		// Builds the text by concatenating every instance field in declaration order; unset
		// strings print as null and unset ints as 0, so a fresh object yields VCode=null,
		// VCodeStatus=0 and so on.
		return "MyVoucherVCodeInfo [VCode=" + VCode + ", VCodeStatus="
				+ VCodeStatus + ", VCodeUsedTime=" + VCodeUsedTime
				+ ", Source=" + Source + ", MMSCode=" + MMSCode + ", MMSUrl="
				+ MMSUrl + ", IsSendCode=" + IsSendCode + ", VCodeId="
				+ VCodeId + ", OrderId=" + OrderId + ", ProductId=" + ProductId
				+ ", ProductName=" + ProductName + ", Code=" + Code
				+ ", UserId=" + UserId + ", UserName=" + UserName + ", Mobile="
				+ Mobile + ", OrderNo=" + OrderNo + ", CreateTime="
				+ CreateTime + ", Verifier=" + Verifier + ", DeviceNo="
				+ DeviceNo + ", Group=" + Group + ", EventName=" + EventName
				+ ", EventId=" + EventId + ", PayNo=" + PayNo + "]";
	}
	public void setCreateTime(String createTime) {
		// Fields start with a capital letter and parameters with a lower-case one, which is what
		// lets these setters assign without this; giving a parameter the field's exact name would
		// make the line assign the parameter to itself.
		CreateTime = createTime;
	}
	public String getVerifier() {
		return Verifier;
	}
	public void setVerifier(String verifier) {
		Verifier = verifier;
	}
	public String getDeviceNo() {
		return DeviceNo;
	}
	public void setDeviceNo(String deviceNo) {
		DeviceNo = deviceNo;
	}
	public String getGroup() {
		return Group;
	}
	public void setGroup(String group) {
		Group = group;
	}
	public String getEventName() {
		return EventName;
	}
	public void setEventName(String eventName) {
		EventName = eventName;
	}
	public String getEventId() {
		return EventId;
	}
	public void setEventId(String eventId) {
		EventId = eventId;
	}
	public String getPayNo() {
		return PayNo;
	}
	public void setPayNo(String payNo) {
		PayNo = payNo;
	}
	public String getVCode() {
		return VCode;
	}
	public void setVCode(String vCode) {
		VCode = vCode;
	}
	public int getVCodeStatus() {
		return VCodeStatus;
	}
	public void setVCodeStatus(int vCodeStatus) {
		VCodeStatus = vCodeStatus;
	}
	public String getVCodeUsedTime() {
		return VCodeUsedTime;
	}
	public void setVCodeUsedTime(String vCodeUsedTime) {
		VCodeUsedTime = vCodeUsedTime;
	}
	public int getSource() {
		return Source;
	}
	public void setSource(int source) {
		Source = source;
	}
	public String getMMSCode() {
		return MMSCode;
	}
	public void setMMSCode(String mMSCode) {
		MMSCode = mMSCode;
	}
	public String getMMSUrl() {
		return MMSUrl;
	}
	public void setMMSUrl(String mMSUrl) {
		MMSUrl = mMSUrl;
	}
	public int getIsSendCode() {
		return IsSendCode;
	}
	public void setIsSendCode(int isSendCode) {
		IsSendCode = isSendCode;
	}
	public String getVCodeId() {
		return VCodeId;
	}
	public void setVCodeId(String vCodeId) {
		VCodeId = vCodeId;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}	
}
