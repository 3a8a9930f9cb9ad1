// Backend stand-in, what the app calls on launch: the version check (judge-version) and the device
// reports record/start and record/sign (kept in memory; tests read them with reports()).
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Startup {
	static final List<JsonObject> records = new ArrayList<JsonObject>();

	static void install() {
		on("/api/index/judge-version/type/android", r -> {
			JsonObject v = seed.getAsJsonObject("version");
			JsonObject version = new JsonObject(), channel = new JsonObject();
			for (String c : new String[] { "pelvotia", "m91", "m360", "qq", "wandoujia" }) {
				version.addProperty(c, s(v, "version"));
				channel.addProperty(c, "http://m.shop.example/w");
			}
			version.addProperty("remark", s(v, "remark"));
			channel.addProperty("remark", s(v, "remark"));
			JsonObject result = new JsonObject();
			result.add("version", one(version));
			result.add("channel", one(channel));
			JsonObject o = ok("成功");
			o.add("result", result);
			return o;
		});
		on("/api/record/start", r -> record(r, "start"));
		on("/api/record/sign", r -> record(r, "sign"));
	}

	/** The device reports received so far, as JSON (tests read them). */
	public static String reports() throws Exception {
		Object o = onServer(Startup.class, "reports");
		if (o != null) {
			return (String) o;
		}
		synchronized (Backend.class) {
			return records.toString();
		}
	}

	private static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	private static JsonObject record(Backend.Req r, String kind) {
		JsonObject rec = new JsonObject();
		rec.addProperty("kind", kind);
		for (String k : new String[] { "devicename", "mac", "imei", "time", "uname", "uuid", "city" }) {
			rec.addProperty(k, r.str(k));
		}
		records.add(rec);
		return ok("成功");
	}
}
