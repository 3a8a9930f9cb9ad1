/*
 * Supplies endpoint addresses and builds JSON request bodies for user and captcha operations. The
 * address getters append a fixed path segment to the base URL. Each body builder fills an inner
 * map with a type field and fields specific to the request, wraps it as a JSONObject under
 * apply_message in an outer map, and adds apply_type, apply_key and apply_timestamp before
 * serializing. apply_key and apply_timestamp both come from a single Date taken at the start of
 * the call, formatted by Static helpers, with the key also run through DES.encryptDES.
 */
package Static;

import android.os.Build;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestUrl {

	/**
	 * Ends with a slash because every getter below appends its segment without a separator, so
	 * removing it would merge the base and the segment.
	 */
	public static final String URL = "http://buy.demoapp.example/api/goods/";
	public static final String USERINFO_URL = "http://api.passport.demoapp.example/wcfservice/postmessage";
	
	public static final String GIFT_URL = "http://buy.demoapp.example/api/gift/";
	public static final String NEW_USER_URL = "http://shtb.open.demoapp.example/1.5/WCFService/getmessage";
	public static final String USER_URL = "http://shtb.open.demoapp.example/1.4/WCFService/getmessage";
	
	/**
	 * This is an instance method, so callers need a RequestUrl object, while the static getters
	 * further down need none.
	 */
	public String getTaskListUrl() {
		return URL + "my-task";
	}
	
	public String getWinPrizesHistoryUrl() {
		return URL + "my-win";
	}
	
	public String getMyNewsUrl() {
		return URL + "my-news";
	}
	
	public String getLeaveMessageUrl() {
		return URL + "leave-message";
	}
	
	public String getAddLeaveMessageUrl() {
		return URL + "add-leave-message";
	}
	
	public String getCouponListUrl() {
		return URL + "coupon";
	}
	
	public static String getHomeHeadUrl() {
		return URL + "get-head";
	}

	public String getMarketListUrl() {
		return URL + "market-list";
	}
	
	/**
	 * Returns URL + "search-market-by-name", the same concatenation as the other getters, only
	 * split over two lines.
	 */
	public static String getShopListForName() {
		return URL
				+"search-market-by-name";
	}
	public static String getMarketDetail() {
		return URL + "market-view";
	}
	
	public static String getMarketMainPage() {
		return URL + "market-index";
	}
	
	public static String getNearlyMarket() {
		return URL + "search-market";
	}
	
	public static String getFavMarket() {
		return URL + "market-fav-list";
	}
	
	public static String getMarketInfoForCircle() {
		return URL + "market-circle";
	}
	
	public static String getMarketInfoForRecom() {
		return URL + "recom-market";
	}
	
	public static String getMarketFavorite() {
		return URL + "market-fav";
	}
	
	public static String getCancelMarketFavorite() {
		return URL + "del-market-fav";
	}

	// 通过用户名密码登录的接口
	public String getLoginUrl(String userName, String password)
			throws Exception {
		// One Date is shared by the key and the timestamp, so both refer to the same moment;
		// calling new Date() twice could let them fall on different seconds.
		Date now = new Date();
		// The password is DES-encrypted before it goes into the message, so only the encrypted
		// form appears in the returned string.
		String ps = DES.encryptDES(password,"YOUR_PASSWORD_KEY");
		Map<String, Object> hash_url = new HashMap<String, Object>();
		hash_url.put("apply_type", "user");
		Map<String, Object> hash_msg = new HashMap<String, Object>();
		hash_msg.put("type", "login");
		hash_msg.put("username", userName);
		hash_msg.put("password", ps);
		// The inner map becomes a JSONObject first so it nests as an object under apply_message
		// and is not serialized as a quoted string.
		JSONObject msg_json = new JSONObject(hash_msg);
		hash_url.put("apply_message", msg_json);
		// This builder uses DESTime for the key, while the phone login, user info, register, phone
		// check and bind builders use quickDESTime instead.
		hash_url.put("apply_key",
				DES.encryptDES(new Static().DESTime(now),"YOUR_APPLY_KEY"));
		hash_url.put("apply_timestamp", new Static().nowTime(now));
		JSONObject json = new JSONObject(hash_url);
		// Any exception from DES.encryptDES ends the call before this point, so the method either
		// returns a complete body or throws.
		return json.toString();
	}

	// 通过手机号取验证码
	public String getSendCode(String phone) throws Exception {
		Date now = new Date();
		Map<String, Object> MapParams = new HashMap<String, Object>();
		MapParams.put("apply_type", "captcha");
		Map<String, Object> MapMsg = new HashMap<String, Object>();
		MapMsg.put("type", "send");
		MapMsg.put("mobile", phone);
		// datacode is empty when a code is requested and is filled with the received code by
		// getAuthCode.
		MapMsg.put("datacode", "");
		JSONObject msgJson = new JSONObject(MapMsg);
		MapParams.put("apply_message", msgJson);
		MapParams.put("apply_key",
				DES.encryptDES(new Static().DESTime(now),"YOUR_APPLY_KEY"));
		MapParams.put("apply_timestamp", new Static().nowTime(now));
		JSONObject paramJsonStr = new JSONObject(MapParams);
		return paramJsonStr.toString();
	}

	// 提交手机号码和验证码
	public String getAuthCode(String catcha, String phone) throws Exception {
		Date now = new Date();
		Map<String, Object> MapParams = new HashMap<String, Object>();
		Map<String, Object> MapMsg = new HashMap<String, Object>();
		MapMsg.put("type", "auth");
		MapMsg.put("mobile", phone);
		MapMsg.put("datacode", catcha);
		JSONObject msgJson = new JSONObject(MapMsg);

		MapParams.put("apply_message", msgJson);
		MapParams.put("apply_key",
				DES.encryptDES(new Static().DESTime(now),"YOUR_APPLY_KEY"));
		MapParams.put("apply_timestamp", new Static().nowTime(now));
		MapParams.put("apply_type", "captcha");
		JSONObject paramJsonStr = new JSONObject(MapParams);
		return paramJsonStr.toString();
	}

	// 用手机号登录接口
	public String getLoginForPhone(String phoneNo) throws Exception {
		Date now = new Date();
		Map<String, Object> MapParams = new HashMap<String, Object>();
		MapParams.put("apply_type", "login");
		Map<String, Object> MapMsg = new HashMap<String, Object>();
		MapMsg.put("type", "mobile");
		MapMsg.put("username", "");
		MapMsg.put("password", "");
		MapMsg.put("mobile", phoneNo);

		// The ip field carries the device's local address, taken from one of two Static helpers
		// chosen by the platform level.
		int currentVersion = Build.VERSION.SDK_INT;
		if (currentVersion >= 4.0) {
			MapMsg.put("ip", Static.getLocalIpAddressV4ForVesion4());
		} else
			MapMsg.put("ip", new Static().getLocalIpAddress());
		JSONObject msgJson = new JSONObject(MapMsg);
		MapParams.put("apply_message", msgJson);
		MapParams.put("apply_key",
				DES.encryptDES(new Static().quickDESTime(now),"YOUR_APPLY_KEY"));
		MapParams.put("apply_timestamp", new Static().nowTime(now));
		JSONObject paramJsonStr = new JSONObject(MapParams);
		return paramJsonStr.toString();
	}

	// 用手机号登录并获取用户详细信息接口
	public String getNewLoginForPhone(String phoneNo) throws Exception {
		Date now = new Date();
		Map<String, Object> MapParams = new HashMap<String, Object>();
		MapParams.put("apply_type", "login");
		Map<String, Object> MapMsg = new HashMap<String, Object>();
		MapMsg.put("type", "MOBILEDETAILINFO");
		MapMsg.put("username", "");
		MapMsg.put("password", "");
		MapMsg.put("mobile", phoneNo);

		int currentVersion = Build.VERSION.SDK_INT;
		if (currentVersion >= 4.0) {
			MapMsg.put("ip", Static.getLocalIpAddressV4ForVesion4());
		} else
			MapMsg.put("ip", new Static().getLocalIpAddress());
		JSONObject msgJson = new JSONObject(MapMsg);
		MapParams.put("apply_message", msgJson);
		MapParams.put("apply_key",
				DES.encryptDES(new Static().quickDESTime(now),"YOUR_APPLY_KEY"));
		MapParams.put("apply_timestamp", new Static().nowTime(now));
		JSONObject paramJsonStr = new JSONObject(MapParams);
		return paramJsonStr.toString();
	}
 	// 根据UUID获取用户详细信息接口
		public String getUserInfo(String userUuid)throws Exception {
			Date now = new Date();
			Map<String, Object> MapParams = new HashMap<String, Object>();
			MapParams.put("apply_type", "user");
			Map<String, Object> MapMsg = new HashMap<String, Object>();
			MapMsg.put("type", "USERINFO");
			MapMsg.put("userid", userUuid);
			JSONObject msgJson = new JSONObject(MapMsg);
			MapParams.put("apply_message", msgJson);
			MapParams.put("apply_key",
					DES.encryptDES(new Static().quickDESTime(now),"YOUR_APPLY_KEY"));
			MapParams.put("apply_timestamp", new Static().nowTime(now));
			JSONObject paramJsonStr = new JSONObject(MapParams);
			return paramJsonStr.toString();
		}
	
	// 注册接口
	public String getRegisterUrl(String userName, String password)
			throws Exception {
		Date now = new Date();
		Map<String, Object> MapParams = new HashMap<String, Object>();
		MapParams.put("apply_type", "user");
		Map<String, Object> MapMsg = new HashMap<String, Object>();
		MapMsg.put("type", "register");
		MapMsg.put("username", userName);
		MapMsg.put("password", password);
		JSONObject msgJson = new JSONObject(MapMsg);
		MapParams.put("apply_message", msgJson);
		MapParams.put("apply_key",
				DES.encryptDES(new Static().quickDESTime(now),"YOUR_APPLY_KEY"));
		MapParams.put("apply_timestamp", new Static().nowTime(now));
		JSONObject paramJsonStr = new JSONObject(MapParams);
		return paramJsonStr.toString();
	}

	// 验证手机是否有效接口
	public String getAuthPhoneUrl(String mobile) throws Exception {
		Date now = new Date();
		Map<String, Object> MapParams = new HashMap<String, Object>();
		MapParams.put("apply_type", "user");
		Map<String, Object> MapMsg = new HashMap<String, Object>();
		MapMsg.put("type", "isvaliduser");
		MapMsg.put("validtype", "mobile");
		MapMsg.put("validvalue", mobile);
		JSONObject msgJson = new JSONObject(MapMsg);
		MapParams.put("apply_message", msgJson);
		MapParams.put("apply_key",
				DES.encryptDES(new Static().quickDESTime(now),"YOUR_APPLY_KEY"));
		MapParams.put("apply_timestamp", new Static().nowTime(now));
		JSONObject paramJsonStr = new JSONObject(MapParams);
		return paramJsonStr.toString();
	}

	// 绑定手机到这个用户
	public String getBindPhoneUrl(String uuid, String phoneNo) throws Exception {
		Date now = new Date();
		Map<String, Object> MapParams = new HashMap<String, Object>();
		MapParams.put("apply_type", "user");
		Map<String, Object> MapMsg = new HashMap<String, Object>();
		MapMsg.put("type", "bindmobile");
		MapMsg.put("userid", uuid);
		MapMsg.put("mobile", phoneNo);
		JSONObject msgJson = new JSONObject(MapMsg);
		MapParams.put("apply_message", msgJson);
		MapParams.put("apply_key",
				DES.encryptDES(new Static().quickDESTime(now),"YOUR_APPLY_KEY"));
		MapParams.put("apply_timestamp", new Static().nowTime(now));
		JSONObject paramJsonStr = new JSONObject(MapParams);
		return paramJsonStr.toString();
	}

	// 上传图像接口
	public String getUploadPicUrl(String userName, String uuid,
			String imageString) throws Exception {
		Date now = new Date();
		Map<String, Object> MapParams = new HashMap<String, Object>();
		// The timestamp and key are put before the message here, unlike the other builders, but
		// the serialized order comes from the HashMap, not from the order of the puts.
		MapParams.put("apply_timestamp", new Static().nowTime(now));
		MapParams.put("apply_key",
				DES.encryptDES(new Static().DESTime(now),"YOUR_APPLY_KEY"));
		Map<String, Object> MapMsg = new HashMap<String, Object>();

		MapMsg.put("avatar", imageString);
		MapMsg.put("username", userName);
		MapMsg.put("userid", uuid);
		MapMsg.put("type", "avatar");
		JSONObject msgJson = new JSONObject(MapMsg);
		MapParams.put("apply_message", msgJson);
		MapParams.put("apply_type", "user");
		JSONObject paramJsonStr = new JSONObject(MapParams);
		return paramJsonStr.toString();
	}

	// 用户修改
	public String getModiftyUserInfo(String userName, String uuid,
			String birthday, String nickName, String gender, String isChangeName)
			throws Exception {
		Date now = new Date();
		Map<String, Object> MapParams = new HashMap<String, Object>();
		MapParams.put("apply_type", "user");
		Map<String, Object> MapMsg = new HashMap<String, Object>();
		MapMsg.put("type", "information");
		MapMsg.put("userid", uuid);
		MapMsg.put("username", userName);
		MapMsg.put("nickname", nickName);
		MapMsg.put("gender", gender);
		MapMsg.put("birthday", birthday);
		MapMsg.put("ischangeusername", isChangeName); // 是否修改用户名
		JSONObject msgJson = new JSONObject(MapMsg);
		MapParams.put("apply_message", msgJson);
		MapParams.put("apply_key",
				DES.encryptDES(new Static().DESTime(now),"YOUR_APPLY_KEY"));
		// Built the same way as getLoginUrl, with DESTime for the key and nowTime for the
		// timestamp.
		MapParams.put("apply_timestamp", new Static().nowTime(now));
		JSONObject paramJsonStr = new JSONObject(MapParams);
		return paramJsonStr.toString();
	}
}
