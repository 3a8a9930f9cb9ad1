/*
 * Holds one user's extended profile: avatar strings, text fields, boxed Integer fields, and a
 * nested UserInfo_AllowMoreInfo. Every accessor only reads or writes its own field, with no
 * conversion, so every field starts null and keeps what it was last given.
 */
package RenriTix;

public class UserInfo_Field {

	private String UserId;
	/**
	 * The three avatar strings are set separately, and nothing here derives one size from another.
	 */
	private String Avatar180;
	private String Avatar50;
	private String Avatar30;
	private String HomePage;
	private String QQ;
	private String MSN;
	
	private String Education;
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getMSN() {
		return MSN;
	}
	public void setMSN(String mSN) {
		MSN = mSN;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getEducation() {
		return Education;
	}
	public void setEducation(String education) {
		Education = education;
	}
	/**
	 * The accessors keep the spelling of their fields, so callers must use getIndustroy and
	 * getIntresting exactly as written.
	 */
	public String getIndustroy() {
		return Industroy;
	}
	public void setIndustroy(String industroy) {
		Industroy = industroy;
	}
	public String getIncoming() {
		return Incoming;
	}
	public void setIncoming(String incoming) {
		Incoming = incoming;
	}
	public Integer getMarriage() {
		return Marriage;
	}
	public void setMarriage(Integer marriage) {
		Marriage = marriage;
	}
	public Integer getHasChild() {
		return HasChild;
	}
	public void setHasChild(Integer hasChild) {
		HasChild = hasChild;
	}
	public String getIntresting() {
		return Intresting;
	}
	public void setIntresting(String intresting) {
		Intresting = intresting;
	}
	public Integer getAllowRecMoreInfo() {
		return AllowRecMoreInfo;
	}
	public void setAllowRecMoreInfo(Integer allowRecMoreInfo) {
		AllowRecMoreInfo = allowRecMoreInfo;
	}
	public Integer getSkin() {
		return Skin;
	}
	public void setSkin(Integer skin) {
		Skin = skin;
	}
	public Integer getHair() {
		return Hair;
	}
	public void setHair(Integer hair) {
		Hair = hair;
	}
	public String getResume() {
		return Resume;
	}
	public void setResume(String resume) {
		Resume = resume;
	}
	public Integer getInLove() {
		return InLove;
	}
	public void setInLove(Integer inLove) {
		InLove = inLove;
	}
	/**
	 * This JSON string and the AllowMoreInfo object are stored separately; setting one never
	 * parses into or updates the other.
	 */
	public String getAllowMoreInfoJson() {
		return AllowMoreInfoJson;
	}
	public void setAllowMoreInfoJson(String allowMoreInfoJson) {
		AllowMoreInfoJson = allowMoreInfoJson;
	}
	
	/**
	 * These fields are declared below the accessors that use them, which Java allows for instance
	 * fields, so their position does not change behavior.
	 */
	private String Source;
	
	private String Industroy;
	private String Incoming;
	/**
	 * Marriage, HasChild and the other Integer fields start null, so unboxing one before it has
	 * been set throws NullPointerException.
	 */
	private Integer Marriage;
	private Integer HasChild;
	private String Intresting;
	
	private Integer AllowRecMoreInfo;
	private Integer Skin;
	private Integer Hair;
	private String Resume;
	private Integer InLove;
	private String AllowMoreInfoJson;
	public UserInfo_AllowMoreInfo getAllowMoreInfo() {
		return AllowMoreInfo;
	}
	public void setAllowMoreInfo(UserInfo_AllowMoreInfo allowMoreInfo) {
		AllowMoreInfo = allowMoreInfo;
	}
	public String getAvatar180() {
		return Avatar180;
	}
	public void setAvatar180(String avatar180) {
		Avatar180 = avatar180;
	}
	public String getAvatar50() {
		return Avatar50;
	}
	public void setAvatar50(String avatar50) {
		Avatar50 = avatar50;
	}
	public String getAvatar30() {
		return Avatar30;
	}
	public void setAvatar30(String avatar30) {
		Avatar30 = avatar30;
	}
	public String getHomePage() {
		return HomePage;
	}
	public void setHomePage(String homePage) {
		HomePage = homePage;
	}
	/**
	 * The getter and setter pass this object by reference, so edits made through the returned
	 * value change this profile's data as well.
	 */
	private UserInfo_AllowMoreInfo AllowMoreInfo;
	
	
	

}
