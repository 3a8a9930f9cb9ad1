/*
 * Models the list response: the class adds one result holder to BaseBeen, and that holder carries
 * show_list, a list of product entries, and an array of stores. Each product entry keeps prices,
 * stock, dates and URLs as String, flag values as a mix of int and boolean, and a list of image
 * records. The three nested classes are inner, not static, so each instance is tied to an
 * enclosing object. Every accessor stores or returns a field with no checks or copies.
 */
package RenriTix;

import java.util.List;

/**
 * Adds only the result field to what BaseBeen provides.
 */
public class GroupBuyListBeen extends BaseBeen {
	/**
	 * Null until set, so getResult().getShow_list() throws NullPointerException on an unfilled
	 * object.
	 */
	private GroupBuyListResult result;

	public GroupBuyListResult getResult() {
		return result;
	}

	public void setResult(GroupBuyListResult result) {
		this.result = result;
	}

	/**
	 * Inner class: building one by hand needs an existing GroupBuyListBeen, as in been.new
	 * GroupBuyListResult().
	 */
	public class GroupBuyListResult {
		private List<GroupBuyListInfo> show_list;
		/**
		 * Held as an array while show_list is a List; the getter returns this same array, so
		 * writing an element changes this result.
		 */
		private Store[] app_store;

		public List<GroupBuyListInfo> getShow_list() {
			return show_list;
		}

		public void setShow_list(List<GroupBuyListInfo> show_list) {
			this.show_list = show_list;
		}

		public Store[] getApp_store() {
			return app_store;
		}

		public void setApp_store(Store[] app_store) {
			this.app_store = app_store;
		}

	}

	/**
	 * One product entry. Although instances sit in the show_list of GroupBuyListResult, the class
	 * is an inner class of GroupBuyListBeen itself, so creating one needs a GroupBuyListBeen
	 * instance, not a result instance.
	 */
	public class GroupBuyListInfo {
		private String ProductID;
		/**
		 * Prices, discount, stock and counts are String; comparing them as text puts 10.00 before
		 * 9.90, so parse them before ordering or arithmetic, and expect null when unset.
		 */
		private String ProductPrice;
		private String Discount;
		private String LimitUnit; // 限购单位

		private String CategoryCommonId;
		private String City;
		private String BuyQrCodeUrl;

		private String EventID;
		/**
		 * Int flags such as this read 0 when the value was never set, so 0 cannot be told apart
		 * from a missing value.
		 */
		private int IsBindIDCard;
		private String VerifyMethod;
		private String BuyUrl;
		private String CommonID;
		/**
		 * CategoryId and CategoryCommonId, like MerchantID and MerchantCommonID, are separate
		 * String fields with their own accessors.
		 */
		private String CategoryId;
		private String Status;
		/**
		 * Boolean fields read false when never set, the same as an explicit false.
		 */
		private boolean ForSale;
		private String ProductNum;
		private String MobileLimit;
		private String EventName;
		private String BuyLimit;
		private String MerchantID;
		private int IsSeasonPass;
		private String Url;
		private String Type;
		private int IsOnlyBindMobile;
		/**
		 * Dates and times are plain String with no parsing here; StartDate/EndDate and
		 * UseStartDate/UseEndDate are separate pairs with separate accessors.
		 */
		private String EndDate;
		private int IsTuan;
		/**
		 * Four buy links are kept: BuyUrl, BuyQrCodeUrl, BuyWapUrl and BuyWapQrCodeUrl, each set
		 * and read on its own.
		 */
		private String BuyWapUrl;
		private String BuyWapQrCodeUrl;
		private String Remark;
		private String CreateTime;
		private boolean IsCanSale;
		private String ProductStock;
		private String MPlimit;
		private boolean CanPay;
		private String CityCode;
		/**
		 * IsMiao is a String while IsTuan and IsMP are int, so equal-looking flags must be
		 * compared with equals here and with == there.
		 */
		private String IsMiao;
		private String ProductAppPrice;
		private int IsMP;
		private String ProductName;

		private int IsInvoice;
		private String SendMode;
		/**
		 * Null until set; an empty list and a missing list are distinct states.
		 */
		private List<GroupBuyListImage> Images;
		private boolean CanBuy;
		private int IsCoupons;

		private String MerchantCommonID;
		private String ProductOriginalPrice;
		private int IsReservationLimit;
		private String ProductDisplaySale; // 销售数量
		private boolean CanUse;
		/**
		 * ProductPictureLarge, ProductPictureSmall, img_url and the Images list are independent
		 * image fields; filling one does not fill the others.
		 */
		private String ProductPictureLarge;
		private boolean Expire;
		private int IsShow;
		private String ProductPictureSmall;
		private String EventUrl;
		private int IsExpress;
		/**
		 * The only lowercase underscore name in this class; its accessors are getImg_url and
		 * setImg_url.
		 */
		private String img_url;
		private int VerifyNum;

		private String StartDate;
		private String EventLocation;
		private String UseEndDate;
		private int IsUserNameLimit;
		private String MerchantName;
		private String UseStartDate;

		public String getProductID() {
			return ProductID;
		}

		public void setProductID(String productID) {
			// Setters rely on the parameter name differing in case from the field; renaming the
			// parameter to ProductID would turn this into a self-assignment and leave the field
			// unchanged.
			ProductID = productID;
		}

		public String getCategoryId() {
			return CategoryId;
		}

		public void setCategoryId(String categoryId) {
			CategoryId = categoryId;
		}

		public int getIsTuan() {
			return IsTuan;
		}

		public void setIsTuan(int isTuan) {
			IsTuan = isTuan;
		}

		public String getIsMiao() {
			return IsMiao;
		}

		public void setIsMiao(String isMiao) {
			IsMiao = isMiao;
		}

		public String getProductName() {
			return ProductName;
		}

		public void setProductName(String productName) {
			ProductName = productName;
		}

		public String getProductPrice() {
			return ProductPrice;
		}

		public void setProductPrice(String productPrice) {
			ProductPrice = productPrice;
		}

		public String getProductAppPrice() {
			return ProductAppPrice;
		}

		public void setProductAppPrice(String productAppPrice) {
			ProductAppPrice = productAppPrice;
		}

		public String getProductOriginalPrice() {
			return ProductOriginalPrice;
		}

		public void setProductOriginalPrice(String productOriginalPrice) {
			ProductOriginalPrice = productOriginalPrice;
		}

		public String getProductStock() {
			return ProductStock;
		}

		public void setProductStock(String productStock) {
			ProductStock = productStock;
		}

		public String getProductNum() {
			return ProductNum;
		}

		public void setProductNum(String productNum) {
			ProductNum = productNum;
		}

		public String getProductDisplaySale() {
			return ProductDisplaySale;
		}

		public void setProductDisplaySale(String productDisplaySale) {
			ProductDisplaySale = productDisplaySale;
		}

		public String getBuyLimit() {
			return BuyLimit;
		}

		public void setBuyLimit(String buyLimit) {
			BuyLimit = buyLimit;
		}

		public int getIsMP() {
			return IsMP;
		}

		public void setIsMP(int isMP) {
			IsMP = isMP;
		}

		public String getMPlimit() {
			return MPlimit;
		}

		/**
		 * Parameter mPlimit differs from field MPlimit only in case, which is what makes this
		 * assignment reach the field.
		 */
		public void setMPlimit(String mPlimit) {
			MPlimit = mPlimit;
		}

		public int getIsCoupons() {
			return IsCoupons;
		}

		public void setIsCoupons(int isCoupons) {
			IsCoupons = isCoupons;
		}

		public int getIsInvoice() {
			return IsInvoice;
		}

		public void setIsInvoice(int isInvoice) {
			IsInvoice = isInvoice;
		}

		public String getSendMode() {
			return SendMode;
		}

		public void setSendMode(String sendMode) {
			SendMode = sendMode;
		}

		public int getIsExpress() {
			return IsExpress;
		}

		public void setIsExpress(int isExpress) {
			IsExpress = isExpress;
		}

		public String getMobileLimit() {
			return MobileLimit;
		}

		public void setMobileLimit(String mobileLimit) {
			MobileLimit = mobileLimit;
		}

		public int getIsReservationLimit() {
			return IsReservationLimit;
		}

		public void setIsReservationLimit(int isReservationLimit) {
			IsReservationLimit = isReservationLimit;
		}

		public String getLimitUnit() {
			return LimitUnit;
		}

		public void setLimitUnit(String limitUnit) {
			LimitUnit = limitUnit;
		}

		public String getStatus() {
			return Status;
		}

		public void setStatus(String status) {
			Status = status;
		}

		public int getIsOnlyBindMobile() {
			return IsOnlyBindMobile;
		}

		public void setIsOnlyBindMobile(int isOnlyBindMobile) {
			IsOnlyBindMobile = isOnlyBindMobile;
		}

		public String getVerifyMethod() {
			return VerifyMethod;
		}

		public void setVerifyMethod(String verifyMethod) {
			VerifyMethod = verifyMethod;
		}

		public String getCommonID() {
			return CommonID;
		}

		public void setCommonID(String commonID) {
			CommonID = commonID;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}

		public String getType() {
			return Type;
		}

		public void setType(String type) {
			Type = type;
		}

		public int getIsBindIDCard() {
			return IsBindIDCard;
		}

		public void setIsBindIDCard(int isBindIDCard) {
			IsBindIDCard = isBindIDCard;
		}

		public int getIsUserNameLimit() {
			return IsUserNameLimit;
		}

		public void setIsUserNameLimit(int isUserNameLimit) {
			IsUserNameLimit = isUserNameLimit;
		}

		public int getIsSeasonPass() {
			return IsSeasonPass;
		}

		public void setIsSeasonPass(int isSeasonPass) {
			IsSeasonPass = isSeasonPass;
		}

		public int getVerifyNum() {
			return VerifyNum;
		}

		public void setVerifyNum(int verifyNum) {
			VerifyNum = verifyNum;
		}

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String remark) {
			Remark = remark;
		}

		public String getProductPictureLarge() {
			return ProductPictureLarge;
		}

		public void setProductPictureLarge(String productPictureLarge) {
			ProductPictureLarge = productPictureLarge;
		}

		public String getProductPictureSmall() {
			return ProductPictureSmall;
		}

		public void setProductPictureSmall(String productPictureSmall) {
			ProductPictureSmall = productPictureSmall;
		}

		public String getDiscount() {
			return Discount;
		}

		public void setDiscount(String discount) {
			Discount = discount;
		}

		public int getIsShow() {
			return IsShow;
		}

		public void setIsShow(int isShow) {
			IsShow = isShow;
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

		public String getUseStartDate() {
			return UseStartDate;
		}

		public void setUseStartDate(String useStartDate) {
			UseStartDate = useStartDate;
		}

		public String getUseEndDate() {
			return UseEndDate;
		}

		public void setUseEndDate(String useEndDate) {
			UseEndDate = useEndDate;
		}

		public String getMerchantName() {
			return MerchantName;
		}

		public void setMerchantName(String merchantName) {
			MerchantName = merchantName;
		}

		public String getMerchantCommonID() {
			return MerchantCommonID;
		}

		public void setMerchantCommonID(String merchantCommonID) {
			MerchantCommonID = merchantCommonID;
		}

		public String getMerchantID() {
			return MerchantID;
		}

		public void setMerchantID(String merchantID) {
			MerchantID = merchantID;
		}

		public String getEventName() {
			return EventName;
		}

		public void setEventName(String eventName) {
			EventName = eventName;
		}

		public String getEventUrl() {
			return EventUrl;
		}

		public void setEventUrl(String eventUrl) {
			EventUrl = eventUrl;
		}

		public String getEventID() {
			return EventID;
		}

		public void setEventID(String eventID) {
			EventID = eventID;
		}

		public String getEventLocation() {
			return EventLocation;
		}

		public void setEventLocation(String eventLocation) {
			EventLocation = eventLocation;
		}

		public boolean isCanBuy() {
			return CanBuy;
		}

		public void setCanBuy(boolean canBuy) {
			CanBuy = canBuy;
		}

		public boolean isCanPay() {
			return CanPay;
		}

		public void setCanPay(boolean canPay) {
			CanPay = canPay;
		}

		/**
		 * The getter name repeats the Is prefix, isIsCanSale, because the field itself is named
		 * IsCanSale.
		 */
		public boolean isIsCanSale() {
			return IsCanSale;
		}

		public void setIsCanSale(boolean isCanSale) {
			IsCanSale = isCanSale;
		}

		/**
		 * ForSale, IsCanSale, CanBuy, CanPay, CanUse and Expire are independent booleans; no code
		 * here keeps them consistent with each other.
		 */
		public boolean isForSale() {
			return ForSale;
		}

		public void setForSale(boolean forSale) {
			ForSale = forSale;
		}

		public boolean isCanUse() {
			return CanUse;
		}

		public void setCanUse(boolean canUse) {
			CanUse = canUse;
		}

		public boolean isExpire() {
			return Expire;
		}

		public void setExpire(boolean expire) {
			Expire = expire;
		}

		public String getBuyUrl() {
			return BuyUrl;
		}

		public void setBuyUrl(String buyUrl) {
			BuyUrl = buyUrl;
		}

		public String getBuyQrCodeUrl() {
			return BuyQrCodeUrl;
		}

		public void setBuyQrCodeUrl(String buyQrCodeUrl) {
			BuyQrCodeUrl = buyQrCodeUrl;
		}

		public String getBuyWapUrl() {
			return BuyWapUrl;
		}

		public void setBuyWapUrl(String buyWapUrl) {
			BuyWapUrl = buyWapUrl;
		}

		public String getBuyWapQrCodeUrl() {
			return BuyWapQrCodeUrl;
		}

		public void setBuyWapQrCodeUrl(String buyWapQrCodeUrl) {
			BuyWapQrCodeUrl = buyWapQrCodeUrl;
		}

		public String getCategoryCommonId() {
			return CategoryCommonId;
		}

		public void setCategoryCommonId(String categoryCommonId) {
			CategoryCommonId = categoryCommonId;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}

		/**
		 * Returns the held list itself, so adding or removing images through it changes this
		 * entry.
		 */
		public List<GroupBuyListImage> getImages() {
			return Images;
		}

		public void setImages(List<GroupBuyListImage> images) {
			Images = images;
		}

		public String getCity() {
			return City;
		}

		public void setCity(String city) {
			City = city;
		}

		public String getCityCode() {
			return CityCode;
		}

		public void setCityCode(String cityCode) {
			CityCode = cityCode;
		}

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}

		/**
		 * Inner class of GroupBuyListInfo, so an image can only be created from an existing
		 * product entry, which in turn needs a GroupBuyListBeen.
		 */
		public class GroupBuyListImage {
			private String Url;
			/**
			 * Width and Height are int and read 0 when unset; in int arithmetic a ratio such as
			 * 300 / 400 gives 0, and dividing by an unset Width of 0 throws ArithmeticException.
			 */
			private int Width;
			private int Height;
			private String Name;

			public String getUrl() {
				return Url;
			}

			/**
			 * This Url is a separate field from the Url of the enclosing product entry; setting
			 * one never touches the other.
			 */
			public void setUrl(String url) {
				Url = url;
			}

			public int getWidth() {
				return Width;
			}

			public void setWidth(int width) {
				Width = width;
			}

			public int getHeight() {
				return Height;
			}

			public void setHeight(int height) {
				Height = height;
			}

			public String getName() {
				return Name;
			}

			/**
			 * Same case-differing parameter pattern as the other setters: name assigns Name.
			 */
			public void setName(String name) {
				Name = name;
			}

		}
	}
}
