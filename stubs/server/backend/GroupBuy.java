// Backend stand-in, group-buys ("99邮"): the home (banner, stores, flash sale, recommendations), the list
// by store sorted by time, sales or price, and one group-buy with its shops.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GroupBuy {
	static void install() {
		on("/api/goods/get-tuan-index", r -> {
			JsonArray banner = new JsonArray(), spike = new JsonArray(), recommend = new JsonArray();
			for (JsonObject t : all(r.city())) {
				if (t.get("banner").getAsBoolean()) {
					JsonObject h = new JsonObject();
					h.addProperty("title", s(t, "title"));
					h.addProperty("ticket_uuid", s(t, "id"));
					h.addProperty("img_url", img("tuanbanner" + s(t, "ticket_id"), 640, 300));
					h.addProperty("summary", s(t, "summary"));
					banner.add(h);
				}
				if (t.get("spike").getAsBoolean()) {
					JsonObject c = recommend(t);
					c.addProperty("imgUrl", img("tuanspike" + s(t, "ticket_id"), 640, 300));
					c.addProperty("width", "640");
					c.addProperty("height", "300");
					spike.add(c);
				}
				if (t.get("recommend").getAsBoolean()) {
					recommend.add(recommend(t));
				}
			}
			JsonObject result = new JsonObject();
			result.add("app_banner", banner);
			result.add("app_store", stores(r.city()));
			result.add("app_spike", spike);
			result.add("app_recommend", recommend);
			JsonObject o = ok("成功");
			o.add("result", result);
			return o;
		});
		on("/api/goods/get-tuan-list", r -> {
			String store = r.str("storeid");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : all(r.city())) {
				if (store.isEmpty() || s(t, "store_id").equals(store)) {
					out.add(t);
				}
			}
			Comparator<JsonObject> by = r.str("dtype").equals("sales") ? Comparator.comparingInt(GroupBuy::taken)
					: r.str("dtype").equals("price") ? Comparator.comparingDouble(t -> num(t, "price"))
					: Comparator.comparing((JsonObject t) -> s(t, "created"));
			out.sort(r.str("dsort").equals("asc") ? by : by.reversed());
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject t : out) {
				items.add(listInfo(t));
			}
			JsonObject o = list(items, r.page());
			JsonObject result = new JsonObject();
			result.add("show_list", o.get("result"));
			result.add("app_store", stores(r.city()));
			o.add("result", result);
			return o;
		});
		on("/api/goods/get-tuan-show", r -> {
			JsonObject t = get(r.need("tid"));
			if (t == null) {
				throw new Fail(104, "该团购不存在");
			}
			JsonObject d = new JsonObject();
			for (String k : new String[] { "tips", "app_price" }) {
				d.addProperty(k, s(t, k));
			}
			d.addProperty("ticket_uuid", s(t, "id"));
			d.addProperty("ticket_title", s(t, "title"));
			d.addProperty("ticket_summary", s(t, "summary"));
			d.addProperty("content", s(t, "summary") + "。" + s(t, "tips").replace("||", "。"));
			d.addProperty("selling_price", s(t, "price"));
			d.addProperty("par_value", s(t, "original"));
			d.addProperty("url_large", img("tuan" + s(t, "ticket_id"), 640, 400));
			d.addProperty("cover_img", img("tuan" + s(t, "ticket_id"), 300, 200));
			d.addProperty("user_name", s(Shops.get(t.getAsJsonArray("shops").get(0).getAsString()), "shop_name"));
			d.addProperty("valid_stime", String.valueOf(seconds(s(t, "start"))));
			d.addProperty("valid_etime", String.valueOf(seconds(s(t, "end"))));
			d.addProperty("wap_url", Pages.show(s(t, "id")));
			d.addProperty("total", t.get("total").getAsInt());
			d.addProperty("surplus", t.get("total").getAsInt() - taken(t));
			d.add("sku_choose", t.get("sku"));
			JsonArray shops = new JsonArray();
			for (JsonElement id : t.getAsJsonArray("shops")) {
				JsonObject shop = Shops.get(id.getAsString()), si = new JsonObject();
				for (String k : new String[] { "shop_id", "shop_name", "shop_address" }) {
					si.addProperty(k, s(shop, k));
				}
				si.addProperty("ticketNum", Coupons.ofShop(id.getAsString()).size());
				int n = 0;
				for (JsonObject o : all(s(shop, "city"))) {
					n += o.getAsJsonArray("shops").contains(id) ? 1 : 0;
				}
				si.addProperty("tuanNum", n);
				shops.add(si);
			}
			JsonArray more = new JsonArray();
			for (JsonObject o : all(s(t, "city"))) {
				if (o.get("recommend").getAsBoolean() && !s(o, "id").equals(s(t, "id"))) {
					more.add(recommend(o));
				}
			}
			JsonObject result = new JsonObject();
			result.add("detail", d);
			result.add("associated_shops", shops);
			result.add("recommend", more);
			JsonObject o = ok("成功");
			o.addProperty("total", 1);
			o.add("result", result);
			return o;
		});
	}

	static List<JsonObject> all(String city) {
		return seed("tuan", city);
	}

	/** The group-buy with this id (ProductID / ticket_uuid), or null. */
	static JsonObject get(String id) {
		return find("tuan", "id", id);
	}

	static int taken(JsonObject t) {
		return t.get("has_led").getAsInt() + Orders.sold(s(t, "id"));
	}

	/** The start of the day in the machine's zone, which the app (on this machine) formats the date in. */
	private static long seconds(String date) {
		return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	/** The city's stores: those it has group-buys in, and those no city has any in yet (酒店), in seed
	 *  order. 上海 lists all six; 南京 and 宁波 (their group-buys are food) list 美食 and 酒店. */
	private static JsonArray stores(String city) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject store : seed("tuanStores")) {
			boolean here = false, anywhere = false;
			for (JsonObject t : seed("tuan")) {
				if (s(t, "store_id").equals(s(store, "id"))) {
					anywhere = true;
					here |= s(t, "city").equals(city);
				}
			}
			if (here || !anywhere) {
				out.add(store);
			}
		}
		return array(out);
	}

	/** A group-buy as GroupBuyRecommend (also the flash-sale GroupBuyContent's fields). */
	static JsonObject recommend(JsonObject t) {
		JsonObject shop = Shops.get(t.getAsJsonArray("shops").get(0).getAsString());
		JsonObject o = new JsonObject();
		o.addProperty("title", s(t, "title"));
		o.addProperty("ticket_uuid", s(t, "id"));
		o.addProperty("ticket_id", t.get("ticket_id").getAsInt());
		o.addProperty("selling_price", s(t, "price"));
		o.addProperty("par_value", s(t, "original"));
		o.addProperty("app_price", s(t, "app_price"));
		o.addProperty("start_time", s(t, "start"));
		o.addProperty("end_time", s(t, "end"));
		long days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(s(t, "end")));
		o.addProperty("format_time", days < 0 ? "已结束" : "剩余" + days + "天");
		o.addProperty("imgUrl", img("tuan" + s(t, "ticket_id"), 300, 200));
		o.addProperty("img_url", s(o, "imgUrl"));
		o.addProperty("file_img_small", s(o, "imgUrl"));
		o.addProperty("width", "300");
		o.addProperty("height", "200");
		o.addProperty("www_url", Pages.show(s(t, "id")));
		o.addProperty("shop_id", Integer.parseInt(s(shop, "shop_id")));
		o.addProperty("shop_name", s(shop, "shop_name"));
		o.addProperty("total", t.get("total").getAsInt());
		o.addProperty("has_led", taken(t));
		o.addProperty("surplus", t.get("total").getAsInt() - taken(t));
		return o;
	}

	/** A group-buy as GroupBuyListInfo (PascalCase keys). */
	static JsonObject listInfo(JsonObject t) {
		JsonObject shop = Shops.get(t.getAsJsonArray("shops").get(0).getAsString());
		JsonObject o = new JsonObject();
		o.addProperty("ProductID", s(t, "id"));
		o.addProperty("ProductName", s(t, "title"));
		o.addProperty("MerchantName", s(shop, "shop_name"));
		o.addProperty("MerchantID", s(shop, "shop_id"));
		o.addProperty("EventLocation", s(shop, "shop_address"));
		o.addProperty("ProductPrice", s(t, "price"));
		o.addProperty("ProductAppPrice", s(t, "app_price"));
		o.addProperty("ProductOriginalPrice", s(t, "original"));
		o.addProperty("ProductDisplaySale", String.valueOf(taken(t)));
		o.addProperty("ProductStock", String.valueOf(t.get("total").getAsInt() - taken(t)));
		o.addProperty("StartDate", s(t, "start"));
		o.addProperty("EndDate", s(t, "end"));
		o.addProperty("CreateTime", s(t, "created"));
		o.addProperty("City", s(t, "city"));
		o.addProperty("CategoryId", s(t, "store_id"));
		o.addProperty("img_url", img("tuan" + s(t, "ticket_id"), 300, 200));
		o.addProperty("CanBuy", t.get("total").getAsInt() > taken(t));
		o.addProperty("IsTuan", 1);
		return o;
	}
}
