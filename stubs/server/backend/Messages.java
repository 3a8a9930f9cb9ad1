// Backend stand-in, messages: the signed-in user's messages from shops (my-news) and the messages the
// user has left (leave-message), newest first, from the seed's news and leaveMessages.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Messages {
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
			List<JsonObject> out = mine(r, "leaveMessages");
			for (JsonObject m : out) {
				m.addProperty("user_name", s(r.user(), "UserName"));
				m.addProperty("avatar", Passport.avatar(s(m, "user_id")));
			}
			return list(out, r.page());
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
