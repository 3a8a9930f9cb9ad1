// Backend stand-in, task centre and cash (supplier users): task figures and balance from the user's
// published goods, prize history, withdrawing to Alipay and the withdrawal history.
package backend;

import static backend.Backend.*;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Tasks {
	/** Withdrawals (GetCashInfo plus uid), oldest first. */
	static final List<JsonObject> withdrawals = new ArrayList<JsonObject>();

	static void install() {
		on("/api/goods/my-task", r -> {
			JsonObject u = supplier(r);
			JsonObject task = seed.getAsJsonObject("task");
			String today = LocalDate.now().toString(), tenDays = LocalDate.now().minusDays(9).toString();
			int day = 0, ten = 0, all = 0;
			for (JsonObject g : Goods.published) {
				if (s(g, "user_id").equals(s(u, "UserId"))) {
					String date = s(g, "created").substring(0, 10);
					day += date.equals(today) ? 1 : 0;
					ten += date.compareTo(tenDays) >= 0 ? 1 : 0;
					all++;
				}
			}
			JsonObject t = new JsonObject();
			t.addProperty("task_end_time", s(task, "task_end_time"));
			t.addProperty("myEveryDayUploads", String.valueOf(day));
			t.addProperty("myTenDay", String.valueOf(ten));
			t.addProperty("myDibaiUploads", String.valueOf(all));
			t.addProperty("maxDibaiuploads", s(task, "maxDibaiuploads"));
			t.addProperty("myClientEffectiveNum", s(task, "clients"));
			t.addProperty("myClerkEffectiveNum", s(task, "clerks"));
			t.addProperty("myBonus", String.valueOf(bonus(u)));
			JsonObject o = ok("成功");
			o.add("result", t);
			return o;
		});
		on("/api/goods/my-win", r -> {
			String uid = s(supplier(r), "UserId");
			List<JsonObject> out = new ArrayList<JsonObject>();
			int n = 0;
			for (JsonObject w : seed("wins")) {
				n++;
				if (s(w, "user_id").equals(uid)) {
					w.addProperty("log_id", String.valueOf(n));
					w.addProperty("win_time", s(w, "day_date"));
					w.addProperty("created", s(w, "day_date"));
					out.add(0, w);
				}
			}
			JsonObject o = ok("成功");
			o.addProperty("total", out.size());
			o.add("result", array(out));
			return o;
		});
		on("/api/goods/app-extract", r -> {
			JsonObject u = supplier(r);
			int money;
			try {
				money = Integer.parseInt(r.need("money"));
			} catch (NumberFormatException e) {
				throw new Fail(101, "提现金额必须是整数");
			}
			r.need("realName");
			if (!r.need("paypal").equals(r.str("repaypal"))) {
				throw new Fail(101, "两次输入的支付宝账号不一致");
			}
			if (money <= 0 || money > bonus(u)) {
				throw new Fail(101, "提现金额超出可提现余额");
			}
			JsonObject w = new JsonObject();
			w.addProperty("uid", s(u, "UserId"));
			w.addProperty("amount", String.valueOf(money));
			w.addProperty("operat_status", "1");
			w.addProperty("operat_result", "0");
			w.addProperty("reason_of_failure", "");
			w.addProperty("app_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			w.addProperty("status", "申请中");
			w.addProperty("paypal", r.str("paypal"));
			withdrawals.add(w);
			return ok("提现申请已提交");
		});
		on("/api/goods/my-task-extract", r -> {
			String uid = s(supplier(r), "UserId");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject w : withdrawals) {
				if (s(w, "uid").equals(uid)) {
					out.add(0, w);
				}
			}
			return list(out, r.page());
		});
	}

	/** The signed-in user, who must be a supplier (UserSupplierType 2). */
	private static JsonObject supplier(Backend.Req r) {
		JsonObject u = r.user();
		if (u.get("UserSupplierType").getAsInt() != 2) {
			throw new Fail(105, "您还不是任务用户");
		}
		return u;
	}

	/** The withdrawable balance: the seed's bonus, plus the bonus per published item, less withdrawals. */
	static int bonus(JsonObject u) {
		int n = u.get("bonus").getAsInt();
		for (JsonObject g : Goods.published) {
			n += s(g, "user_id").equals(s(u, "UserId")) ? seed.getAsJsonObject("task").get("bonusPerUpload").getAsInt() : 0;
		}
		for (JsonObject w : withdrawals) {
			n -= s(w, "uid").equals(s(u, "UserId")) ? Integer.parseInt(s(w, "amount")) : 0;
		}
		return n;
	}
}
