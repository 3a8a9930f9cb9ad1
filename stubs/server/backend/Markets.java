// Backend stand-in, malls (商场): regions, the mall square, mall lists (nearby, by region, name, circle,
// hot, all), mall detail, follow and unfollow, my followed malls.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class Markets {
	/** "uid market_id" pairs. */
	static final Set<String> favs = new LinkedHashSet<String>();

	static void install() {
		on("/api/goods/region", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject g : seed("regions", r.city())) {
				g.remove("city");
				a.add(g);
			}
			JsonObject o = ok("成功");
			o.addProperty("total", a.size());
			o.add("result", a);
			return o;
		});
		on("/api/goods/market-index", r -> {
			JsonObject result = new JsonObject();
			JsonArray banners = new JsonArray(), circles = new JsonArray();
			for (JsonObject p : Promo.current(r.city())) {
				JsonObject b = new JsonObject();
				b.addProperty("come_from_id", s(p, "special_id"));
				b.addProperty("come_from_type", "special");
				b.addProperty("title", s(p, "title"));
				b.addProperty("summary", s(p, "discount"));
				b.addProperty("www_url", Pages.special(s(p, "special_id")));
				b.addProperty("img_url", img("mallbanner" + s(p, "special_id"), 640, 300));
				banners.add(b);
			}
			for (JsonObject c : seed("circles", r.city())) {
				c.remove("city");
				circles.add(c);
			}
			result.add("recom_img", banners);
			result.add("hot_circle", circles);
			result.add("market_recom", list(markets(r, m -> m.get("hot").getAsBoolean()), 1).get("result"));
			JsonObject o = ok("成功");
			o.add("result", result);
			return o;
		});
		on("/api/goods/search-market", r -> {
			String rid = r.str("region_id"), region = r.str("region_name");
			return list(markets(r, m -> {
				if (!rid.isEmpty() || !region.isEmpty()) {
					JsonObject g = find("regions", "id", s(m, "region_id"));
					return s(m, "region_id").equals(rid) || g != null && s(g, "name").equals(region);
				}
				double d = r.distance(m);
				return r.str("distance").isEmpty() || d < 0 || d <= r.num("distance");
			}), r.page());
		});
		on("/api/goods/market-list", r -> list(markets(r, m -> true), r.page()));
		on("/api/goods/search-market-by-name", r -> {
			String name = r.str("name");
			return list(markets(r, m -> s(m, "market_name").contains(name)), r.page());
		});
		on("/api/goods/market-circle", r -> {
			String circle = r.need("circle_id");
			return list(markets(r, m -> s(m, "circle_id").equals(circle)), r.page());
		});
		on("/api/goods/recom-market", r -> list(markets(r, m -> m.get("hot").getAsBoolean()), r.page()));
		on("/api/goods/market-view", Markets::view);
		on("/api/goods/market-fav", r -> fav(r, true));
		on("/api/goods/del-market-fav", r -> fav(r, false));
		on("/api/goods/market-fav-list", r -> {
			String uid = r.uid();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String key : favs) {
				if (key.startsWith(uid + " ")) {
					out.add(0, info(r, get(key.substring(uid.length() + 1))));
				}
			}
			return list(out, r.page());
		});
	}

	static JsonObject get(String id) {
		JsonObject m = find("markets", "market_id", id);
		if (m == null) {
			throw new Fail(104, "商场不存在");
		}
		return m;
	}

	/** The request's city; the app's refresh and paging send none: then the city nearest its lat/lng ("" if unknown). */
	private static String city(Backend.Req r) {
		String best = r.str("city");
		double min = Double.MAX_VALUE;
		for (JsonObject c : best.isEmpty() ? seed("cities") : new ArrayList<JsonObject>()) {
			double d = r.distance(c);
			if (d >= 0 && d < min) {
				min = d;
				best = s(c, "id");
			}
		}
		return best;
	}

	/** The city's malls (all cities when it is unknown) that pass the test, nearest first. */
	private static List<JsonObject> markets(Backend.Req r, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		String city = city(r);
		for (JsonObject m : seed("markets")) {
			if ((city.isEmpty() || s(m, "city").equals(city)) && test.test(m)) {
				out.add(info(r, m));
			}
		}
		out.sort(Comparator.comparingDouble(m -> s(m, "distance").isEmpty() ? Double.MAX_VALUE : num(m, "distance")));
		return out;
	}

	private static List<JsonObject> shops(String marketId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject shop : seed("shops")) {
			if (s(shop, "market_id").equals(marketId)) {
				out.add(shop);
			}
		}
		return out;
	}

	private static List<JsonObject> tickets(String marketId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : seed("coupons")) {
			if (s(c, "market_id").equals(marketId) && !Coupons.ended(c)) {
				out.add(Coupons.info(null, c));
			}
		}
		return out;
	}

	/** A mall as MarketInfo. */
	private static JsonObject info(Backend.Req r, JsonObject m) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "market_id", "market_name", "market_address" }) {
			o.addProperty(k, s(m, k));
		}
		o.addProperty("logo_img", img("malllogo" + s(m, "market_id"), 120, 120));
		o.addProperty("shop_num", String.valueOf(shops(s(m, "market_id")).size()));
		o.addProperty("has_ticket", !tickets(s(m, "market_id")).isEmpty());
		distance(m, r, "distance", "");
		o.add("distance", m.get("distance"));
		return o;
	}

	/** market-view: MarketDetailBeen, with is_fav at the top level. */
	private static JsonObject view(Backend.Req r) {
		JsonObject m = get(r.need("market_id"));
		String id = s(m, "market_id");
		JsonObject d = info(r, m);
		for (String k : new String[] { "lng", "lat", "intro", "city", "tel", "region_id", "circle_id", "trafficInfo" }) {
			d.addProperty(k, s(m, k));
		}
		d.addProperty("market_uid", id);
		d.addProperty("trafficdInfo", s(m, "trafficInfo"));
		d.addProperty("head_img", img("mallhead" + id, 640, 400));
		d.addProperty("is_show", "1");
		d.addProperty("sequence", id);
		d.addProperty("area", s(find("regions", "id", s(m, "region_id")), "name"));
		int n = 0;
		for (String k : favs) {
			n += k.endsWith(" " + id) ? 1 : 0;
		}
		d.addProperty("favorite_number", String.valueOf(n));
		JsonArray shops = new JsonArray();
		for (JsonObject shop : shops(id)) {
			JsonObject b = Brands.get(s(shop, "brand_id"));
			JsonObject si = new JsonObject();
			si.addProperty("shop_id", s(shop, "shop_id"));
			si.addProperty("brand_icon", Brands.icon(s(b, "brand_id")));
			si.addProperty("brand_name_zh", s(b, "brand_name_zh"));
			si.addProperty("brand_name_en", s(b, "brand_name_en"));
			shops.add(si);
		}
		d.add("shopInfo", shops);
		d.add("ticketInfo", array(tickets(id)));
		JsonObject o = ok("成功");
		o.addProperty("is_fav", favs.contains(r.uid() + " " + id));
		o.add("result", d);
		return o;
	}

	private static JsonObject fav(Backend.Req r, boolean add) {
		JsonObject u = r.user();
		String key = s(u, "UserId") + " " + s(get(r.need("market_id")), "market_id");
		if (add ? !favs.add(key) : !favs.remove(key)) {
			throw new Fail(101, add ? "您已经收藏过该商场" : "您还没有收藏该商场");
		}
		return ok(add ? "收藏成功" : "已取消");
	}
}
