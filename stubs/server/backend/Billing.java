// Backend stand-in for billing (not rebuilt): the web checkout payorder.aspx makes an unpaid order and
// answers with a plain page that stays unpaid. Only a test's own call, Billing.pay, marks an order paid.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonObject;

public final class Billing {
	static void install() {
		on("/wap/pay/payorder.aspx", Billing::checkout);
		on("/wap/pay/paysuccess.aspx", r -> Raw.html("支付成功", "<p>支付成功</p>"));
		on("/wap/pay/buy.aspx", r -> Raw.html("返回", "<p>返回商品</p>"));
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
		JsonObject order = null;
		for (JsonObject o : Orders.orders) {
			if (s(o, "OrderNo").equals(r.str("orderno"))) {
				order = o;
			}
		}
		if (order == null) {
			JsonObject p = Orders.product(r.str("productid"));
			JsonObject user = Passport.byToken(r.str("token"), r.str("stamp"));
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
		return Raw.html("订单" + s(order, "OrderNo"), "<h3>" + s(order, "ProductName") + "</h3><p>订单号:" + s(order, "OrderNo")
				+ "</p><p>数量:" + s(order, "OrderCount") + "</p><p>应付:¥" + s(order, "OrderPrice") + "</p><p>状态:"
				+ Orders.STATUS[order.get("OrderStatus").getAsInt()] + "</p>");
	}
}
