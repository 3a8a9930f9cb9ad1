/*
 * Shows the signed-in user's coupon orders in a two-tab pager, splitting them into unfinished and
 * finished orders. init sets up the pages and sends one POST; requestSuccess parses the reply,
 * splits the vouchers and gives every page a fresh adapter. Tapping a row opens the detail screen,
 * which can ask for a reload that goes through onRefresh and the same request. The older path kept
 * the raw JSON in the local database in chunks, and a Handler joined them back together for
 * display.
 */
package com.pelvotia.menu;

import LanraTix.MyCouponDB;

import RenriTix.Common;
import RenriTix.MyCouponBeen;
import RenriTix.MyCouponInfo;
import RenriTix.MyVoucherListInfo;

import Static.MD5;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.adapter.MyCouponAdapter;
import com.pelvotia.menu.entity.MyOrder;
import com.pelvotia.menu.entity.ViewPagerView;
import com.pelvotia.menu.interfaces.OnGetDataListener;
import com.pelvotia.menu.interfaces.OnMyOrderListener;
import com.pelvotia.menu.util.AndroidHttp;
import com.pelvotia.menu.util.DbUtil;
import com.pelvotia.menu.util.DialogUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.my_coupon_activity)
public class MPMyCouponActivity extends MPViewPagerPullListActivity implements
		OnGetDataListener, OnMyOrderListener {

	/**
	 * Cleared after the first reply that parses, so the "no coupons" message is shown only once
	 * per activity.
	 */
	private boolean isFirst = true;
	/**
	 * Taken from the "is_tuan" intent extra, then sent unchanged in the request, the signature and
	 * every adapter.
	 */
	private String isTuan;
	public static final int REQUESTCODE = 102;
	@ViewById(R.id.my_coupon_vp)
	ViewPager vp;

	@AfterViews
	public void init() {
		// One toast is reused so that each new message replaces the previous one.
		requestToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		setActivityTitle("我的订单");
		setTabBackground(R.color.coupon_buy_title_bg);
		initViewPage(vp, MyCouponInfo.TABS, R.layout.my_coupon_content,
				R.id.my_coupon_lv, this);
		// Read before the first request because getCouponParams puts it into both the parameters
		// and the signed string.
		isTuan = getIntent().getStringExtra("is_tuan");
		myCouponRequest();
	}
	Handler handler = new Handler(){
		private List<MyCouponDB> list;

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Codes: 1 and 2 show fixed messages, 3 shows the server's message from msg.obj, and 4
			// joins the stored chunks and renders them.
			case 1:
				requestToast.setText("获取券信息错误");
				requestToast.show();
				break;
			case 2:
				requestToast.setText("您还没有购买过券");
				requestToast.show();
				break;
			case 3:
				requestToast.setText(msg.obj.toString());
				requestToast.show();
				break;
			case 4:
				MyCouponDB db;
				list = (List<MyCouponDB>) msg.obj;
				db = getMyCouponDb(list);
				if (db != null) {
					requestSuccess(db.getJson());
				}
				break;
			}
		};
	};
	@Deprecated
	private void queryMyCouponDb() {
		
		//查询数据库
		new Thread(){
			public void run() {
				// The database read runs off the main thread, and the list is passed to the
				// handler as code 4.
				List<MyCouponDB> list = getMyCouponListDb();
				Message message = handler.obtainMessage();
				message.what = 4;
				message.obj = list;
				handler.sendMessage(message);
			}
		}.start();
		
	}
	
	@Deprecated
	private MyCouponDB getMyCouponDb(List<MyCouponDB> list){
		// Rows are joined in the order they are returned, which must match the order addMyCoupon
		// stored them in. The first row gives the save time and uuid. An empty list gives null.
		try {
			if (list.size() != 0) {
				String json = "";
				for(int i = 0;i < list.size();i++){
					json = json + list.get(i).getJson();
				}
				return new MyCouponDB(json, list.get(0).getSavetime(), list.get(0).getUuid());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Deprecated
	private List<MyCouponDB> getMyCouponListDb(){
		Class<MyCouponDB> clazz = MyCouponDB.class;
		// Selects only the rows stored for the current user's uuid.
		String where = "uuid='" + getSp().getUUid() + "'";
		return DbUtil.queryAllByWhere(MPMyCouponActivity.this, clazz, where);
	}
	@Override
	public List getResult() {
		List<MyVoucherListInfo> result = null;
		// Fetches synchronously, then keeps only the vouchers for the current tab: index 0 is
		// unfinished, index 1 is finished.
		String content = Tool.postConnect("https://buy.shop.example/api/goods/my-coupon", getCouponParams());
		if (refreshDialog != null) {
			refreshDialog.dismiss();
		}
		if (content != null) {
			MyCouponBeen myCouponBeen = jsonToObj(content);

			if (myCouponBeen == null) {
				return result;
			}
			MyOrder[] order = getUnfinished(myCouponBeen.getResult());
			result = order[pageSelected].getVouchers();
		}
		return result;
	}

	private MyCouponBeen jsonToObj(String content) {
		MyCouponBeen result = null;
		// If the body does not match MyCouponBeen, it is parsed again as Common. Any return code
		// other than 100 sends its message to the handler as code 3, and null is returned.
		try {
			result = JsonUtil.StringToObject(content,
					MyCouponBeen.class);
		} catch (Exception e) {

			try {
				Common com = JsonUtil.StringToObject(content,
						Common.class);
				if (com.getReturncode() != 100) {
					Message msg = handler.obtainMessage();
					msg.obj = com.getReturnmessage();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			} catch (Exception e1) {
				Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
			return null;
		}
		// A total of zero or less on the first parse sends code 2.
		if (isFirst) {
			if (result.getTotal() <= 0) {
				handler.sendEmptyMessage(2);
			}
		}
		isFirst = false;
		return result;
	}

	@Override
	public MPBaseAdapter getAdapter(List result) {
		// An existing adapter on the current page is kept, so result is used only when that page
		// has none yet.
		ViewPagerView vv = pages.get(pageSelected);
		MPBaseAdapter adapter = (MPBaseAdapter) vv.getAdapter();

		if (adapter == null) {
			adapter = new MyCouponAdapter(result, this, this, isTuan);
		}
		vv.setAdapter(adapter);
		return adapter;
	}

	@Deprecated
	public void getMyCouponRequest() {
		String url = "https://buy.shop.example/api/goods/my-coupon";
		Map<String, String> params = getCouponParams();
		executeRequest(url, params);
	}
	public void myCouponRequest(){
		String url = "https://buy.shop.example/api/goods/my-coupon";
		Map<String, String> params = getCouponParams();
		AndroidHttp.postRequest(url, params, new MyOrderListener());
	}

	private Map<String, String> getCouponParams() {
		// The page number comes from the list on the currently selected tab.
		int page = pages.get(pageSelected).getLv().getPageNum();
		String uname = getSp().getUserName();
		String uuid = getSp().getUUid();
		// The signature covers is_tuan, page and uuid in this order, plus the key, hashed with MD5
		// and lowercased. uname is sent but is not signed, so changing the order or adding a
		// signed field changes ssid.
		String temp = "is_tuan=" + isTuan + "&page=" + page + "&uuid=" + uuid
				+ "&key=YOUR_SIGN_KEY";
		Map<String, String> params = new HashMap<String, String>();
		params.put("is_tuan", isTuan);
		params.put("page", page + "");
		params.put("uname", uname);
		params.put("uuid", uuid);
		params.put("ssid", MD5.getMD5(temp).toLowerCase());
		return params;
	}

	@Override
	@Deprecated
	public void onErrorResponse(VolleyError error) {
		goneLoading();
		Toast.makeText(this, "获取列表失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	@Deprecated
	public void onResponse(JSONObject response) {
		requestSuccess(response.toString());
	}

	private void requestSuccess(String content) {
		try {
			goneLoading();
			if (refreshDialog != null) {
				refreshDialog.dismiss();
			}
			MyCouponBeen myCouponBeen = jsonToObj(content);
			// One reply fills every tab, and each page gets a new adapter built from order[i]. A
			// null parse result throws here and falls into the catch below.
			MyOrder[] order = getUnfinished(myCouponBeen.getResult());

			for (int i = 0; i < pages.size(); i++) {
				ViewPagerView vv = pages.get(i);
				MyCouponAdapter adapter = new MyCouponAdapter(
						order[i].getVouchers(), this,
						this, isTuan);
				vv.setAdapter(adapter);
			}
		} catch (Exception e) {
			// The content is read again as Common so that a server error message can be shown. If
			// it cannot be read, a generic toast is shown instead.
			try {
				Common com = JsonUtil.StringToObject(
						content.toString(), Common.class);
				if (com.getReturncode() != 100) {
					Toast.makeText(this, com.getReturnmessage(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e1) {
				Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}
	}

	private void allRefreshComplete() {
		for (int i = 0; i < pages.size(); i++) {
			// Ends the pull-to-refresh state on every tab, not just the one that is visible.
			pages.get(i).getLv().getListView().onRefreshComplete();
		}
	}

	private MyOrder[] getUnfinished(MyCouponInfo couponInfo) {
		MyOrder[] result = new MyOrder[MyCouponInfo.TABS.length];
		List<MyVoucherListInfo> finished = new ArrayList<MyVoucherListInfo>();
		List<MyVoucherListInfo> unfinished = new ArrayList<MyVoucherListInfo>();
		// A voucher is unfinished when its order status is 1 or 3, when it still has unused codes,
		// or when its status is 2 with receipt status 1. For example, status 2 with receipt status
		// 0 and no unused codes goes to finished.
		for (MyVoucherListInfo v : couponInfo.getV()) {
			if (v.getOrderStatus() == 1 || v.getVCodeUnUsed() > 0
					|| (v.getOrderStatus() == 2 && v.getReceiptStatus() == 1)
					|| v.getOrderStatus() == 3) {
				unfinished.add(v);
			} else {
				finished.add(v);
			}
		}

		// Only the first two slots are filled. The result array has TABS.length entries, and
		// requestSuccess reads one entry for each page.
		result[0] = new MyOrder(unfinished);
		result[1] = new MyOrder(finished);

		return result;
	}

	private void goneLoading() {
		loading.setVisibility(View.GONE);
	}

	Toast requestToast;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MPMyCouponActivity.this, MPMyCouponDetailActivity_.class);
		// The clicked row's position is shifted down by one before it is looked up in the selected
		// page's adapter.
		MyVoucherListInfo coupon = (MyVoucherListInfo) getSelectView().getAdapter().getItem(position-1);
		intent.putExtra("myCoupon", coupon);
		startActivityForResult(intent, REQUESTCODE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reload happens only when the detail screen returns its RESULTCODE together with
		// isRefresh set to true.
		if (requestCode == REQUESTCODE ) {
			if (resultCode == MPMyCouponDetailActivity.RESULTCODE) {
				boolean isRefresh = data.getBooleanExtra("isRefresh", false);
				if (isRefresh) {
					onRefresh();
				}
			}
		}
	}

	
	@Click(R.id.title_bar_left_bt)
	public void finishActivity(){
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		// 友盟
	    MobclickAgent.onPageStart("MPMyCouponActivity"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd("MPMyCouponActivity"); //统计页面
		MobclickAgent.onPause(this);
	}

	/**
	 * Created for each refresh and dismissed by requestSuccess, getResult or onError, whichever
	 * runs.
	 */
	private Dialog refreshDialog;
	@Override
	public void onRefresh() {
		try {
			// The request is sent before the dialog is created. The callbacks check refreshDialog
			// for null before they dismiss it.
			myCouponRequest();
			createRefreshDialog();
			refreshDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "刷新失败", Toast.LENGTH_SHORT).show();
			refreshDialog.dismiss();
		}
	}

	private void createRefreshDialog() {
		View view = Tool.loadLayout(this, R.layout.loading_progress);
		TextView textView = (TextView) view.findViewById(R.id.loading_text);
		textView.setTextSize(18);
		textView.setText("正在刷新...");
		refreshDialog = DialogUtil.newDialog(this, view, 0.8, 0.4);
	}

	class MyOrderListener implements AndroidHttp.OnResponseListener{

		@Override
		public void onResponse(String content) {
			// The success and failure callbacks both hide the loading view and the refresh dialog.
			requestSuccess(content);
		}

		@Override
		public void onError(int STATUS, String errorMsg) {
			goneLoading();
			if (refreshDialog != null) {
				refreshDialog.dismiss();
			}
			Toast.makeText(MPMyCouponActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
		}
	}
	@Deprecated
	private void onResponseMyCoupon(String json) {
		
		try {
			// With no stored rows the JSON is added; otherwise the table is cleared and the JSON
			// is written again.
			List<MyCouponDB> list = getMyCouponListDb();
			if (list.size() == 0) {
				addMyCoupon(json);
			} else {
				updateMyCoupon(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Deprecated
	private void addMyCoupon(String json){
		long time = System.currentTimeMillis();
		MyCouponDB db;
		// 按每段 1000000 个字符分段存入数据库
		int length = 1000000;
		String substring;
		// The chunk count rounds up. For example, a length of 2,500,000 gives 2 + 1 = 3 chunks:
		// [0,1e6), [1e6,2e6) and [2e6,2.5e6). A length of exactly 2,000,000 gives 2, and an empty
		// string stores nothing.
		int times = json.length()/length;
		if (json.length()%length != 0) {
			times ++;
		}
		for(int i = 0;i < times; i++){
			int lastIndex = length * (i+1);;
			// The last chunk ends at the string length so the final partial piece is not cut
			// short.
			if (i == times - 1) {
				lastIndex = json.length();
			}
			substring = json.substring(length*i, lastIndex);
			// All chunks from one call share the same time value and the user's uuid.
			db = new MyCouponDB(substring, time, getSp().getUUid());
			DbUtil.add(MPMyCouponActivity.this, db);
			
		}
	}

	@Deprecated
	private void updateMyCoupon(String json){
		// Deletes every MyCouponDB row, not only those for this uuid, before the new chunks are
		// written.
		DbUtil.clear(this, MyCouponDB.class);
		addMyCoupon(json);
	}
}
