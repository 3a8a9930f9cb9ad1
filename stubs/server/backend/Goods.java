// Backend stand-in, goods ("宝贝"): the feed and its tabs, goods detail, like, favourite, my favourites,
// my published goods, publishing with photos, a shop's goods and the nearby search (scan-list).
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Goods {
	/** "uid gid" pairs. */
	static final Set<String> likes = new HashSet<String>();
	static final Set<String> favs = new LinkedHashSet<String>();
	/** Goods published through goods/add, newest last. */
	static final List<JsonObject> published = new ArrayList<JsonObject>();

	static void install() {
		on("/api/goods/pick", r -> feed(r, all(r.city()), true));
		on("/api/goods/store-good", r -> {
			String store = r.need("store_id");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject g : all(r.city())) {
				if (s(g, "store_id").equals(store)) {
					out.add(g);
				}
			}
			return feed(r, out, false);
		});
		on("/api/goods/good-detail", r -> detail(r, r.need("gid"), ""));
		on("/api/goods/good-view", r -> detail(r, r.need("good_id"), r.uid()));
		on("/api/goods/like", r -> mark(r, likes, true, "喜欢成功", "您已经喜欢过了"));
		on("/api/goods/add-fav", r -> mark(r, favs, true, "收藏成功", "您已经收藏过了"));
		on("/api/goods/cancel-fav", r -> mark(r, favs, false, "已取消收藏", "您还没有收藏"));
		on("/api/goods/fav", r -> {
			String uid = r.uid();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String key : favs) {
				if (key.startsWith(uid + " ")) {
					out.add(0, info(get(key.substring(uid.length() + 1))));
				}
			}
			return list(out, r.page());
		});
		on("/api/goods/publish", r -> {
			String uid = r.uid();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject g : all(null)) {
				if (!uid.isEmpty() && s(g, "user_id").equals(uid)) {
					out.add(info(g));
				}
			}
			return list(out, r.page());
		});
		on("/api/goods/add", Goods::add);
		on("/api/goods/search-shop", r -> {
			String name = r.str("sname");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject g : all(r.city())) {
				if (!name.isEmpty() && s(Shops.get(s(g, "shop_id")), "shop_name").contains(name)) {
					out.add(info(g));
				}
			}
			JsonObject o = list(out, r.page());
			JsonObject result = new JsonObject();
			result.add("data", o.get("result"));
			o.add("result", result);
			return o;
		});
		on("/api/goods/scan-list", r -> {
			switch (r.str("type")) {
			case "good":
				List<JsonObject> out = new ArrayList<JsonObject>();
				for (JsonObject g : all(r.city())) {
					JsonObject shop = Shops.get(s(g, "shop_id"));
					if (Shops.near(r, shop)) {
						JsonObject i = info(g);
						i.addProperty("d", r.distance(shop));
						out.add(i);
					}
				}
				out.sort(Comparator.comparingDouble(i -> num(i, "d")));
				out.forEach(i -> i.remove("d"));
				return list(out, r.page());
			case "ticket":
				return Coupons.near(r);
			case "brand":
				return Brands.near(r);
			case "shop":
				return Shops.near(r);
			default:
				throw new Fail(102, "type不正确");
			}
		});
	}

	/** Every goods item of a city (all cities for null), newest first. */
	static List<JsonObject> all(String city) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : seed("goods")) {
			out.add(0, g);
		}
		for (JsonObject g : published) {
			out.add(0, g.deepCopy());
		}
		out.removeIf(g -> city != null && !s(g, "city").equals(city));
		out.sort(Comparator.comparing((JsonObject g) -> s(g, "created")).reversed());
		return out;
	}

	static JsonObject get(String gid) {
		for (JsonObject g : all(null)) {
			if (s(g, "good_id").equals(gid)) {
				return g;
			}
		}
		throw new Fail(104, "宝贝不存在");
	}

	private static int count(Set<String> set, String gid) {
		int n = 0;
		for (String k : set) {
			if (k.endsWith(" " + gid)) {
				n++;
			}
		}
		return n;
	}

	/** A goods item as GoodsInfo. */
	static JsonObject info(JsonObject g) {
		String id = s(g, "good_id");
		JsonObject shop = Shops.get(s(g, "shop_id"));
		JsonObject o = new JsonObject();
		for (String k : new String[] { "good_id", "good_name", "shop_id", "user_id", "user_name", "org_price", "dis_price", "width", "height" }) {
			o.addProperty(k, s(g, k));
		}
		o.addProperty("shop_name", s(shop, "shop_name"));
		o.addProperty("concerned_number", String.valueOf(g.get("likes").getAsInt() + count(likes, id)));
		o.addProperty("favorite_number", String.valueOf(g.get("favs").getAsInt() + count(favs, id)));
		o.addProperty("is_auth", "1");
		o.addProperty("first_img", g.has("img") ? s(g, "img") : img("goods" + id, g.get("width").getAsInt(), g.get("height").getAsInt()));
		o.addProperty("img_num", "1");
		o.addProperty("avatar", Passport.avatar(s(g, "user_id")));
		o.addProperty("come_from_id", s(g, "user_id"));
		o.addProperty("created", s(g, "created"));
		return o;
	}

	/** GoodsBeen: a page of items, plus the city's five tab stores on the home feed. */
	private static JsonObject feed(Backend.Req r, List<JsonObject> goods, boolean stores) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : goods) {
			out.add(info(g));
		}
		JsonObject o = list(out, r.page());
		if (stores) {
			JsonArray a = new JsonArray();
			for (JsonObject s : seed("stores", r.city())) {
				s.remove("city");
				a.add(s);
			}
			o.add("store", a);
		}
		return o;
	}

	/** DetailBeen of one item; is_like/is_fav for the given user. */
	private static JsonObject detail(Backend.Req r, String gid, String uid) {
		JsonObject g = get(gid);
		JsonObject d = info(g);
		JsonObject shop = Shops.get(s(g, "shop_id"));
		JsonObject market = Markets.get(s(shop, "market_id"));
		d.addProperty("good_status", "1");
		d.addProperty("reason", "");
		d.addProperty("is_top", "0");
		d.addProperty("is_del", "0");
		d.addProperty("is_like", likes.contains(uid + " " + gid));
		d.addProperty("is_fav", favs.contains(uid + " " + gid));
		d.addProperty("clicks", "0");
		d.addProperty("updated", s(g, "created"));
		List<JsonObject> city = all(s(g, "city"));
		for (int i = 0; i < city.size(); i++) {
			if (s(city.get(i), "good_id").equals(gid)) {
				d.addProperty("previous", i > 0 ? s(city.get(i - 1), "good_id") : "");
				d.addProperty("next", i + 1 < city.size() ? s(city.get(i + 1), "good_id") : "");
			}
		}
		d.addProperty("brand_id", s(shop, "brand_id"));
		d.addProperty("store_id", s(g, "store_id"));
		d.addProperty("region_id", s(market, "region_id"));
		d.addProperty("circle_id", s(market, "circle_id"));
		d.addProperty("market_id", s(market, "market_id"));
		d.addProperty("sequence", "0");
		JsonObject image = new JsonObject();
		image.addProperty("good_img_id", gid);
		image.addProperty("img_detail_url", s(d, "first_img"));
		image.addProperty("width", s(d, "width"));
		image.addProperty("height", s(d, "height"));
		JsonArray imgs = new JsonArray();
		imgs.add(image);
		d.add("img", imgs);
		d.addProperty("shop_address", s(shop, "shop_address"));
		d.addProperty("lng", s(shop, "lng"));
		d.addProperty("lat", s(shop, "lat"));
		JsonArray others = new JsonArray();
		for (JsonObject o : all(null)) {
			if (s(o, "shop_id").equals(s(g, "shop_id")) && !s(o, "good_id").equals(gid)) {
				others.add(info(o));
			}
		}
		d.add("shop_img", others);
		JsonObject o = ok("成功");
		o.addProperty("total", 1);
		o.add("result", d);
		return o;
	}

	/** like / add-fav / cancel-fav: adds or removes "uid gid" in the set. */
	private static JsonObject mark(Backend.Req r, Set<String> set, boolean add, String done, String already) {
		JsonObject u = r.user();
		String gid = s(get(r.need("gid")), "good_id");
		String key = s(u, "UserId") + " " + gid;
		if (add ? !set.add(key) : !set.remove(key)) {
			throw new Fail(101, already);
		}
		return ok(done);
	}

	/** goods/add: a new item of the user's, at the shop named by sid, with 1-3 photos; ssid signs the fields it sends. */
	private static JsonObject add(Backend.Req r) throws Exception {
		JsonObject u = r.user();
		String signed = "";
		for (String k : new String[] { "city", "dprice", "gname", "ip", "opirce", "sid", "uuid" }) {
			signed += k + "=" + (r.get(k) == null ? "" : r.get(k)) + "&";
		}
		byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest((signed + "key=YOUR_SIGN_KEY").getBytes(StandardCharsets.UTF_8));
		if (!java.util.HexFormat.of().formatHex(md5).equalsIgnoreCase(r.str("ssid"))) {
			throw new Fail(101, "签名错误");
		}
		String name = r.need("gname");
		if (name.length() > 30) {
			throw new Fail(101, "宝贝名称不能超过30个字");
		}
		String price = r.need("dprice");
		String org = r.str("opirce").isEmpty() ? price : r.str("opirce");
		try {
			Double.parseDouble(price);
			Double.parseDouble(org);
		} catch (NumberFormatException e) {
			throw new Fail(101, "价格格式不正确");
		}
		JsonObject shop = Shops.byName(r.need("sid"));
		if (shop == null) {
			throw new Fail(104, "店铺不存在");
		}
		String[] parts = r.need("img").split("\\|");
		if (parts.length > 3) {
			throw new Fail(101, "最多上传3张图片");
		}
		String id = String.valueOf(100 + published.size() + 1);
		String first = null;
		int[] size = null;
		for (String part : parts) {
			byte[] jpeg;
			try {
				jpeg = Base64.getMimeDecoder().decode(URLDecoder.decode(part, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				throw new Fail(101, "图片格式不正确");
			}
			String url = Pages.upload(jpeg);
			if (url == null) {
				throw new Fail(101, "图片格式不正确");
			}
			if (first == null) {
				first = url;
				size = Pages.size(jpeg);
			}
		}
		JsonObject type = find("brandTypes", "store_id", s(Brands.get(s(shop, "brand_id")), "store_id"));
		String store = "";
		for (JsonObject st : seed("stores", s(shop, "city"))) {
			if (type != null && s(st, "name").equals(s(type, "store_name"))) {
				store = s(st, "id");
			}
		}
		JsonObject g = new JsonObject();
		g.addProperty("good_id", id);
		g.addProperty("city", s(shop, "city"));
		g.addProperty("shop_id", s(shop, "shop_id"));
		g.addProperty("store_id", store);
		g.addProperty("user_id", s(u, "UserId"));
		g.addProperty("user_name", s(u, "UserName"));
		g.addProperty("good_name", name);
		g.addProperty("org_price", org);
		g.addProperty("dis_price", price);
		g.addProperty("width", size[0]);
		g.addProperty("height", size[1]);
		g.addProperty("likes", 0);
		g.addProperty("favs", 0);
		g.addProperty("img", first);
		g.addProperty("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		published.add(g);
		return ok("发布成功");
	}
}
