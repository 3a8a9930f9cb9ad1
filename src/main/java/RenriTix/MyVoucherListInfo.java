/*
 * Holds one record of order, product, payment, code, receipt and date fields. It also holds String
 * constants for two endpoint addresses and seven request parameter keys. Fields are read and
 * written through plain accessor pairs with no validation or derivation, so ints default to 0,
 * booleans to false and everything else to null until set. It is Serializable and is the element
 * type of the v list in MyCouponInfo. Its ExpressInfo field nests a MyCouponExpressInfo, and
 * VCodeList holds MyVoucherVCodeInfo entries.
 */
package RenriTix;

import java.io.Serializable;
import java.util.List;

public class MyVoucherListInfo implements Serializable {

	public static final String URL = "http://buy.shop.example/api/goods/my-coupon-one";
	public static final String MANAGE_URL = "http://buy.shop.example/api/goods/order-manage";
	public static final String PARAMS_SSID = "ssid";
	public static final String PARAMS_UNAME = "uname";
	public static final String PARAMS_UUID = "uuid";
	public static final String PARAMS_TYPE = "type";
	public static final String PARAMS_APPTYPE = "AppType";
	/**
	 * PARAMS_ORDERNO and PARAMS_CASE_ORDERNO differ only in the case of their first letter. Java
	 * String comparison is case-sensitive, so each names a distinct key, and picking the wrong one
	 * sends a different name.
	 */
	public static final String PARAMS_ORDERNO = "OrderNo";
	public static final String PARAMS_CASE_ORDERNO = "orderNo";
	
	/**
	 * 代金券解析项
	 */
	private String CommonID	;
	
	private String OrderNo	;
	
	private String OrderID	;
	
	private int OrderCount	;
	
	private String ProductID	;
	
	private String ProductName	;
	
	private String EventAddress	;
	
	private String MerchantName	;
	
	/**
	 * Expired and SaleExpired are separate flags with their own accessors, isExpired and
	 * isSaleExpired. Setting one does not change the other, and both read false until set.
	 */
	private boolean Expired	;
	
	private String Remark	;
	
	private String PayName	;
	
	private String PayNo	;
	
	private String PayTime	;

	/**
	 * VCodeCount, VCodeUsed and VCodeUnUsed are set independently. Nothing here checks that the
	 * count equals used plus unused, or that any of them matches the size of VCodeList. For
	 * example, the values 3, 1 and 1 are accepted as they are.
	 */
	private int VCodeCount	;
	
	private int VCodeUsed	;
	
	private int VCodeUnUsed	;
	
	private String Code;
	
	/**
	 * Held by reference: the getter returns this same list and the setter keeps the caller's list,
	 * so changes on either side are shared. Java serialization of this object also writes this
	 * list, so the list and its elements must be serializable at runtime.
	 */
	private List<MyVoucherVCodeInfo> VCodeList	;
	
	private String StatusText	;
	
	/**
	 * An int that reads 0 until set. ReceiptText and StatusText are plain Strings and are not
	 * derived from this field or from OrderStatus.
	 */
	private int ReceiptStatus;
	
	private String ExpressPrice;
	
	/**
	 * A nested MyCouponExpressInfo, itself Serializable. It is stored by reference, so edits made
	 * through getExpressInfo change what this object holds.
	 */
	private MyCouponExpressInfo ExpressInfo;
	
	private String ExpressName;
	
	public String getExpressName() {
		return ExpressName;
	}


	public void setExpressName(String expressName) {
		ExpressName = expressName;
	}
	/**
	 * The setter for ReceiptText appears further down, after setMerchantID, and behaves like the
	 * other setters.
	 */
	private String ReceiptText;

	/**
	 * ProductPrice, ProductOriginalPrice, OrderPrice and ExpressPrice are text. No sum or
	 * difference is computed here, so the caller must parse the values and calculate any total,
	 * for instance with BigDecimal.
	 */
	private String ProductPrice;
	
	/**
	 * ProductSendMode and ProductVerifyMethod are ints whose values this class does not interpret;
	 * both default to 0.
	 */
	private int	 ProductSendMode;

	private int	ProductVerifyMethod	;
	
	private String ProductOriginalPrice	;
	
	private String RealName;
	
	private String Mobile	;
	
	private String PaymentId;
	
	private String UserName	;
	
	private String UserLoginName	;
	
	private String UserLoginID;
	
	private String Resource	;
	
	/**
	 * OrderTime, OrderTimeOut and the date fields below stay as text. Nothing here parses them,
	 * orders them or compares them with the current time, so Expired is not computed from them.
	 */
	private String OrderTime	;
	
	private String OrderTimeOut	;

	private String OrderPrice	;
	
	private int OrderStatus	;
	
	private String EventUrl;
	
	private String EventUseStartDate;
	private String EventUseEndDate	;
	private String MerchantID	;
	private String StartDate	;
	private String EndDate	;
	/**
	 * A stored flag only, independent of StartDate and EndDate.
	 */
	private boolean SaleExpired	;
	
	
	public String getCommonID() {
		return CommonID;
	}


	/**
	 * The parameter's name differs from the field's only in the case of its first letter, which
	 * lets the unqualified assignment reach the field. The same holds for every setter in this
	 * class.
	 */
	public void setCommonID(String commonID) {
		CommonID = commonID;
	}


	public String getOrderNo() {
		return OrderNo;
	}


	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}


	public String getOrderID() {
		return OrderID;
	}


	public void setOrderID(String orderID) {
		OrderID = orderID;
	}


	public int getOrderCount() {
		return OrderCount;
	}


	public void setOrderCount(int orderCount) {
		OrderCount = orderCount;
	}


	public String getProductID() {
		return ProductID;
	}


	public void setProductID(String productID) {
		ProductID = productID;
	}


	public String getProductName() {
		return ProductName;
	}


	public void setProductName(String productName) {
		ProductName = productName;
	}


	public String getEventAddress() {
		return EventAddress;
	}


	public void setEventAddress(String eventAddress) {
		EventAddress = eventAddress;
	}


	public String getMerchantName() {
		return MerchantName;
	}


	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}


	public boolean isExpired() {
		return Expired;
	}


	public void setExpired(boolean expired) {
		Expired = expired;
	}


	public String getRemark() {
		return Remark;
	}


	public void setRemark(String remark) {
		Remark = remark;
	}


	public String getPayName() {
		return PayName;
	}


	public void setPayName(String payName) {
		PayName = payName;
	}


	public String getPayNo() {
		return PayNo;
	}


	public void setPayNo(String payNo) {
		PayNo = payNo;
	}


	public String getPayTime() {
		return PayTime;
	}


	public void setPayTime(String payTime) {
		PayTime = payTime;
	}


	public int getVCodeCount() {
		return VCodeCount;
	}


	public void setVCodeCount(int vCodeCount) {
		VCodeCount = vCodeCount;
	}


	public int getVCodeUsed() {
		return VCodeUsed;
	}


	public void setVCodeUsed(int vCodeUsed) {
		VCodeUsed = vCodeUsed;
	}


	public int getVCodeUnUsed() {
		return VCodeUnUsed;
	}


	public void setVCodeUnUsed(int vCodeUnUsed) {
		VCodeUnUsed = vCodeUnUsed;
	}


	public String getCode() {
		return Code;
	}


	public void setCode(String code) {
		Code = code;
	}


	public List<MyVoucherVCodeInfo> getVCodeList() {
		return VCodeList;
	}


	public void setVCodeList(List<MyVoucherVCodeInfo> vCodeList) {
		VCodeList = vCodeList;
	}


	public String getStatusText() {
		return StatusText;
	}


	public void setStatusText(String statusText) {
		StatusText = statusText;
	}


	public int getReceiptStatus() {
		return ReceiptStatus;
	}


	public void setReceiptStatus(int receiptStatus) {
		ReceiptStatus = receiptStatus;
	}


	public String getExpressPrice() {
		return ExpressPrice;
	}


	public void setExpressPrice(String expressPrice) {
		ExpressPrice = expressPrice;
	}


	public String getReceiptText() {
		return ReceiptText;
	}


	public String getProductPrice() {
		return ProductPrice;
	}


	public void setProductPrice(String productPrice) {
		ProductPrice = productPrice;
	}


	public int getProductSendMode() {
		return ProductSendMode;
	}


	public void setProductSendMode(int productSendMode) {
		ProductSendMode = productSendMode;
	}


	public int getProductVerifyMethod() {
		return ProductVerifyMethod;
	}


	public void setProductVerifyMethod(int productVerifyMethod) {
		ProductVerifyMethod = productVerifyMethod;
	}


	public String getProductOriginalPrice() {
		return ProductOriginalPrice;
	}


	public void setProductOriginalPrice(String productOriginalPrice) {
		ProductOriginalPrice = productOriginalPrice;
	}


	public String getRealName() {
		return RealName;
	}


	public void setRealName(String realName) {
		RealName = realName;
	}


	public String getMobile() {
		return Mobile;
	}


	public void setMobile(String mobile) {
		Mobile = mobile;
	}


	public String getPaymentId() {
		return PaymentId;
	}


	public void setPaymentId(String paymentId) {
		PaymentId = paymentId;
	}


	public String getUserName() {
		return UserName;
	}


	public void setUserName(String userName) {
		UserName = userName;
	}


	public String getUserLoginName() {
		return UserLoginName;
	}


	public void setUserLoginName(String userLoginName) {
		UserLoginName = userLoginName;
	}


	public String getUserLoginID() {
		return UserLoginID;
	}


	public void setUserLoginID(String userLoginID) {
		UserLoginID = userLoginID;
	}


	public String getResource() {
		return Resource;
	}


	public void setResource(String resource) {
		Resource = resource;
	}


	public String getOrderTime() {
		return OrderTime;
	}


	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}


	public String getOrderTimeOut() {
		return OrderTimeOut;
	}


	public void setOrderTimeOut(String orderTimeOut) {
		OrderTimeOut = orderTimeOut;
	}


	public String getOrderPrice() {
		return OrderPrice;
	}


	public void setOrderPrice(String orderPrice) {
		OrderPrice = orderPrice;
	}


	public int getOrderStatus() {
		return OrderStatus;
	}


	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}


	public String getEventUrl() {
		return EventUrl;
	}


	public void setEventUrl(String eventUrl) {
		EventUrl = eventUrl;
	}


	public String getEventUseStartDate() {
		return EventUseStartDate;
	}


	public void setEventUseStartDate(String eventUseStartDate) {
		EventUseStartDate = eventUseStartDate;
	}


	public String getEventUseEndDate() {
		return EventUseEndDate;
	}


	public void setEventUseEndDate(String eventUseEndDate) {
		EventUseEndDate = eventUseEndDate;
	}


	public String getMerchantID() {
		return MerchantID;
	}


	public void setMerchantID(String merchantID) {
		MerchantID = merchantID;
	}


	/**
	 * Setter for ReceiptText, placed apart from its getter.
	 */
	public void setReceiptText(String receiptText) {
		ReceiptText = receiptText;
	}


	public MyCouponExpressInfo getExpressInfo() {
		return ExpressInfo;
	}


	public void setExpressInfo(MyCouponExpressInfo expressInfo) {
		ExpressInfo = expressInfo;
	}


	public String getStartDate() {
		return StartDate;
	}


	public void setStartDate(String startDate) {
		StartDate = startDate;
	}


	public String getEndDate() {
		return EndDate;
	}


	public void setEndDate(String endDate) {
		EndDate = endDate;
	}


	public boolean isSaleExpired() {
		return SaleExpired;
	}


	public void setSaleExpired(boolean saleExpired) {
		SaleExpired = saleExpired;
	}
	
}
