/*
 * Fetches a list of coupons for the stored location, shows it in a ListView, and offers a
 * right-hand drawer that links to the user's coupons and a QR scanner. initActivity sends the
 * request, and the reply comes back as a Message to handler. handler either builds the adapter
 * from the parsed JSON or shows a failure toast, and both paths hide the one-shot loading view.
 * Tapping a row opens the detail screen with the chosen item, and onActivityResult routes scan
 * results by their text. isOpen records the drawer state between openDrawer and onPause.
 */
package com.pelvotia.menu;

import RenriTix.CouponListBeen;
import RenriTix.CouponListInfo;

import Static.RequestUrl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.adapter.CouponListViewAdapter;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 优惠卷页面
 */
@EFragment(R.layout.coupon_activity)
public class MPCouponActivity extends Fragment implements
		AdapterView.OnItemClickListener {
	@ViewById
	Button btn_back;
	@ViewById
	Button btn_right;
	@ViewById
	TextView tv_navigate_title;
	@ViewById
	ListView coupon_listview;
	protected CouponListViewAdapter couponAdapter;
	protected SharedPreferencesUtil sp;

	/** 侧边栏 */
	@ViewById
	DrawerLayout coupon_menu_layout;
	/** 侧边栏布局 */
	@ViewById
	RelativeLayout menu_scan_layout;
	/** 侧边栏背景 */
	@ViewById
	View menu_bg_layout;
	/** 判断侧边栏是否开着 */
	protected boolean isOpen;
	/** 加载中布局，用一次消失 */
	@ViewById
	View loading;

	/** scan requestcode */
	public final int SCAN_REQUESTCODE = 0;

	/**
	 * Dereferences the injected views, so it must run only after view injection. It also creates
	 * sp, which getRequestJson reads, so the request is sent last.
	 */
	protected void initActivity() {
		sp = new SharedPreferencesUtil(getActivity());
		tv_navigate_title.setText("优惠券");
		btn_back.setVisibility(View.INVISIBLE);

		// 设置透明背景
		menu_scan_layout.getBackground().setAlpha(200);
		menu_bg_layout.getBackground().setAlpha(200);

		coupon_listview.setOnItemClickListener(this);
		getRequestJson();
	}

	/** 开启网络请求 */
	void getRequestJson() {

		// Posts the stored latitude and longitude to the coupon list endpoint. The reply arrives
		// later through handler rather than as a return value.
		String coupon_url = new RequestUrl().getCouponListUrl();
		RequestParams params = new RequestParams();
		params.put("lat", sp.getLat());
		params.put("lng", sp.getLng());
		JsonUtil.postGetJson(coupon_url, params, handler, 0);

	}

	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * creates the fragment, where updateCouponsList and goneLoading touch views. Any what value
	 * other than WHAT_GETJSON or JsonUtil.WHAT_FAILURE is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GETJSON:
				updateCouponsList(msg);
				break;
			case JsonUtil.WHAT_FAILURE:
				goneLoading();
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	public static final int WHAT_GETJSON = 1;

	/** 得到LIST数组，更新 */
	void updateCouponsList(Message msg) {
		// Each reply builds a new adapter, so a later response replaces the previous list instead
		// of adding to it.
		List<CouponListInfo> couponList = getCouponList(msg);
		couponAdapter = new CouponListViewAdapter(couponList, getActivity(), 0);
		coupon_listview.setAdapter(couponAdapter);
		goneLoading();
	}

	public void goneLoading() {
		// The null check lets this be called before the view has been injected.
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}

	/** 解析jsonString,并返回 arraylist KEY == result */
	private List<CouponListInfo> getCouponList(Message msg) {
		// Expects the JSON text under the bundle key "json" and returns the result list of the
		// parsed CouponListBeen.
		String json = msg.getData().getString("json");
		CouponListBeen couponBeen = JsonUtil.StringToObject(
				json, CouponListBeen.class);
		return couponBeen.getResult();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), MPCouponDetailActivity_.class);
		// The adapter is read at position - 1, so list row 1 maps to adapter item 0. The item goes
		// to the detail screen as the "coupon" extra.
		CouponListInfo coupon = (CouponListInfo) couponAdapter
				.getItem(position - 1);
		intent.putExtra("coupon", coupon);
		startActivity(intent);
	}

	/** 跳转我的优惠卷 */
	@Click(R.id.coupon_menu_btn_mycoupon)
	public void jumpMyCoupon() {
		// Reads the login flag fresh on every tap. A logged-in user goes to the coupon list with
		// is_tuan "0", and anyone else goes to mobile login.
		SharedPreferencesUtil spUtil = new SharedPreferencesUtil(getActivity());
		boolean isLogin = spUtil.getIsLogin();
		if (isLogin) {
			Intent intent = new Intent(getActivity(),
					MPMyCouponActivity_.class);
			intent.putExtra("is_tuan", "0");
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),
					MPMoblieLoginActivity_.class);
			startActivity(intent);
		}
	}

	/** 扫一扫 */
	@Click(R.id.coupon_menu_btn_scan)
	public void jumpScan() {
		Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
		// The scan result comes back to onActivityResult tagged with SCAN_REQUESTCODE.
		startActivityForResult(openCameraIntent, SCAN_REQUESTCODE);
	}

	/** 扫描结果返回 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled scans and other request codes fall through. The scanned text is read from the
		// "result" extra.
		if (requestCode == SCAN_REQUESTCODE
				&& resultCode == getActivity().RESULT_OK) {
			final String scanResult = data.getExtras().getString("result");
			Log.i("扫描结果", scanResult);

			// 当scanResult.startsWith("http")成立时
			if (scanResult.startsWith("http")) {
				// 如果扫出自己的链接就跳转到详细优惠券
				if (scanResult.contains("shopsite.example")) {
					// 如果扫出连接属于商家活动链接，就去展示具体优惠卷信息
					if (scanResult.startsWith("http://deals.shopsite.example/")) {
						// 判断合法性
						if (scanResult.contains("ActivityID=")
								&& scanResult.contains("rebater=")
								&& scanResult.contains("&rebatestamp=")) { // 当链接合法时
							Intent intent = new Intent(getActivity(),
									MPCouponDetailActivity_.class);
							intent.putExtra("scanResult", scanResult);
							startActivity(intent);
						} else { // 当连接不合法的时候跳转到web
							jumpWeb(scanResult);
						}
					} else { // 跳转字符串

						jumpWeb(scanResult);
					}
				} else { // 扫描出外部链接的跳转链接

					Intent webIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(scanResult));
					startActivity(webIntent);
				}
			} else { // scanResult.startsWith("http")不成立时，跳转字符串

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("扫描结果");
				builder.setMessage(scanResult);
				builder.setPositiveButton("复制到剪贴板",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// scanResult is final so this listener can capture it for the
								// clipboard.
								ClipboardManager copy = (ClipboardManager) getActivity()
										.getSystemService(
												getActivity().CLIPBOARD_SERVICE);
								copy.setText(scanResult);
								Toast.makeText(getActivity(), "复制成功",
										Toast.LENGTH_SHORT).show();
							}
						});
				builder.setNegativeButton("取消", null);
				builder.show();

			}
		}
	}

	/** 跳转WEB */
	private void jumpWeb(String scanResult) {
		Intent webviewIntent = new Intent(getActivity(),
				MPWebViewActivity_.class);
		webviewIntent.putExtra("url", scanResult);
		startActivity(webviewIntent);
	}

	/** 侧边栏拉出来 */
	@SuppressLint("RtlHardcoded")
	@Click(R.id.coupon_btn_menu)
	public void openDrawer() {
		// Toggles by isOpen instead of asking the DrawerLayout, so the flag must be kept in step
		// wherever the drawer opens or closes.
		if (isOpen) {
			coupon_menu_layout.closeDrawer(Gravity.RIGHT);
			isOpen = false;
		} else {
			coupon_menu_layout.openDrawer(Gravity.RIGHT);
			isOpen = true;
		}
	}

	/** 如果离开页面时侧边栏是打开的关闭侧边栏 */
	@SuppressLint("RtlHardcoded")
	protected void onPauseOpenDrawer() {
		// 如果离开页面时侧边栏是打开的关闭侧边栏
		if (coupon_menu_layout != null) {
			// Closing on pause means a return to the page starts with the drawer shut.
			if (isOpen) {
				coupon_menu_layout.closeDrawer(Gravity.RIGHT);
				isOpen = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("MPCouponActivity");
		onPauseOpenDrawer();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPCouponActivity");
	}
}
