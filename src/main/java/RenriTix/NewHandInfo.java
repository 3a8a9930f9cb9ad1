/*
 * Groups the endpoint URLs and request parameter key names for querying, binding and listing gifts
 * with a String-only bean that carries one such request or reply. The constants are static and are
 * not read by the bean's accessors, so callers pair them with the field values themselves.
 */
package RenriTix;

public class NewHandInfo {
	public static final String GET_AWARD_URL="http://buy.shopmall.example/api/gift/query-award";//查询是否领取过奖品
	public static final String BIND_URL="http://buy.shopmall.example/api/gift/bind-version-two";
	public static final String GET_PRIZES_URL="http://buy.shopmall.example/api/gift/get-gift";//获取送礼列表
	public static final String PARAMS_MOBILE="mobile";
	/*mobile, 手机号 
	 * ssid, 用户id 
	 * captcha, 验证码
	 * ip,客户端ip地址 
	 * type  请求类型*/
	public static final String PARAMS_SSID="ssid";
	/**
	 * PARAMS_KEY and PARAMS_TIME go beyond the set listed in the block comment above, and the bean
	 * has no field named key or time.
	 */
	public static final String PARAMS_KEY="key";
	public static final String PARAMS_TYPE="type";
	public static final String PARAMS_CAPTCHA="captcha";
	public static final String PARAMS_IP="ip";
	public static final String PARAMS_TIME="time";
	/**
	 * Every bean field is a String, is_award included, so award state is compared as text, and
	 * each field stays null until its setter runs.
	 */
	private String is_award;
	private String ip;
	private String tokenkey;
	private String mobile;
	private String captcha;
	private String gift_id;
	private String award_type;
	private String type;
	private String gift_record_id;
	private String created;
	
	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getGift_id() {
		return gift_id;
	}

	public void setGift_id(String gift_id) {
		this.gift_id = gift_id;
	}

	public String getAward_type() {
		return award_type;
	}

	public void setAward_type(String award_type) {
		this.award_type = award_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGift_record_id() {
		return gift_record_id;
	}

	public void setGift_record_id(String gift_record_id) {
		this.gift_record_id = gift_record_id;
	}

	public String getIs_award() {
		return is_award;
	}

	public void setIs_award(String is_award) {
		this.is_award = is_award;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getTokenkey() {
		return tokenkey;
	}

	public void setTokenkey(String tokenkey) {
		this.tokenkey = tokenkey;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
