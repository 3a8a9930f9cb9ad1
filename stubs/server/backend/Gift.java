// Backend stand-in, the new-user gift pack (新手包): the prizes, binding a pack code (seed giftCodes) to a
// phone and device, claiming the award, and the launch query by IMEI.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Gift {
	/** Bindings (NewHandInfo plus imei). */
	static final List<JsonObject> binds = new ArrayList<JsonObject>();

	static void install() {
		on("/api/gift/get-gift", r -> {
			List<JsonObject> prizes = seed("prizes");
			JsonObject o = ok("成功");
			o.addProperty("total", prizes.size());
			o.add("result", array(prizes));
			return o;
		});
		on("/api/gift/bind-version-two", r -> {
			String mobile = r.need("mobile").trim(), code = r.need("captcha").trim(), imei = r.str("imei");
			if (!mobile.matches("1\\d{10}")) {
				throw new Fail(101, "请输入正确的手机号");
			}
			if (!seed.getAsJsonArray("giftCodes").toString().contains("\"" + code + "\"")) {
				throw new Fail(101, "新手包号码不正确");
			}
			if (find("prizes", "id", r.need("type")) == null) {
				throw new Fail(101, "请选择新手包");
			}
			for (JsonObject b : binds) {
				if (s(b, "captcha").equals(code)) {
					throw new Fail(101, "该新手包已被绑定");
				}
				if (s(b, "mobile").equals(mobile) || !imei.isEmpty() && s(b, "imei").equals(imei)) {
					throw new Fail(101, "您已经绑定过新手包");
				}
			}
			JsonObject b = new JsonObject();
			b.addProperty("gift_record_id", String.valueOf(binds.size() + 1));
			b.addProperty("mobile", mobile);
			b.addProperty("captcha", code);
			b.addProperty("gift_id", r.str("type"));
			b.addProperty("type", r.str("type"));
			b.addProperty("award_type", r.str("type"));
			b.addProperty("ip", r.str("ip"));
			b.addProperty("imei", imei);
			b.addProperty("tokenkey", "");
			b.addProperty("is_award", "0");
			b.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
			binds.add(b);
			return ok("绑定成功");
		});
		on("/api/gift/query-award", r -> reply(by("captcha", r.need("captcha")), true));
		on("/api/gift/query-and-bind", r -> reply(by("imei", r.need("imei")), false));
	}

	private static JsonObject by(String key, String value) {
		for (JsonObject b : binds) {
			if (s(b, key).equals(value)) {
				return b;
			}
		}
		throw new Fail(101, "还没有绑定新手包");
	}

	/** NewHandBeen with the binding; query-award also marks its award taken. */
	private static JsonObject reply(JsonObject b, boolean award) {
		if (award) {
			b.addProperty("is_award", "1");
		}
		JsonObject info = b.deepCopy();
		info.remove("imei");
		JsonArray a = new JsonArray();
		a.add(info);
		JsonObject o = ok(award ? "领取成功" : "已绑定");
		o.add("result", a);
		return o;
	}
}
