// Backend stand-in, coupons: the three coupon tabs (ticket-class), coupon detail, stock (surplus),
// claiming a free coupon (apply) and nearby coupons. Stock = seed has_led + what orders took.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Coupons {
	static void install() {
		on("/api/goods/ticket-class", r -> {
			String cls = r.str("class").isEmpty() ? "1" : r.str("class");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : seed("coupons", r.city())) {
				if (cls.equals("3") ? ended(c) : !ended(c) && s(c, "class").equals(cls)) {
					out.add(info(r, c));
				}
			}
			sort(out);
			JsonObject o = list(out, r.page());
			JsonArray stores = new JsonArray();
			JsonArray market = new JsonArray();
			if (cls.equals("1")) {
				for (JsonObject st : seed("stores", r.city())) {
					JsonArray tickets = new JsonArray();
					for (JsonObject c : out) {
						if (s(c, "store_id").equals(s(st, "id"))) {
							tickets.add(c);
						}
					}
					st.remove("city");
					st.add("storeTicket", tickets);
					stores.add(st);
				}
				for (JsonObject c : out) {
					if (!s(c, "market_id").isEmpty()) {
						market.add(c);
					}
				}
			}
			o.add("store", stores);
			o.add("marketTicket", market);
			return o;
		});
		on("/api/goods/coupon", r -> near(r));
		on("/api/goods/shop-coupon-detail", r -> {
			JsonObject c = get(r.need("product_id"));
			if (c == null) {
				throw new Fail(104, "该券不存在");
			}
			return list(java.util.Collections.singletonList(info(r, c)), 1);
		});
		on("/api/goods/surplus", r -> {
			JsonObject c = get(r.str("ticket_uuid"));
			if (c == null) {
				c = find("coupons", "ticket_id", r.need("ticket_id"));
			}
			if (c == null) {
				throw new Fail(104, "该券不存在");
			}
			JsonObject result = new JsonObject();
			result.addProperty("has_led", String.valueOf(taken(c)));
			result.addProperty("total", c.get("total").getAsInt());
			JsonObject o = ok("成功");
			o.add("result", result);
			return o;
		});
		on("/api/goods/apply", Coupons::apply);
	}

	/** The coupon with this ticket_uuid, or null. */
	static JsonObject get(String uuid) {
		return find("coupons", "ticket_uuid", uuid);
	}

	static boolean ended(JsonObject c) {
		return s(c, "end_time").compareTo(LocalDate.now().toString()) < 0;
	}

	/** How many were claimed or sold: the seed's count plus paid orders. */
	static int taken(JsonObject c) {
		return c.get("has_led").getAsInt() + Orders.sold(s(c, "ticket_uuid"));
	}

	/** The active coupons that list this shop, as CouponListInfo. */
	static List<JsonObject> ofShop(String shopId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : seed("coupons")) {
			if (!ended(c) && c.getAsJsonArray("shops").toString().contains("\"" + shopId + "\"")) {
				out.add(info(null, c));
			}
		}
		return out;
	}

	/** A coupon as CouponListInfo; "d" is the distance to its nearest shop when the request has a position. */
	static JsonObject info(Backend.Req r, JsonObject c) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "ticket_id", "ticket_uuid", "ticket_title", "ticket_summary", "ticket_type", "sort_mark", "par_value",
				"selling_price", "app_price", "limit_count", "start_time", "end_time", "content", "store_id", "market_id", "brand_id" }) {
			o.addProperty(k, s(c, k));
		}
		int total = c.get("total").getAsInt(), taken = Math.min(total, taken(c));
		o.addProperty("total", String.valueOf(total));
		o.addProperty("has_led", String.valueOf(taken));
		o.addProperty("surplus", total - taken);
		o.addProperty("dis_price", s(c, "selling_price"));
		o.addProperty("valid_stime", s(c, "start_time"));
		o.addProperty("valid_etime", s(c, "end_time"));
		o.addProperty("valid_time", s(c, "start_time").replace('-', '.') + "-" + s(c, "end_time").replace('-', '.'));
		o.addProperty("cover_img", img("coupon" + s(c, "ticket_id"), 300, 200));
		o.addProperty("sort_name", s(c, "sort_mark").equals("coupon") ? "实体券" : "代金券");
		JsonArray shops = new JsonArray();
		double d = -1;
		for (com.google.gson.JsonElement id : c.getAsJsonArray("shops")) {
			JsonObject shop = Shops.get(id.getAsString());
			JsonObject si = new JsonObject();
			for (String k : new String[] { "shop_id", "shop_name", "shop_address" }) {
				si.addProperty(k, s(shop, k));
			}
			shops.add(si);
			double sd = r == null ? -1 : r.distance(shop);
			d = d < 0 || sd >= 0 && sd < d ? sd : d;
		}
		o.add("shopInfo", shops);
		o.addProperty("shop_id", s(shops.get(0).getAsJsonObject(), "shop_id"));
		o.addProperty("shop_name", s(shops.get(0).getAsJsonObject(), "shop_name"));
		if (d >= 0) {
			o.addProperty("d", d);
		}
		return o;
	}

	/** Nearest first when positions are known, else in seed order. */
	private static void sort(List<JsonObject> out) {
		out.sort(Comparator.comparingDouble(o -> o.has("d") ? num(o, "d") : Double.MAX_VALUE));
		out.forEach(o -> o.remove("d"));
	}

	/** scan-list type=ticket (and the unused goods/coupon): active coupons with a shop nearby. */
	static JsonObject near(Backend.Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : seed("coupons")) {
			boolean near = false;
			for (com.google.gson.JsonElement id : c.getAsJsonArray("shops")) {
				near |= Shops.near(r, Shops.get(id.getAsString()));
			}
			if (near && !ended(c)) {
				out.add(info(r, c));
			}
		}
		sort(out);
		return list(out, r.page());
	}

	/** apply: the signed-in user with a bound phone claims one free ("coupon") ticket. */
	private static JsonObject apply(Backend.Req r) {
		JsonObject u = r.user();
		String phone = r.need("phone");
		JsonObject c = find("coupons", "ticket_id", r.need("tid"));
		if (c == null) {
			throw new Fail(104, "该券不存在");
		}
		if (!s(c, "sort_mark").equals("coupon")) {
			throw new Fail(101, "该券需要购买");
		}
		if (ended(c)) {
			throw new Fail(101, "该券已过期");
		}
		if (taken(c) >= c.get("total").getAsInt()) {
			throw new Fail(101, "该券已被领完");
		}
		if (Orders.bought(s(u, "UserId"), s(c, "ticket_uuid")) + 1 > Integer.parseInt(s(c, "limit_count"))) {
			throw new Fail(101, "您已领取过该券");
		}
		JsonObject order = Orders.create(u, s(c, "ticket_uuid"), 1, phone);
		Orders.paid(order);
		return ok("领取成功,券码已发送到" + phone);
	}
}
