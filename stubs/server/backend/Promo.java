// Backend stand-in, promotions: the city's home banner (get-head) and the MP specials, current
// (special) and ended (over, with the earlier editions of 南京's and 宁波's).
package backend;

import static backend.Backend.*;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class Promo {
	static void install() {
		on("/api/goods/get-head", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			int n = 0;
			for (JsonObject h : seed("heads", r.city())) {
				JsonObject c = Coupons.get(s(h, "ticket_uuid"));
				h.remove("city");
				h.addProperty("head_url", img("head" + r.city() + ++n, 640, 300));
				h.addProperty("img_url", s(h, "head_url"));
				h.addProperty("come_from_id", c == null ? "" : s(c, "ticket_id"));
				h.addProperty("come_from_type", c == null ? "url" : "ticket");
				h.addProperty("summary", c == null ? "" : s(c, "ticket_summary"));
				h.addProperty("valid_time", c == null ? "" : s(c, "start_time") + "-" + s(c, "end_time"));
				out.add(h);
			}
			JsonObject o = ok("成功");
			o.addProperty("total", out.size());
			o.add("result", array(out));
			return o;
		});
		on("/api/index/special", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : current(r.city())) {
				out.add(info(p));
			}
			JsonObject o = ok("成功");
			o.addProperty("total", out.size());
			o.add("result", array(out));
			return o;
		});
		on("/api/index/over", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : seed("specials", r.city())) {
				if (s(p, "end_time").compareTo(LocalDate.now().toString()) < 0) {
					out.add(0, info(p));
				}
			}
			for (JsonObject p : past(r.city())) {
				out.add(info(p));
			}
			return list(out, r.page());
		});
	}

	/** The city's specials that haven't ended. */
	static List<JsonObject> current(String city) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : seed("specials", city)) {
			if (s(p, "end_time").compareTo(LocalDate.now().toString()) >= 0) {
				out.add(p);
			}
		}
		return out;
	}

	/** Earlier editions of a city's ongoing specials, latest first, one a month back from 2014-05: 南京's
	 *  23 fill two pages of ended ones and part of a third, 宁波's 13 one page and part of a second. */
	private static List<JsonObject> past(String city) {
		int n = city.equals("nj") ? 23 : city.equals("nb") ? 13 : 0;
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : current(city)) {
			for (int i = 1; i <= n; i++) {
				LocalDate begin = LocalDate.of(2014, 5, 1).minusMonths(i - 1);
				JsonObject e = p.deepCopy();
				e.addProperty("special_id", s(p, "special_id") + "-" + i);
				e.addProperty("title", s(p, "title") + "第" + (n + 1 - i) + "期");
				e.addProperty("begin_time", begin.toString());
				e.addProperty("end_time", begin.plusDays(14).toString());
				out.add(e);
			}
		}
		return out;
	}

	/** A special as PromoInfo. */
	private static JsonObject info(JsonObject p) {
		String today = LocalDate.now().toString();
		JsonObject m = Markets.get(s(p, "market_id"));
		JsonObject circle = find("circles", "circle_id", s(m, "circle_id"));
		JsonObject o = p.deepCopy();
		o.remove("market_id");
		o.addProperty("wap_img", img("special" + s(p, "special_id"), 640, 300));
		o.addProperty("wap_url", Pages.special(s(p, "special_id")));
		o.addProperty("time_status", s(p, "end_time").compareTo(today) < 0 ? "已结束"
				: s(p, "begin_time").compareTo(today) > 0 ? "即将开始" : "进行中");
		o.addProperty("status", "1");
		o.addProperty("event_time", s(p, "begin_time") + "至" + s(p, "end_time"));
		o.addProperty("shopping_mall", s(m, "market_name"));
		o.addProperty("market_place_id", s(m, "market_id"));
		o.addProperty("bussiness_area", s(circle, "circle_name"));
		o.addProperty("address", s(m, "market_address"));
		o.addProperty("location", s(m, "market_name"));
		o.addProperty("longitude", s(m, "lng"));
		o.addProperty("latitude", s(m, "lat"));
		o.addProperty("is_wap", "1");
		return o;
	}
}
