// Backend stand-in for billing: the web checkout payorder.aspx makes an unpaid order and
// answers with a plain page that stays unpaid; its bank links (app_boc, app_citic) hand the order to the
// bank apps as JSON. Only a test's own call, Billing.pay, marks an order paid; the checkout of a paid
// order then sends the browser on to paysuccess.aspx.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonObject;

public final class Billing {
	static void install() {
		on("/wap/pay/payorder.aspx", Billing::checkout);
		on("/wap/pay/paysuccess.aspx", r -> Raw.html("支付成功", "<p>支付成功</p>"));
		on("/wap/pay/buy.aspx", r -> Raw.html("返回", "<p>返回商品</p>"));
		on("/wap/pay/app_boc.aspx", r -> bank(r, true));
		on("/wap/pay/app_citic.aspx", r -> bank(r, false));
	}

	/** The order handed to a bank's app: the page body is the JSON the app's bridge reads. */
	private static Raw bank(Backend.Req r, boolean boc) {
		JsonObject o = order(r.str("orderno"));
		if (o == null || o.get("OrderStatus").getAsInt() != 1) {
			return Raw.html("支付", "<p>订单不需要支付</p>");
		}
		JsonObject out = new JsonObject();
		if (boc) {
			JsonObject m = new JsonObject();
			m.addProperty("orderNo", s(o, "OrderNo"));
			m.addProperty("orderTime", s(o, "OrderTime"));
			m.addProperty("curCode", "001");
			m.addProperty("orderAmount", s(o, "OrderPrice"));
			m.addProperty("orderNote", s(o, "ProductName"));
			out.add("message", m);
			out.addProperty("isBewPay", "1");
			out.addProperty("payType", "1");
		} else {
			out.addProperty("MERID", "MP0001");
			out.addProperty("ORDENO", s(o, "OrderNo"));
		}
		return new Raw(200, "text/html; charset=utf-8", GSON.toJson(out).getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private static JsonObject order(String no) {
		for (JsonObject o : Orders.orders) {
			if (s(o, "OrderNo").equals(no)) {
				return o;
			}
		}
		return null;
	}

	/** The checkout page of an existing unpaid order (order-manage ContinueToPay). */
	static String url(JsonObject order) {
		return "http://deals.shopsite.example/wap/pay/payorder.aspx?orderno=" + s(order, "OrderNo");
	}

	/** For tests only: marks the unpaid order paid, as a payment would. */
	public static void pay(String orderNo) throws Exception {
		if (onServer(Billing.class, "pay", orderNo) != null) {
			return;
		}
		synchronized (Backend.class) {
			for (JsonObject o : Orders.orders) {
				if (s(o, "OrderNo").equals(orderNo) && o.get("OrderStatus").getAsInt() == 1) {
					Orders.paid(o);
					return;
				}
			}
		}
		throw new IllegalStateException("no unpaid order " + orderNo);
	}

	/** payorder.aspx: token = DES(mobile, stamp/100) names the buyer, productid and amount the goods. */
	private static Raw checkout(Backend.Req r) {
		JsonObject order = order(r.str("orderno"));
		if (order == null) {
			JsonObject p = Orders.product(r.str("productid"));
			JsonObject user = Passport.byToken(r.get("token") == null ? "" : r.get("token"), r.str("stamp"));
			int amount = (int) r.num("amount");
			if (p == null) {
				return Raw.html("购买", "<p>商品不存在</p>");
			}
			if (user == null) {
				return Raw.html("购买", "<p>请先登录并绑定手机</p>");
			}
			String id = r.str("productid");
			boolean coupon = Coupons.get(id) != null;
			int limit = coupon ? Integer.parseInt(s(p, "limit_count")) : Integer.MAX_VALUE;
			int left = p.get("total").getAsInt() - (coupon ? Coupons.taken(p) : GroupBuy.taken(p));
			if (amount < 1 || Orders.bought(s(user, "UserId"), id) + amount > limit) {
				return Raw.html("购买", "<p>购买数量不正确</p>");
			}
			if (amount > left) {
				return Raw.html("购买", "<p>库存不足</p>");
			}
			order = Orders.create(user, id, amount, s(user, "Mobile"));
		}
		String no = s(order, "OrderNo");
		if (order.get("OrderStatus").getAsInt() == 2) {
			return Raw.redirect("http://pay.shop.example/wap/pay/paysuccess.aspx?orderno=" + no);
		}
		String banks = order.get("OrderStatus").getAsInt() != 1 ? "" : "<p><a href=\"/wap/pay/app_boc.aspx?orderno=" + no
				+ "\">中国银行支付</a> <a href=\"/wap/pay/app_citic.aspx?orderno=" + no + "\">中信银行支付</a></p>";
		return Raw.html("订单" + s(order, "OrderNo"), "<h3>" + s(order, "ProductName") + "</h3><p>订单号:" + s(order, "OrderNo")
				+ "</p><p>数量:" + s(order, "OrderCount") + "</p><p>应付:¥" + s(order, "OrderPrice") + "</p><p>状态:"
				+ Orders.STATUS[order.get("OrderStatus").getAsInt()] + "</p>" + banks);
	}
}
