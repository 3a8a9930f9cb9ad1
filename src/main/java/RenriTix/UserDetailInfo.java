/*
 * Holds one user's account, contact and profile details as a flat bean of getters and setters,
 * with a nested UserInfo_Field for extra profile data. There is no constructor and no validation,
 * so every field starts null and holds exactly what the last setter call gave it. Almost every
 * field is a String, including counts, dates and flags, so parsing is left to callers.
 */
package RenriTix;

public class UserDetailInfo {
	
    /**
     * Kept as a plain String like the other text fields; the setter stores whatever it is given
     * unchanged, and the getter returns it as stored.
     */
    private String Password;
    private String UserSex;
    private String BbsSex;
    private String Question;
    private String Answer;
    private String ServerULC;
    /**
     * JoinDate, LastLoginTime and Birthday are Strings, so their format is whatever the source
     * supplied, and sorting them as text may not follow time order.
     */
    private String JoinDate;
    private String JoinIp;
    private String LastLoginTime;
    private String LastLoginIp;
    /**
     * UserLogins and MsgCount are Strings, not numbers, so callers must parse them and handle null
     * or non-numeric text themselves.
     */
    private String UserLogins;
    private String RealName;
    private String Birthday;
    private String CardType;
    private String IdCard;
    private String Telephone;
    private String Mobile;
    private String XiaoTele;
    /**
     * Province, City, Area, Address and Zip are separate free-text fields, and nothing here checks
     * that they agree with each other.
     */
    private String Province;
    private String City;
    private String Area;
    private String Address;
    private String Zip;
    private String CardIdImage;
    private String UserStatus;
    /**
     * RecomendUserId and RecomendUserName are independent fields, and setting one never updates
     * the other.
     */
    private String RecomendUserId;
    private String RecomendUserName;
    private String Active;
    private String Template;
    private String TryValue;
    private String MsgCount;
    private String Validation;
    /**
     * The Is-prefixed fields, Active and MobileOpen are Strings rather than booleans, so no fixed
     * set of values is enforced, and null or any other text is accepted.
     */
    private String IsEmailPass;
    private String IsMobilePass;
    private String RegisterLevel;
    private String RegisterSource;
    /**
     * This is the only boxed numeric field here, and it stays null until set, so unboxing it into
     * an int before then throws NullPointerException.
     */
    private Integer UserSupplierType;
    /**
     * The getter and setter pass the same reference, so changes made through a fetched
     * UserInfo_Field also change this object's data.
     */
    private UserInfo_Field userField;
    /**
     * SexImage and CityTitle sit beside UserSex and City but are set separately; no setter derives
     * one from another, so callers must keep them in step.
     */
    private String SexImage;
    private String CityTitle;
    private String BbsUid;
    private String GroupID;
    private String MobileOpen;
    private String IsChangeUsername; 
    private String MP;
    
	public UserInfo_Field getUserField() {
		return userField;
	}
	public void setUserField(UserInfo_Field userField) {
		this.userField = userField;
	}
	public Integer getUserSupplierType() {
		return UserSupplierType;
	}
	public void setUserSupplierType(Integer userSupplierType) {
		// The assignment reaches the field only because the parameter name differs in case. A
		// parameter spelled exactly like the field would shadow it, and the field would never
		// change.
		UserSupplierType = userSupplierType;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getUserSex() {
		return UserSex;
	}
	public void setUserSex(String userSex) {
		UserSex = userSex;
	}
	public String getBbsSex() {
		return BbsSex;
	}
	public void setBbsSex(String bbsSex) {
		BbsSex = bbsSex;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		Question = question;
	}
	public String getAnswer() {
		return Answer;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public String getServerULC() {
		return ServerULC;
	}
	public void setServerULC(String serverULC) {
		ServerULC = serverULC;
	}
	public String getJoinDate() {
		return JoinDate;
	}
	public void setJoinDate(String joinDate) {
		JoinDate = joinDate;
	}
	public String getJoinIp() {
		return JoinIp;
	}
	public void setJoinIp(String joinIp) {
		JoinIp = joinIp;
	}
	public String getLastLoginTime() {
		return LastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		LastLoginTime = lastLoginTime;
	}
	public String getLastLoginIp() {
		return LastLoginIp;
	}
	public void setLastLoginIp(String lastLoginIp) {
		LastLoginIp = lastLoginIp;
	}
	public String getUserLogins() {
		return UserLogins;
	}
	public void setUserLogins(String userLogins) {
		UserLogins = userLogins;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getCardType() {
		return CardType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getIdCard() {
		return IdCard;
	}
	public void setIdCard(String idCard) {
		IdCard = idCard;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getXiaoTele() {
		return XiaoTele;
	}
	public void setXiaoTele(String xiaoTele) {
		XiaoTele = xiaoTele;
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
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getZip() {
		return Zip;
	}
	public void setZip(String zip) {
		Zip = zip;
	}
	public String getCardIdImage() {
		return CardIdImage;
	}
	public void setCardIdImage(String cardIdImage) {
		CardIdImage = cardIdImage;
	}
	public String getUserStatus() {
		return UserStatus;
	}
	public void setUserStatus(String userStatus) {
		UserStatus = userStatus;
	}
	public String getRecomendUserId() {
		return RecomendUserId;
	}
	public void setRecomendUserId(String recomendUserId) {
		RecomendUserId = recomendUserId;
	}
	public String getRecomendUserName() {
		return RecomendUserName;
	}
	public void setRecomendUserName(String recomendUserName) {
		RecomendUserName = recomendUserName;
	}
	public String getActive() {
		return Active;
	}
	public void setActive(String active) {
		Active = active;
	}
	public String getTemplate() {
		return Template;
	}
	public void setTemplate(String template) {
		Template = template;
	}
	public String getTryValue() {
		return TryValue;
	}
	public void setTryValue(String tryValue) {
		TryValue = tryValue;
	}
	public String getMsgCount() {
		return MsgCount;
	}
	public void setMsgCount(String msgCount) {
		MsgCount = msgCount;
	}
	public String getValidation() {
		return Validation;
	}
	public void setValidation(String validation) {
		Validation = validation;
	}
	public String getIsEmailPass() {
		return IsEmailPass;
	}
	public void setIsEmailPass(String isEmailPass) {
		IsEmailPass = isEmailPass;
	}
	public String getIsMobilePass() {
		return IsMobilePass;
	}
	public void setIsMobilePass(String isMobilePass) {
		IsMobilePass = isMobilePass;
	}
	public String getRegisterLevel() {
		return RegisterLevel;
	}
	public void setRegisterLevel(String registerLevel) {
		RegisterLevel = registerLevel;
	}
	public String getRegisterSource() {
		return RegisterSource;
	}
	public void setRegisterSource(String registerSource) {
		RegisterSource = registerSource;
	}
	public String getSexImage() {
		return SexImage;
	}
	public void setSexImage(String sexImage) {
		SexImage = sexImage;
	}
	public String getCityTitle() {
		return CityTitle;
	}
	public void setCityTitle(String cityTitle) {
		CityTitle = cityTitle;
	}
	public String getMobileOpen() {
		return MobileOpen;
	}
	public void setMobileOpen(String mobileOpen) {
		MobileOpen = mobileOpen;
	}
	public String getIsChangeUsername() {
		return IsChangeUsername;
	}
	public void setIsChangeUsername(String isChangeUsername) {
		IsChangeUsername = isChangeUsername;
	}
	public String getBbsUid() {
		return BbsUid;
	}
	public void setBbsUid(String bbsUid) {
		BbsUid = bbsUid;
	}
	public String getGroupID() {
		return GroupID;
	}
	public void setGroupID(String groupID) {
		GroupID = groupID;
	}
	public String getMP() {
		return MP;
	}
	/**
	 * The parameter is named mP so that it differs from the field MP. If it were named MP, this
	 * line would assign the parameter to itself and leave the field null.
	 */
	public void setMP(String mP) {
		MP = mP;
	}
}
