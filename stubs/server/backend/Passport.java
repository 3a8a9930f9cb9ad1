// Stand-in for the sign-in service: the passport's getmessage/postmessage operations
// (SMS code, login by code or password, register, bind mobile, user info, avatar, gender), users in
// memory. The SMS code it "sends" is printed on the console; tests read it with lastSmsCode().
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Passport {
	static List<JsonObject> users;
	/** mobile -> the code last sent to it. */
	static final Map<String, String> codes = new HashMap<String, String>();
	/** Mobiles whose code was checked (captcha/auth) and not yet used to log in or bind. */
	static final Set<String> verified = new HashSet<String>();
	private static String lastCode;

	static void install() {
		users = seed("users");
		on("/1.5/WCFService/getmessage", r -> wrap("GetMessageResult", r));
		on("/wcfservice/postmessage", r -> wrap("PostMessageResult", r));
	}

	/** For tests: the last SMS code sent. */
	public static String lastSmsCode() throws Exception {
		Object o = onServer(Passport.class, "lastSmsCode");
		return o != null ? (String) o : lastCode;
	}

	/** The reply object holds the operation's reply as a JSON string (WCF style). */
	private static JsonObject wrap(String key, Backend.Req r) {
		JsonObject inner;
		try {
			JsonObject msg = JsonParser.parseString(r.need("reqmsg")).getAsJsonObject();
			JsonElement m = msg.get("apply_message");
			JsonObject body = m == null ? new JsonObject() : m.isJsonObject() ? m.getAsJsonObject() : JsonParser.parseString(m.getAsString()).getAsJsonObject();
			inner = operate(s(msg, "apply_type") + "/" + s(body, "type"), body);
		} catch (Fail f) {
			inner = error(f.code, f.getMessage());
		} catch (RuntimeException e) {
			inner = error(102, "请求格式不正确");
		}
		JsonObject o = new JsonObject();
		o.addProperty(key, GSON.toJson(inner));
		return o;
	}

	private static JsonObject operate(String op, JsonObject m) {
		String mobile = s(m, "mobile");
		switch (op) {
		case "captcha/send":
			mobile(mobile);
			String code = String.format("%06d", new SecureRandom().nextInt(1000000));
			codes.put(mobile, code);
			lastCode = code;
			System.out.println("backend: SMS code for " + mobile + ": " + code);
			return ok("验证码已下发到您手机");
		case "captcha/auth":
			if (mobile.isEmpty() || !s(m, "datacode").equals(codes.get(mobile))) {
				throw new Fail(201, "验证码错误");
			}
			codes.remove(mobile);
			verified.add(mobile);
			return ok("验证成功");
		case "user/login":
			JsonObject u = byName(s(m, "username"));
			if (u == null || !password(s(m, "password"), s(u, "password"))) {
				throw new Fail(202, "用户名或密码错误");
			}
			return info(u);
		case "user/register":
			String name = s(m, "username").trim();
			if (name.isEmpty()) {
				throw new Fail(102, "用户名不能为空");
			}
			if (s(m, "password").length() < 6) {
				throw new Fail(203, "密码至少6位");
			}
			if (byName(name) != null) {
				throw new Fail(204, "用户名已存在");
			}
			return info(add(name, s(m, "password"), ""));
		case "user/USERINFO":
			return info(byId(s(m, "userid")));
		case "user/bindmobile":
			u = byId(s(m, "userid"));
			mobile(mobile);
			JsonObject other = byMobile(mobile);
			if (other != null && other != u) {
				throw new Fail(205, "该手机号已被其他账号绑定");
			}
			if (!verified.remove(mobile)) {
				throw new Fail(201, "请先验证手机");
			}
			u.addProperty("Mobile", mobile);
			return ok("绑定成功");
		case "user/avatar":
			u = byId(s(m, "userid"));
			String url;
			try {
				url = Pages.upload(Base64.getMimeDecoder().decode(s(m, "avatar")));
			} catch (IllegalArgumentException e) {
				url = null;
			}
			if (url == null) {
				throw new Fail(101, "图片格式不正确");
			}
			u.addProperty("avatar", url);
			return info(u);
		case "user/information":
			u = byId(s(m, "userid"));
			String gender = s(m, "gender");
			if (!gender.equals("男") && !gender.equals("女")) {
				throw new Fail(101, "性别不正确");
			}
			u.addProperty("UserSex", gender.equals("男") ? "1" : "0");
			return ok("修改成功");
		case "login/MOBILEDETAILINFO":
			mobile(mobile);
			if (!verified.remove(mobile)) {
				throw new Fail(201, "请先验证手机");
			}
			u = byMobile(mobile);
			boolean created = u == null;
			if (created) {
				u = add("mp" + mobile.substring(7), "", mobile);
			}
			return login(u, created);
		default:
			throw new Fail(102, "不支持的操作" + op);
		}
	}

	private static void mobile(String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail(101, "请输入正确的手机号");
		}
	}

	private static JsonObject add(String name, String password, String mobile) {
		JsonObject u = new JsonObject();
		u.addProperty("UserId", String.valueOf(10001 + users.size()));
		u.addProperty("UserName", name);
		u.addProperty("password", password);
		u.addProperty("Mobile", mobile);
		u.addProperty("UserSex", "1");
		u.addProperty("UserSupplierType", 1);
		u.addProperty("bonus", 0);
		users.add(u);
		return u;
	}

	/** The user with this id, or null. */
	static JsonObject user(String id) {
		for (JsonObject u : users) {
			if (!id.isEmpty() && s(u, "UserId").equals(id)) {
				return u;
			}
		}
		return null;
	}

	private static JsonObject byId(String id) {
		JsonObject u = user(id);
		if (u == null) {
			throw new Fail(104, "用户不存在");
		}
		return u;
	}

	static JsonObject byName(String name) {
		return find(name, "UserName");
	}

	private static JsonObject byMobile(String mobile) {
		return find(mobile, "Mobile");
	}

	private static JsonObject find(String value, String key) {
		for (JsonObject u : users) {
			if (!value.isEmpty() && s(u, key).equals(value)) {
				return u;
			}
		}
		return null;
	}

	static String avatar(String uid) {
		JsonObject u = user(uid);
		return u != null && u.has("avatar") ? s(u, "avatar") : img("avatar" + uid, 180, 180);
	}

	/** The app's own Static.DES (the protocol's encoding), or null where it isn't there. */
	private static String des(String plain, String key) {
		try {
			Object o = Class.forName("Static.DES").getMethod("encryptDES", String.class, String.class).invoke(null, plain, key);
			return String.valueOf(o).replaceAll("\\s", "");
		} catch (Exception e) {
			return null;
		}
	}

	/** Login sends DES(password, the app's password key); register sent it plain. */
	private static boolean password(String given, String stored) {
		return !stored.isEmpty() && given.replace(' ', '+').equals(des(stored, "YOUR_PASSWORD_KEY"));
	}

	/** The buyer named by a checkout token: DES(mobile, stamp/100), or null. */
	static JsonObject byToken(String token, String stamp) {
		for (JsonObject u : users) {
			try {
				String t = des(s(u, "Mobile"), String.valueOf(Long.parseLong(stamp) / 100));
				if (!s(u, "Mobile").isEmpty() && token.replace(' ', '+').equals(t)) {
					return u;
				}
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/** UserInfo_Field. */
	private static JsonObject field(JsonObject u) {
		JsonObject f = new JsonObject();
		f.addProperty("UserId", s(u, "UserId"));
		for (String size : new String[] { "180", "50", "30" }) {
			f.addProperty("Avatar" + size, avatar(s(u, "UserId")));
		}
		return f;
	}

	/** UserInfoBeen with the user (UserInfo: its own UserName, UserId and UserDetailInfo's keys). */
	private static JsonObject info(JsonObject u) {
		JsonObject i = new JsonObject();
		for (String k : new String[] { "UserName", "UserId", "Mobile", "UserSex" }) {
			i.addProperty(k, s(u, k));
		}
		i.add("UserSupplierType", u.get("UserSupplierType"));
		i.add("userField", field(u));
		JsonObject o = ok("成功");
		JsonArray a = new JsonArray();
		a.add(i);
		o.add("result", a);
		return o;
	}

	/** MobileResultBeen with the user's MobileLoginInfo. */
	private static JsonObject login(JsonObject u, boolean created) {
		JsonObject d = new JsonObject();
		for (String k : new String[] { "Mobile", "UserSex" }) {
			d.addProperty(k, s(u, k));
		}
		d.add("UserSupplierType", u.get("UserSupplierType"));
		d.add("userField", field(u));
		d.addProperty("IsMobilePass", "1");
		JsonObject i = new JsonObject();
		i.addProperty("UserName", s(u, "UserName"));
		i.addProperty("UserID", s(u, "UserId"));
		i.addProperty("IsNewRegister", created ? "1" : "0");
		i.add("UserDetailInfo", d);
		JsonObject o = ok(created ? "注册成功" : "登录成功");
		JsonArray a = new JsonArray();
		a.add(i);
		o.add("result", a);
		return o;
	}
}
