// Backend stand-in, my orders: the order list (my-coupon), one order (my-coupon-one) and the order
// actions (order-manage: cancel, refund, continue to pay). Orders are made by Billing and Coupons.apply.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Orders {
	/** OrderStatus texts (MyCouponBusiness); this stand-in sets 0, 1, 2 and 4. */
	static final String[] STATUS = { "已取消", "等待付款", "已付款", "超时支付", "申请退款", "退款中", "退款成功" };
	static final List<JsonObject> orders = new ArrayList<JsonObject>();

	static void install() {
		on("/api/goods/my-coupon", r -> {
			String uid = s(r.user(), "UserId");
			String tuan = r.str("is_tuan").equals("1") ? "1" : "0";
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject o : orders) {
				if (s(o, "uid").equals(uid) && s(o, "is_tuan").equals(tuan)) {
					out.add(0, voucher(o));
				}
			}
			JsonObject o = list(out, r.page());
			JsonObject result = new JsonObject();
			result.add("c", new JsonArray());
			result.add("v", o.get("result"));
			o.add("result", result);
			return o;
		});
		on("/api/goods/my-coupon-one", r -> {
			JsonObject o = mine(r, r.need("orderNo"));
			JsonObject reply = ok("成功");
			JsonArray a = new JsonArray();
			a.add(voucher(o));
			reply.addProperty("total", 1);
			reply.add("result", a);
			return reply;
		});
		on("/api/goods/order-manage", r -> {
			JsonObject reply;
			try {
				reply = ok(manage(r));
			} catch (Fail f) {
				reply = error(f.code, f.getMessage());
			}
			JsonObject result = new JsonObject();
			result.addProperty("message", s(reply, "returnmessage"));
			reply.add("result", result);
			return reply;
		});
	}

	/** The signed-in user's order with this number. */
	private static JsonObject mine(Backend.Req r, String no) {
		String uid = s(r.user(), "UserId");
		for (JsonObject o : orders) {
			if (s(o, "OrderNo").equals(no) && s(o, "uid").equals(uid)) {
				return o;
			}
		}
		throw new Fail(104, "订单不存在");
	}

	/** order-manage: the message is a pay URL (continue to pay) or the text to show. */
	private static String manage(Backend.Req r) {
		JsonObject o = mine(r, r.need("OrderNo"));
		int status = o.get("OrderStatus").getAsInt();
		switch (r.need("type")) {
		case "CancelOrder":
			if (status != 1) {
				throw new Fail(101, "该订单不能取消");
			}
			o.addProperty("OrderStatus", 0);
			return "订单已取消";
		case "Refund":
			if (status != 2 && status != 3 || unused(o) == 0) {
				throw new Fail(101, "该订单不能退款");
			}
			for (com.google.gson.JsonElement v : o.getAsJsonArray("VCodeList")) {
				if (v.getAsJsonObject().get("VCodeStatus").getAsInt() == 0) {
					v.getAsJsonObject().addProperty("VCodeStatus", 2);
				}
			}
			o.addProperty("OrderStatus", 4);
			return "退款申请已提交";
		case "ContinueToPay":
			if (status != 1) {
				throw new Fail(101, "该订单不需要支付");
			}
			return Billing.url(o);
		default:
			throw new Fail(102, "type不正确");
		}
	}

	private static int unused(JsonObject o) {
		int n = 0;
		for (com.google.gson.JsonElement v : o.getAsJsonArray("VCodeList")) {
			n += v.getAsJsonObject().get("VCodeStatus").getAsInt() == 0 ? 1 : 0;
		}
		return n;
	}

	/** The coupon (ticket_uuid) or group-buy (ProductID) with this id, or null. */
	static JsonObject product(String id) {
		JsonObject c = Coupons.get(id);
		return c != null ? c : GroupBuy.get(id);
	}

	/** How many of a product are paid for (stock taken). */
	static int sold(String productId) {
		int n = 0;
		for (JsonObject o : orders) {
			if (s(o, "ProductID").equals(productId) && o.get("OrderStatus").getAsInt() == 2) {
				n += o.get("OrderCount").getAsInt();
			}
		}
		return n;
	}

	/** How many of a product a user has ordered and not cancelled or refunded. */
	static int bought(String uid, String productId) {
		int n = 0;
		for (JsonObject o : orders) {
			int st = o.get("OrderStatus").getAsInt();
			if (s(o, "uid").equals(uid) && s(o, "ProductID").equals(productId) && (st == 1 || st == 2)) {
				n += o.get("OrderCount").getAsInt();
			}
		}
		return n;
	}

	/** A new unpaid order of the user's for amount of a product. */
	static JsonObject create(JsonObject user, String productId, int amount, String mobile) {
		JsonObject p = product(productId);
		boolean tuan = Coupons.get(productId) == null;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String now = f.format(new Date());
		JsonObject shop = Shops.get(p.getAsJsonArray("shops").get(0).getAsString());
		JsonObject o = new JsonObject();
		o.addProperty("OrderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", orders.size() + 1));
		o.addProperty("OrderID", String.valueOf(orders.size() + 1));
		o.addProperty("uid", s(user, "UserId"));
		o.addProperty("UserName", s(user, "UserName"));
		o.addProperty("Mobile", mobile);
		o.addProperty("is_tuan", tuan ? "1" : "0");
		o.addProperty("ProductID", productId);
		o.addProperty("ProductName", s(p, tuan ? "title" : "ticket_title"));
		o.addProperty("ProductPrice", s(p, tuan ? "price" : "selling_price"));
		o.addProperty("ProductOriginalPrice", s(p, tuan ? "original" : "par_value"));
		o.addProperty("OrderCount", amount);
		o.addProperty("OrderPrice", String.valueOf(Double.parseDouble(s(o, "ProductPrice")) * amount));
		o.addProperty("MerchantID", s(shop, "shop_id"));
		o.addProperty("MerchantName", s(shop, "shop_name"));
		o.addProperty("EventAddress", s(shop, "shop_address"));
		o.addProperty("StartDate", s(p, tuan ? "start" : "start_time"));
		o.addProperty("EndDate", s(p, tuan ? "end" : "end_time"));
		o.addProperty("OrderTime", now);
		o.addProperty("OrderTimeOut", f.format(new Date(System.currentTimeMillis() + 30 * 60 * 1000)));
		o.addProperty("OrderStatus", 1);
		o.add("VCodeList", new JsonArray());
		orders.add(o);
		return o;
	}

	/** Marks an unpaid order paid and issues its redemption codes. */
	static void paid(JsonObject o) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		o.addProperty("OrderStatus", 2);
		o.addProperty("PayTime", now);
		o.addProperty("PayNo", "P" + s(o, "OrderNo"));
		JsonArray codes = o.getAsJsonArray("VCodeList");
		for (int i = 0; i < o.get("OrderCount").getAsInt(); i++) {
			String code = String.format("%s%02d", s(o, "OrderNo"), i + 1);
			JsonObject v = new JsonObject();
			v.addProperty("VCode", code);
			v.addProperty("VCodeId", code);
			// status 0 unused (1 used, 2 refunded, -1 void); source 2 = a QR code (MMSCode, MMSUrl)
			v.addProperty("VCodeStatus", 0);
			v.addProperty("Source", 2);
			v.addProperty("MMSCode", code);
			v.addProperty("MMSUrl", img("qr" + code, 200, 200));
			v.addProperty("IsSendCode", 1);
			v.addProperty("CreateTime", now);
			for (String k : new String[] { "OrderNo", "OrderID", "ProductID", "ProductName", "UserName", "Mobile", "PayNo" }) {
				v.addProperty(k.equals("OrderID") ? "OrderId" : k.equals("ProductID") ? "ProductId" : k, s(o, k));
			}
			v.addProperty("UserId", s(o, "uid"));
			codes.add(v);
		}
	}

	/** An order as MyVoucherListInfo. */
	static JsonObject voucher(JsonObject o) {
		JsonObject v = o.deepCopy();
		v.remove("uid");
		v.remove("is_tuan");
		int status = o.get("OrderStatus").getAsInt(), used = 0, unused = unused(o);
		for (com.google.gson.JsonElement c : o.getAsJsonArray("VCodeList")) {
			used += c.getAsJsonObject().get("VCodeStatus").getAsInt() == 1 ? 1 : 0;
		}
		v.addProperty("StatusText", STATUS[status]);
		v.addProperty("CommonID", s(o, "OrderID"));
		v.addProperty("VCodeCount", o.getAsJsonArray("VCodeList").size());
		v.addProperty("VCodeUsed", used);
		v.addProperty("VCodeUnUsed", unused);
		v.addProperty("PayName", status == 1 || status == 0 && !o.has("PayTime") ? "" : "在线支付");
		v.addProperty("ReceiptStatus", 0);
		v.addProperty("Expired", s(o, "EndDate").compareTo(java.time.LocalDate.now().toString()) < 0);
		v.addProperty("SaleExpired", false);
		v.addProperty("UserLoginName", s(o, "UserName"));
		v.addProperty("UserLoginID", s(o, "uid"));
		v.addProperty("Resource", "APP");
		v.addProperty("EventUseStartDate", s(o, "StartDate") + "T00:00:00");
		v.addProperty("EventUseEndDate", s(o, "EndDate") + "T23:59:59");
		v.addProperty("EventUrl", Pages.show(s(o, "ProductID")));
		return v;
	}
}
