// Backend stand-in, shops: search by name (the upload form's shop picker), shop detail, follow and
// unfollow, my followed shops and nearby shops.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Shops {
	/** "uid shop_id" pairs. */
	static final Set<String> favs = new LinkedHashSet<String>();

	static void install() {
		on("/api/goods/search-shop-by-name", r -> {
			String name = r.str("sname").replace(" ", "");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject shop : seed("shops", r.city())) {
				if (s(shop, "shop_name").contains(name)) {
					JsonObject o = new JsonObject();
					for (String k : new String[] { "shop_id", "shop_name", "shop_address", "is_flag" }) {
						o.addProperty(k, s(shop, k));
					}
					o.addProperty("ticket_num", Coupons.ofShop(s(shop, "shop_id")).size());
					out.add(o);
				}
			}
			JsonObject o = ok("成功");
			o.addProperty("total", out.size());
			o.add("result", array(out));
			return o;
		});
		on("/api/goods/shop-detail", Shops::detail);
		on("/api/goods/shop-fav", r -> fav(r, true));
		on("/api/goods/del-shop-fav", r -> fav(r, false));
		on("/api/goods/shop-fav-list", r -> {
			String uid = r.uid();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String key : favs) {
				if (key.startsWith(uid + " ")) {
					out.add(0, nearby(r, get(key.substring(uid.length() + 1))));
				}
			}
			return list(out, r.page());
		});
	}

	static JsonObject get(String id) {
		JsonObject shop = find("shops", "shop_id", id);
		if (shop == null) {
			throw new Fail(104, "店铺不存在");
		}
		return shop;
	}

	static JsonObject byName(String name) {
		return find("shops", "shop_name", name);
	}

	/** Whether a shop is in the request's region (rid) or within its distance (metres) of lat/lng. */
	static boolean near(Backend.Req r, JsonObject shop) {
		if (!r.str("city").isEmpty() && !s(shop, "city").equals(r.str("city"))) {
			return false;
		}
		if (!r.str("rid").isEmpty()) {
			return s(Markets.get(s(shop, "market_id")), "region_id").equals(r.str("rid"));
		}
		double d = r.distance(shop);
		return r.str("distance").isEmpty() || d < 0 || d <= r.num("distance");
	}

	/** scan-list type=shop: NearbyShopBeen, nearest first. */
	static JsonObject near(Backend.Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject shop : seed("shops")) {
			if (near(r, shop)) {
				out.add(nearby(r, shop));
			}
		}
		out.sort(Comparator.comparingDouble(o -> num(o, "distance")));
		return list(out, r.page());
	}

	private static int favCount(String id) {
		int n = 0;
		for (String k : favs) {
			if (k.endsWith(" " + id)) {
				n++;
			}
		}
		return n;
	}

	/** A shop as NearbyShopInfo. */
	private static JsonObject nearby(Backend.Req r, JsonObject shop) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "shop_id", "shop_name", "shop_address" }) {
			o.addProperty(k, s(shop, k));
		}
		o.addProperty("favorite_number", String.valueOf(favCount(s(shop, "shop_id"))));
		o.addProperty("ticket_num", String.valueOf(Coupons.ofShop(s(shop, "shop_id")).size()));
		distance(shop, r, "distance", "0");
		o.add("distance", shop.get("distance"));
		return o;
	}

	/** ShopDetailBeen: the shop with its group-buys, coupons and a page of goods. */
	private static JsonObject detail(Backend.Req r) {
		JsonObject shop = get(r.need("shop_id"));
		String id = s(shop, "shop_id");
		JsonObject d = nearby(r, shop);
		d.addProperty("is_flag", s(shop, "is_flag"));
		d.addProperty("brand_icon", Brands.icon(s(shop, "brand_id")));
		d.addProperty("is_fav", favs.contains(r.uid() + " " + id));
		JsonArray tuan = new JsonArray();
		for (JsonObject t : GroupBuy.all(s(shop, "city"))) {
			if (t.getAsJsonArray("shops").toString().contains("\"" + id + "\"")) {
				tuan.add(GroupBuy.recommend(t));
			}
		}
		d.addProperty("is_tuan", tuan.size() > 0 ? 1 : 0);
		d.add("tuan_list", tuan);
		d.add("ticket_list", array(Coupons.ofShop(id)));
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonObject g : Goods.all(null)) {
			if (s(g, "shop_id").equals(id)) {
				goods.add(Goods.info(g));
			}
		}
		int size = r.num("pagesize") >= 1 ? (int) r.num("pagesize") : PAGE_SIZE;
		int from = Math.min(goods.size(), (r.page() - 1) * size);
		d.add("good_img", array(goods.subList(from, Math.min(goods.size(), from + size))));
		JsonObject o = ok("成功");
		o.add("result", d);
		return o;
	}

	private static JsonObject fav(Backend.Req r, boolean add) {
		JsonObject u = r.user();
		String key = s(u, "UserId") + " " + s(get(r.need("shop_id")), "shop_id");
		if (add ? !favs.add(key) : !favs.remove(key)) {
			throw new Fail(101, add ? "您已经关注过该店铺" : "您还没有关注该店铺");
		}
		return ok(add ? "关注成功" : "已取消关注");
	}
}
