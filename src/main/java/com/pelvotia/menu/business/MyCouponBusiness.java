/*
 * Helpers for the user's coupon orders. They reformat timestamps, turn order fields into a status
 * label and colour, and map action labels to API type values. orderDealWith posts a signed order
 * action and then either refreshes the list or opens a payment page. The label strings are shared:
 * getOrderStateColor matches the text that getOrderStateText produces, and getTypeValue matches
 * the action labels passed into orderDealWith.
 */
package com.pelvotia.menu.business;

import RenriTix.MyCouponListInfo;
import RenriTix.MyOrderManageBeen;
import RenriTix.MyVoucherListInfo;

import Static.MD5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.pelvotia.menu.MPCouponBuyWebActivity_;
import com.pelvotia.menu.MPCouponDetailActivity_;
import com.pelvotia.menu.R;
import com.pelvotia.menu.interfaces.OnMyOrderListener;
import com.pelvotia.menu.util.DialogUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.image.VolleyTool;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的优惠业务类
 */
public class MyCouponBusiness {
	/**
	 * A "T" separator is first turned into a space, then the seconds are dropped. Any failure,
	 * including null input or a mismatched pattern, returns the input unchanged.
	 */
	public static String formatDate(String time) {
		String date = "";
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long l = sf1.parse(time.replace("T", " ")).getTime();
			date = sf2.format(l);
		} catch (Exception e) {
			L.e("时间转化失败");
			e.printStackTrace();
			date = time;
		}
		return date;
	}

	/**
	 * @Description: 跳转到商品详情
	 * @param context
	 * @param id
	 */
	public static void jumpProduct(Context context, String id) {
		Intent intent = new Intent();
		intent.setClass(context, MPCouponDetailActivity_.class);
		intent.putExtra("couponId", id);
		context.startActivity(intent);
	}

	/**
	 * @Description: 获取订单状态颜色
	 * @param state
	 * @return
	 */
	public static int getOrderStateColor(String state) {
		// Matching is exact, except for "可兑换", which uses contains because getOrderStateText
		// appends a count to it, as in "可兑换  2". Unknown labels get app_bg, and a null state
		// throws.
		int id = R.color.theme_orange;

		if (state.equals("继续支付")) {
			id = R.color.theme_orange;
		} else if (state.equals("取消订单")) {
			id = R.color.app_bg;
		} else if (state.contains("可兑换")) {
			id = R.color.theme_orange;
		} else if (state.equals("已兑换")) {
			id = R.color.my_coupon_light_red;
		} else if (state.equals("等待发货")) {
			id = R.color.my_coupon_green_p;
		} else if (state.equals("已取消")) {
			id = R.color.my_coupon_gray;
		} else if (state.equals("已发货")) {
			id = R.color.my_coupon_green_n;
		} else if (state.equals("已退款")) {
			id = R.color.my_coupon_light_red;
		} else if (state.equals("超时支付")) {
			id = R.color.my_coupon_gray;
		} else if (state.equals("继续购买")) {
			id = R.color.my_coupon_gray;
		} else {
			id = R.color.app_bg;
		}

		return id;
	}

	/**
	 * 获取订单状态文字
	 * 
	 * @param voucher
	 * @return
	 */
	public static String getOrderStateText(MyVoucherListInfo voucher) {
		// The order of checks decides the label. Statuses 1 and 3 win first. Next, any unused
		// codes give "可兑换" plus two spaces and the count, even for status 2. If no branch matches,
		// the label stays "未知". For example, status 2 with receiptStatus 0 and no unused codes,
		// where used and total counts differ, stays "未知".
		String text = "未知";

		if (voucher.getOrderStatus() == 1) {
			text = "继续支付";
		} else if (voucher.getOrderStatus() == 3) {
			text = "可退款";
		} else if (voucher.getVCodeUnUsed() > 0) {
			text = "可兑换" + "  " + voucher.getVCodeUnUsed();
		} else if (voucher.getOrderStatus() == 2 && voucher.getReceiptStatus() == 1) {
			text = "等待发货";
		} else if (voucher.getOrderStatus() == 0) {
			text = "已取消";
		} else if (voucher.getOrderStatus() == 2 && voucher.getReceiptStatus() > 1) {
			text = "已发货";
		} else if (voucher.getOrderStatus() >= 4) {
			text = "已退款";
		} else if (voucher.getVCodeUsed() == voucher.getVCodeCount()) {
			text = "已兑换";
		}

		return text;
	}

	/**
	 * 获取type值
	 * 
	 * @param type
	 * @return
	 */
	public static String getTypeValue(String type) {
		// Labels other than the three listed map to an empty string.
		String value = "";

		if (type.equals("申请退款")) {
			value = "Refund";
		} else if (type.equals("取消订单")) {
			value = "CancelOrder";
		} else if (type.equals("继续支付")) {
			value = "ContinueToPay";
		}

		return value;
	}

	/**
	 * 订单操作
	 * 
	 * @param type
	 * @param voucher
	 */
	public static void orderDealWith(final Context context, String type, MyVoucherListInfo voucher, final OnMyOrderListener listener) {
		// The context must be an Activity because of the cast for the loading dialog. The dialog
		// is dismissed in every callback path.
		final Dialog dialog = DialogUtil.createLoadingDialog((Activity) context, "正在执行您的操作...");

		String url = "https://buy.store.example/api/goods/order-manage";

		final SharedPreferencesUtil sp = new SharedPreferencesUtil(context);

		String typeValue = getTypeValue(type);

		RequestQueue requestQueue = VolleyTool.getInstance(context).getmRequestQueue();

		Map<String, String> map = new HashMap<String, String>();
		map.put("uuid", sp.getUUid());
		map.put("uname", sp.getUserName());

		String ssid = "";

		// Only "继续支付" adds AppType. It must also lead the signed string, so the server's signature
		// covers it.
		if (type.equals("继续支付")) {
			map.put("AppType", "APP");
			ssid = "AppType=APP&";
		}

		// The signature is the lowercase MD5 of the fields in a fixed order with the key appended.
		// The order and names must match the server side exactly.
		String md5_ssid = MD5.getMD5(ssid + "OrderNo=" + voucher.getOrderNo() + "&type=" + typeValue + "&uuid=" + sp.getUUid() + "&key="
				+ "YOUR_SIGN_KEY").toLowerCase();
		map.put("ssid", md5_ssid);

		map.put("type", typeValue);
		map.put("OrderNo", voucher.getOrderNo());

		JsonObjectPostRequest request = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				L.i(json.toString());
				try {
					MyOrderManageBeen orderManageBeen = JsonUtil.StringToObject(json.toString(), MyOrderManageBeen.class);
					String url = orderManageBeen.getResult().getMessage();
					// The result message is either plain text to show, or a payment URL that
					// starts with "http".
					if (!url.startsWith("http")) {
						Toast.makeText(context, url, Toast.LENGTH_SHORT).show();

						// 刷新页面
						if (listener != null) {
							// A plain-text result means the order changed, so the listener reloads
							// the list. A null listener is skipped.
							listener.onRefresh();
						}
					} else {
						jumpBuyWebActivity(url);
					}

					dialog.dismiss();

				} catch (Exception e) {
					Toast.makeText(context, "出错了", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					dialog.dismiss();
				}
			}

			public void jumpBuyWebActivity(String url) {
				Intent intent = new Intent(context, MPCouponBuyWebActivity_.class);
				intent.putExtra("payUrl", url);
				context.startActivity(intent);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}, map);

		// The request is queued before the dialog is shown. Volley delivers callbacks on the main
		// thread afterwards, so dismiss always follows show.
		requestQueue.add(request);

		dialog.show();
	}

	/**
	 * 获得优惠券的状态
	 * 
	 * @param coupon
	 * @return
	 */
	@Deprecated
	public static String getCouponState(MyCouponListInfo coupon) {

		String state = "";

		// 0表示未过期，1表示过期
		if (coupon.getUsed() != 0) {
			state = "已过期";
		} else {
			// Among unexpired coupons, is_use 0 means redeemable and any other value means
			// redeemed.
			if (coupon.getIs_use() == 0) {
				state = "可兑换";
			} else {
				state = "已兑换";
			}
		}

		return state;

	}

	/**
	 * 获得优惠券的状态(已过期)
	 * 
	 * @param voucher
	 * @return
	 */
	@Deprecated
	public static String getVoucherState(MyVoucherListInfo voucher) {

		String state = "";

		// Only status 2 looks further, checking expiry first and then unused codes. Every other
		// status maps to a fixed label, and unlisted values give "未知".
		switch (voucher.getOrderStatus()) {
		case 0:
			state = "已取消";
			break;
		case 1:
			state = "等待付款";
			break;
			
		case 2:
			if (voucher.isExpired()) {
				state = "已过期";
			} else {
				if(voucher.getVCodeUnUsed() > 0){
					state = "可兑换";
				}else{
					state = "已兑换";
				}
			}
			break;
		
		case 3:
			state = "超时支付";
			break;
		case 4:
			state = "申请退款";
			break;
		case 5:
			state = "退款中";
			break;
		case 6:
			state = "退款成功";
			break;

		default:
			state = "未知";
			break;
		}

		return state;

	}

}
