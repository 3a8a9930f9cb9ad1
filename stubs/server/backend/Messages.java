// Backend stand-in, messages: the signed-in user's messages from shops (my-news, from the seed's news)
// and the messages left on a goods or coupon (leave-message), the seed's leaveMessages and those posted
// since (add-leave-message), newest first.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Messages {
	/** Messages left on items: user_id, item_id, content, created. */
	private static final List<JsonObject> left = seed("leaveMessages");

	static void install() {
		on("/api/goods/my-news", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject n : mine(r, "news")) {
				JsonObject shop = Shops.get(s(n, "shop_id"));
				n.addProperty("shop_name", s(shop, "shop_name"));
				n.addProperty("header", img("shop" + s(shop, "shop_id"), 120, 120));
				out.add(n);
			}
			return list(out, r.page());
		});
		on("/api/goods/leave-message", r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : left) {
				if (s(m, "item_id").equals(r.str("item_id"))) {
					JsonObject o = m.deepCopy();
					o.addProperty("user_name", s(Passport.user(s(m, "user_id")), "UserName"));
					o.addProperty("avatar", Passport.avatar(s(m, "user_id")));
					out.add(o);
				}
			}
			out.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
			return list(out, r.page());
		});
		on("/api/goods/add-leave-message", r -> {
			JsonObject m = new JsonObject();
			m.addProperty("user_id", s(r.user(), "UserId"));
			m.addProperty("item_id", r.need("item_id"));
			m.addProperty("content", r.need("content"));
			m.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			left.add(0, m);
			return ok("留言成功");
		});
	}

	/** The seed records of one kind that belong to the signed-in user, newest first. */
	private static List<JsonObject> mine(Backend.Req r, String kind) {
		String uid = s(r.user(), "UserId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : seed(kind)) {
			if (s(o, "user_id").equals(uid)) {
				out.add(o);
			}
		}
		out.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
		return out;
	}
}
