/*
 * Shows an order form for one coupon passed in the intent, lets the user choose a quantity, and
 * then either hands off to a web payment page or calls a claim endpoint. The "type" extra picks
 * the mode. True means a platform coupon paid through MPCouponBuyWebActivity_ with the string from
 * getPayParams. False means a physical coupon claimed with a Volley POST, whose reply reaches
 * onResponse or onErrorResponse. Login state and the stored mobile in the "userInfo" preferences
 * decide which of the login, bind or order panels is visible. The quantity field drives the total
 * through the TextWatcher and is kept between 1 and the coupon's limit count.
 */
package com.pelvotia.menu;

import RenriTix.CouponListInfo;
import RenriTix.CouponReceiveBeen;

import Static.DES;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.pelvotia.menu.adapter.CouponListViewAdapter;
import com.pelvotia.menu.personceter.MPBindMobileActivity;
import com.pelvotia.menu.util.DialogUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@EActivity(R.layout.coupon_buy)
public class MPCouponBuyActivity extends SwipeBackActivity implements
		Response.Listener<JSONObject>, Response.ErrorListener, TextWatcher {

	@ViewById(R.id.coupon_buy_title)
	TextView title;

	@ViewById(R.id.coupon_buy_type)
	TextView type;

	@ViewById(R.id.coupon_buy_disPrice)
	TextView disPrice;

	@ViewById(R.id.coupon_buy_orgPrice)
	TextView orgPrice;

	@ViewById(R.id.coupon_buy_address)
	TextView address;

	@ViewById(R.id.coupon_buy_valid)
	TextView valid;

	@ViewById(R.id.coupon_buy_phone)
	TextView phone;

	@ViewById(R.id.coupon_buy_count)
	EditText buyCount;

	@ViewById(R.id.coupon_buy_sumPrice)
	TextView sumPrice;

	@ViewById(R.id.coupon_buy_go)
	Button buyGo;

	@ViewById(R.id.coupon_buy_haslogin)
	View hasLogin;

	@ViewById(R.id.coupon_buy_bind)
	View toBind;

	@ViewById(R.id.coupon_buy_login)
	View toLogin;

	@ViewById(R.id.coupon_buy_voucher_layout)
	View voucher_layout;

	@ViewById(R.id.coupon_buy_count_layout)
	View count_layout;
	
	@ViewById
	Button btn_back;
	
	@ViewById
	TextView btn_right;
	
	@ViewById(R.id.tv_navigate_title)
	TextView navigate;

	CouponListInfo coupon;

	private RequestQueue requestQueue;

	private Dialog successDialog;

	private SharedPreferences sp;

	/**
	 * True for platform coupons and false for physical ones. It is read once from the intent in
	 * init.
	 */
	private boolean couponType;

	@Override
	public void onResume() {
		// Runs before super so that coming back from the login or bind screen refreshes the panels
		// and prices. On first start it repeats the work init already did.
		judgeLoadLayout();
		setViewData();
		super.onResume();
		MobclickAgent.onPageStart("MPCouponBuyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPCouponBuyActivity");
		MobclickAgent.onPause(this);
	}

	@AfterViews
	public void init() {
		// couponType, coupon and sp must be set before judgeLoadLayout and setViewData run,
		// because both read all three.
		couponType = getCouponType();
		requestQueue = VolleyTool.getInstance(this).getmRequestQueue();
		buyCount.addTextChangedListener(this);
		navigate.setText("提交订单");
		btn_right.setVisibility(View.INVISIBLE);
		btn_back.setVisibility(View.VISIBLE);

		coupon = getCoupon();

		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		boolean isLogin = sp.getBoolean("isLogin", false);
		// A user who is not logged in is only sent to the login screen. This activity stays open
		// and shows the login panel.
		if (!isLogin) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, MPMoblieLoginActivity_.class);
			startActivity(intent);
		}

		judgeLoadLayout();
		setViewData();
	}

	@Click(R.id.coupon_buy_go_login)
	public void goLogin() {
		Intent intent = new Intent(this, MPMoblieLoginActivity_.class);
		startActivity(intent);
	}

	/** 判断加载布局 */
	private void judgeLoadLayout() {
		boolean isLogin = sp.getBoolean("isLogin", false);

		if (isLogin) {
			String moblie = getPhoneNum();

			// A logged-in user with no stored mobile gets the bind panel and no buy button, since
			// both the pay token and the claim request use the mobile.
			if (moblie != null && !moblie.equals("")) {
				toBind.setVisibility(View.GONE);
				toLogin.setVisibility(View.GONE);
				hasLogin.setVisibility(View.VISIBLE);

				buyGo.setVisibility(View.VISIBLE);
			} else {
				toBind.setVisibility(View.VISIBLE);
				hasLogin.setVisibility(View.GONE);
				toLogin.setVisibility(View.GONE);

				buyGo.setVisibility(View.GONE);
			}
		} else {
			toLogin.setVisibility(View.VISIBLE);
			hasLogin.setVisibility(View.GONE);
			toBind.setVisibility(View.GONE);

			buyGo.setVisibility(View.GONE);
		}
		if (couponType) { // 平台卷
			buyGo.setText("立即购买");
			voucher_layout.setVisibility(View.VISIBLE);
		} else { // 实体卷
			voucher_layout.setVisibility(View.GONE);
			buyGo.setText("立即领取");
		}

	}

	private String getPhoneNum() {
		return sp.getString("mobile", null);
	}

	private String getUUid() {
		return sp.getString("userId", null);
	}

	private String getUserName() {
		return sp.getString("username", null);
	}

	public void setViewData() {
		title.setText(coupon.getTicket_title());
		type.setText(coupon.getSort_name());

		if (couponType) {
			// 设置优惠价格
			CouponListViewAdapter
					.setCouponPrice(disPrice, coupon);
		} else { // 实体卷
			// Physical coupons show the selling price through Tool.wipeDecimal. For platform
			// coupons, the adapter's setCouponPrice fills the same view.
			disPrice.setText(Tool.wipeDecimal(coupon.getSelling_price()));
		}

		orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		orgPrice.setText(getResources().getString(R.string.rmb)
				+ Tool.wipeDecimal(coupon.getPar_value()));
		// Only an empty shop list is caught, and the address text is then left unchanged.
		try {
			address.setText(coupon.getShopInfo().get(0).getShop_address());
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		valid.setText(coupon.getValid_time());
		phone.setText(sp.getString("mobile", ""));
		// The total is parsed back from the price text, so disPrice must hold a plain number. For
		// example, price 12.5 and count 2 give 25.0.
		int buy = getBuyCount();
		double sum = Double.parseDouble(disPrice.getText().toString()) * buy;
		sumPrice.setText(sum + "");
	}

	/** 为支付界面准备参数 */
	public String getPayParams() {
		try {
			// Seconds since the epoch. Dividing by 100 gives the DES key, so the key changes every
			// 100 seconds: stamp 123456 gives key 1234. The stamp is sent along with the token.
			long stampTime = System.currentTimeMillis() / 1000;
			long timeKey = stampTime / 100;
			String desMoblie = DES.encryptDES(getPhoneNum(), timeKey + "");
			String referrerUrl_Utf8 = URLEncoder.encode(getResources()
					.getString(R.string.app_name) + "Android" + " "
					+ Tool.getVersionName(this), "UTF-8");

			// amount is the raw quantity text and productid is the ticket UUID, joined by & in a
			// fixed order.
			String params = "token=" + desMoblie + "&" + "stamp=" + stampTime
					+ "&" + "productid=" + coupon.getTicket_uuid() + "&"
					+ "amount=" + buyCount.getText().toString();
			String scanUrl = getScanUrl();
			if (scanUrl != null) {
				// Takes the query after the first '?' and splits it on '='. For
				// p=a&ActivityID=b&rebater=c&rebatestamp=d the pieces are p, a&ActivityID,
				// b&rebater, c&rebatestamp and d. Piece 3 cut before &rebatestamp gives c, and
				// piece 4 gives d. So exactly three '=' must come before the rebatestamp value.
				String u = scanUrl.substring(scanUrl.indexOf("?") + 1);
				String rebate[] = u.split("=");

				String rebater = rebate[3].substring(0,
						rebate[3].indexOf("&rebatestamp"));
				String rebatestamp = rebate[4];

				params += "&rebater=" + rebater + "&" + "rebatestamp" + "="
						+ rebatestamp;
			}

			params += "&referrerurl=" + referrerUrl_Utf8;

			return params;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/** 去购买 */
	@Click(R.id.coupon_buy_go)
	public void goBuy() {
		// 判断逻辑：如果是平台卷则直接跳转后台，如果是实体卷则先调用领取接口然后弹出显示页面
		if (couponType) { // 平台卷

			String rootUrl = "http://deals.shopsite.example/wap/pay/payorder.aspx";
			String payParams = getPayParams();
			Intent intent = new Intent(this, MPCouponBuyWebActivity_.class);
			intent.putExtra("payUrl", rootUrl);
			intent.putExtra("payParams", payParams);
			startActivity(intent);
		} else { // 实体卷
			// The claim sends ticket id, phone, user id and user name. The dialog opens at once in
			// its loading state and is closed by whichever Volley callback fires.
			Map<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("tid", coupon.getTicket_id());
			hashMap.put("phone", getPhoneNum());
			hashMap.put("uuid", getUUid());
			hashMap.put("uname", getUserName());
			JsonObjectPostRequest request = new JsonObjectPostRequest(
					"http://store.shopsite.example/api/goods/apply", this, this, hashMap);
			requestQueue.add(request);
			showReceiveDialog();
		}
	}

	/** 显示领取提示框 */
	private void showReceiveDialog() {
		initReceiveDialog();
		successDialog.show();
	}

	/** 使对话框消除加载中布局显示成功布局 */
	private View goneReceiveDialog() {
		// Hides the loading panel in the layout from Tool.loadLayout, leaving the success content
		// visible.
		View layout = getReceiveDialog();

		layout.findViewById(R.id.dialog_loading_layout).setVisibility(
				View.GONE);
		return layout;
	}

	/** 得到领取对话框 */
	private View getReceiveDialog() {
		return Tool.loadLayout(this, R.layout.coupon_receive_dialog);
	}

	/** 初始化领取对话框 */
	private void initReceiveDialog() {
		View layout = getReceiveDialog();
		TextView loading_text = (TextView) layout
				.findViewById(R.id.loading_text);
		loading_text.setText("正在领取...");
		// successDialog is rebuilt on every claim. Its "my coupon" button is wired after creation
		// so it opens the coupon list and closes this screen.
		successDialog = DialogUtil.newDialog(this, layout, 0.98, 0.4); // 创建对话框
		Button myCoupon = (Button) successDialog.getWindow().findViewById(
				R.id.coupon_receive_dialog_my);
		myCoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toMyCoupon();
			}
		});
	}

	/** 跳转到我的优惠卷页面 */
	public void toMyCoupon() {
		Intent intent = new Intent(this, MPMyCouponActivity_.class);
			intent.putExtra("is_tuan", "0");
			startActivity(intent);
			finish();
	}

	/** 去绑定手机 */
	@Click(R.id.coupon_buy_bind_button)
	public void toBindPhone() {
		System.out.println("你妹");
		Intent intent = new Intent(this, MPBindMobileActivity.class);
		startActivity(intent);
		finish();
	}

	/** less */
	@Click(R.id.coupon_buy_less)
	public void lessCount() {
		// The value read before the check is the one decremented, so 3 becomes 2. setText then
		// fires afterTextChanged, which updates the total.
		int lessCount = getBuyCount();
		if (judgeBuyCount(false)) {
			lessCount = lessCount - 1;
			buyCount.setText(String.valueOf(lessCount));
		}

	}

	/** add */
	@Click(R.id.coupon_buy_add)
	public void addCount() {
		int addCount = getBuyCount();
		if (judgeBuyCount(true)) {
			addCount = addCount + 1;
			buyCount.setText(String.valueOf(addCount));
		}
	}

	/** 判断两种情况,true 为+ false为- */
	public boolean judgeBuyCount(boolean computing) {
		boolean result = false;
		int userBuy = getBuyCount();
		if (computing) { // 当++的时候
			// The upper bound is the coupon's limit count parsed as an integer, so with limit 5 a
			// count of 5 cannot go to 6. The minus branch refuses to go below 1.
			if (userBuy + 1 > Integer.parseInt(coupon.getLimit_count())) {
				Toast.makeText(this, "已是最大数量", Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		} else {
			if (userBuy - 1 < 1) {
				Toast.makeText(this, "已是最小数量", Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		}
		return result;
	}

	private int getBuyCount() {
		String countText = buyCount.getText().toString();
		// An empty field reads as -1, which afterTextChanged and setSumPrice treat as no quantity.
		return countText.equals("") ? -1 : Integer.parseInt(countText);
	}

	/** 得到优惠卷信息 */
	public CouponListInfo getCoupon() {
		return (CouponListInfo) getIntent().getSerializableExtra("coupon");
	}

	/** 设置购买总价 */
	public void setSumPrice(int userBuy) {
		double sum = userBuy * Double.parseDouble(disPrice.getText().toString());
		// With no quantity, the total shows the unit price text.
		if (userBuy == -1) {
			sumPrice.setText(disPrice.getText());
		} else {
			sumPrice.setText(String.valueOf(sum));
		}
	}

	/** 获取优惠卷类型 */
	public boolean getCouponType() {
		// Defaults to true, so an intent without the extra is handled as a platform coupon.
		return getIntent().getBooleanExtra("type", true);
	}

	/** 获取二维码传过来的URL */
	public String getScanUrl() {
		return getIntent().getStringExtra("scanUrl");
	}

	@Override
	public void onErrorResponse(VolleyError error) { // 领取接口
		Toast.makeText(this, "领取失败", Toast.LENGTH_SHORT).show();
		// Closes the loading dialog that goBuy opened.
		successDialog.dismiss();
	}

	@Override
	public void onResponse(JSONObject content) {
		CouponReceiveBeen couponReceive = JsonUtil
				.StringToObject(content.toString(), CouponReceiveBeen.class);
		// Return code 100 switches the dialog to the success layout. The server message is shown
		// and the dialog dismissed for every reply.
		if (couponReceive.getReturncode() == 100) { // 成功
			successDialog.setContentView(goneReceiveDialog());
		}
		Toast.makeText(this, couponReceive.getReturnmessage(), Toast.LENGTH_SHORT).show();
		successDialog.dismiss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int userBuyCount = getBuyCount();
		// Empty text is left alone so the user can clear the field while typing.
		if (userBuyCount == -1) {
			
		} else {
			if (userBuyCount < 1) {
				// setText re-enters afterTextChanged, and the second pass sees a value in range
				// and stops. For example, with limit 5 a typed 9 becomes 5.
				buyCount.setText("1");
			} else if (userBuyCount > Integer.parseInt(coupon.getLimit_count())) {
				buyCount.setText(String.valueOf(coupon.getLimit_count()));
			}
		}
		// Reads the count again so the total uses the clamped value.
		setSumPrice(getBuyCount());
	}

	/** 结束活动 */
	@Click(R.id.coupon_buy_back)
	public void finishActivity() {
		finish();
	}
}
