// Backend stand-in, brand street: brand types with recommended brands, brands by type, brand search,
// nearby brands, brand detail with its shops, follow and unfollow, my followed brands.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Brands {
	/** "uid brand_id" pairs. */
	static final Set<String> favs = new LinkedHashSet<String>();

	static void install() {
		on("/api/goods/brand-store-list", r -> {
			JsonArray types = new JsonArray(), small = new JsonArray(), big = new JsonArray();
			for (JsonObject t : seed("brandTypes")) {
				JsonArray brands = new JsonArray();
				for (JsonObject b : inCity(r.city())) {
					if (s(b, "store_id").equals(s(t, "store_id"))) {
						brands.add(info(b));
					}
				}
				t.add("brand", brands);
				types.add(t);
			}
			for (JsonObject b : inCity(r.city())) {
				JsonObject i = info(b), c = new JsonObject();
				c.addProperty("come_from_id", s(b, "brand_id"));
				c.addProperty("come_from_type", "brand");
				c.addProperty("title", s(b, "brand_name_zh"));
				c.addProperty("summary", s(b, "brand_profile"));
				c.addProperty("www_url", "");
				c.addProperty("has_ticket", i.get("has_ticket").getAsBoolean());
				c.addProperty("has_tuan", i.get("has_tuan").getAsBoolean());
				boolean isBig = s(b, "recom").equals("big");
				c.addProperty("img_url", img("brandrecom" + s(b, "brand_id"), isBig ? 640 : 300, isBig ? 300 : 200));
				if (!s(b, "recom").isEmpty()) {
					(isBig ? big : small).add(c);
				}
			}
			JsonObject o = ok("成功");
			o.addProperty("total", types.size());
			o.add("recom_small", small);
			o.add("recom_big", big);
			o.add("result", types);
			return o;
		});
		on("/api/goods/brand-list-by-store", r -> {
			String type = r.need("store_id");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject b : inCity(r.city())) {
				if (s(b, "store_id").equals(type)) {
					out.add(info(b));
				}
			}
			return list(out, r.page());
		});
		on("/api/goods/search-brand-list", r -> {
			String key = r.str("key").toLowerCase();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject b : inCity(r.city())) {
				if ((s(b, "brand_name_zh") + " " + s(b, "brand_name_en")).toLowerCase().contains(key)) {
					out.add(info(b));
				}
			}
			return list(out, r.page());
		});
		on("/api/goods/brand-fav-list", r -> {
			String uid = r.uid();
			List<JsonObject> all = new ArrayList<JsonObject>(), hot = new ArrayList<JsonObject>();
			for (String key : favs) {
				if (key.startsWith(uid + " ")) {
					all.add(0, info(get(key.substring(uid.length() + 1))));
				}
			}
			for (JsonObject b : inCity(r.city())) {
				if (!s(b, "recom").isEmpty()) {
					hot.add(info(b));
				}
			}
			JsonObject o = list(all, r.page()), result = new JsonObject();
			result.add("hot", array(hot));
			result.add("all", o.get("result"));
			o.add("result", result);
			return o;
		});
		on("/api/goods/brand-view-home", Brands::view);
		on("/api/goods/brand-fav", r -> fav(r, true));
		on("/api/goods/del-brand-fav", r -> fav(r, false));
	}

	static JsonObject get(String id) {
		JsonObject b = find("brands", "brand_id", id);
		if (b == null) {
			throw new Fail(104, "品牌不存在");
		}
		return b;
	}

	static String icon(String brandId) {
		return img("brandicon" + brandId, 120, 120);
	}

	/** The brands that have a shop in the city. */
	private static List<JsonObject> inCity(String city) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject b : seed("brands")) {
			if (!shops(s(b, "brand_id"), city).isEmpty()) {
				out.add(b);
			}
		}
		return out;
	}

	private static List<JsonObject> shops(String brandId, String city) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject shop : seed("shops", city)) {
			if (s(shop, "brand_id").equals(brandId)) {
				out.add(shop);
			}
		}
		return out;
	}

	/** The brand's active coupons in the city (all cities when null). */
	private static List<JsonObject> tickets(String brandId, String city) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : seed("coupons", city)) {
			if (s(c, "brand_id").equals(brandId) && !Coupons.ended(c)) {
				out.add(Coupons.info(null, c));
			}
		}
		return out;
	}

	private static List<JsonObject> tuans(String brandId, String city) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : GroupBuy.all(city)) {
			for (com.google.gson.JsonElement id : t.getAsJsonArray("shops")) {
				if (s(Shops.get(id.getAsString()), "brand_id").equals(brandId)) {
					out.add(GroupBuy.listInfo(t));
					break;
				}
			}
		}
		return out;
	}

	private static int favCount(String id) {
		int n = 0;
		for (String k : favs) {
			n += k.endsWith(" " + id) ? 1 : 0;
		}
		return n;
	}

	/** A brand as BrandInfo. */
	private static JsonObject info(JsonObject b) {
		String id = s(b, "brand_id");
		JsonObject o = new JsonObject();
		for (String k : new String[] { "brand_id", "brand_name_zh", "brand_name_en", "store_id", "firs_word", "brand_profile" }) {
			o.addProperty(k, s(b, k));
		}
		o.addProperty("brand_logo", icon(id));
		o.addProperty("brand_icon", icon(id));
		o.addProperty("brand_figure", img("brandfigure" + id, 300, 300));
		o.addProperty("brand_head", img("brandhead" + id, 640, 400));
		o.addProperty("has_ticket", !tickets(id, null).isEmpty());
		o.addProperty("has_tuan", !tuans(id, null).isEmpty());
		o.addProperty("is_enable", "1");
		o.addProperty("is_show", "1");
		o.addProperty("sequence", id);
		o.addProperty("favorite_number", String.valueOf(favCount(id)));
		return o;
	}

	/** scan-list type=brand: BrandNearbyBeen, the brands with a shop nearby in normal. */
	static JsonObject near(Backend.Req r) {
		JsonArray normal = new JsonArray();
		for (JsonObject b : seed("brands")) {
			for (JsonObject shop : shops(s(b, "brand_id"), r.city())) {
				if (Shops.near(r, shop)) {
					normal.add(info(b));
					break;
				}
			}
		}
		JsonObject result = new JsonObject();
		result.add("hot", new JsonArray());
		result.add("normal", normal);
		JsonObject o = ok("成功");
		o.addProperty("total", normal.size());
		o.add("result", result);
		return o;
	}

	/** brand-view-home: BrandDetailBeen, the brand in brandInfo and a page of its city's shops in result. */
	private static JsonObject view(Backend.Req r) {
		JsonObject b = get(r.need("brand_id"));
		String id = s(b, "brand_id");
		JsonObject d = info(b);
		d.addProperty("is_fav", favs.contains(r.uid() + " " + id));
		d.add("ticket_list", array(tickets(id, r.city())));
		d.add("tuan_list", array(tuans(id, r.city())));
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonObject shop : shops(id, r.city())) {
			JsonObject si = new JsonObject();
			for (String k : new String[] { "shop_id", "shop_name", "shop_address" }) {
				si.addProperty(k, s(shop, k));
			}
			si.addProperty("has_ticket", String.valueOf(!Coupons.ofShop(s(shop, "shop_id")).isEmpty()));
			si.addProperty("has_tuan", String.valueOf(d.getAsJsonArray("tuan_list").toString().contains("\"MerchantID\":\"" + s(shop, "shop_id") + "\"")));
			si.addProperty("d", Math.max(0, r.distance(shop)));
			shops.add(si);
		}
		shops.sort(Comparator.comparingDouble(si -> num(si, "d")));
		shops.forEach(si -> si.remove("d"));
		JsonObject o = list(shops, r.page());
		o.add("brandInfo", d);
		return o;
	}

	private static JsonObject fav(Backend.Req r, boolean add) {
		JsonObject u = r.user();
		String key = s(u, "UserId") + " " + s(get(r.need("brand_id")), "brand_id");
		if (add ? !favs.add(key) : !favs.remove(key)) {
			throw new Fail(101, add ? "您已经关注过该品牌" : "您还没有关注该品牌");
		}
		return ok(add ? "关注成功" : "已取消关注");
	}
}
