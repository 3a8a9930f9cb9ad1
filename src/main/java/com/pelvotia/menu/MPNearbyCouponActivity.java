/*
 * Lists coupons near the user, using the Nearby query passed in by the previous screen. The first
 * page is requested through Volley, and the first reply creates the adapter and registers the
 * pull-to-refresh and item-click listeners. Pulling down reloads page one on a background task;
 * pulling up fetches the page in pageNum and appends it. Both tasks run a blocking post through
 * Tool and share the pageNum counter with the first request.
 */
package com.pelvotia.menu;

import RenriTix.CouponListBeen;
import RenriTix.CouponListInfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.CouponListViewAdapter;
import com.pelvotia.menu.business.NearbyBusiness;
import com.pelvotia.menu.entity.Nearby;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.ResponseErrorListener;
import com.pelvotia.menu.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.nearby_coupon)
public class MPNearbyCouponActivity extends MPBaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		Response.Listener<JSONObject> {
	@ViewById(R.id.nearby_coupon_lv)
	PullToRefreshListView lv;
	@ViewById
	View loading;
	private List<CouponListInfo> coupons;
	private CouponListViewAdapter couponAdapter;
	/**
	 * One-based page index sent with every request; a pull-down resets it to 1 and load-more moves
	 * it forward.
	 */
	private int pageNum = 1;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPNearbyCouponActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPNearbyCouponActivity");
	}

	@AfterViews
	public void init() {
		setActivityTitle("附近优惠券");
		nearbyRequest();
	}

	private void nearbyRequest() {
		// 请求参数
		String url = "http://api.shop.example/api/goods/scan-list";
		// Sends the Nearby query, page number and city as parameters; this activity handles the
		// reply, and the error listener gets the loading view.
		executeRequest(url, this, new ResponseErrorListener(this, loading),
				NearbyBusiness.getNearbyParams(getNearby(), pageNum,
						getSp().getUserCity()));
	}

	/**
	 * 每一个item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen and passes the tapped coupon object as an extra.
		Intent intent = new Intent(this, MPCouponDetailActivity_.class);
		// ID 或者 对象传递
		CouponListInfo coupon = (CouponListInfo) couponAdapter
				.getItem(position - 1);
		intent.putExtra("coupon", coupon);
		startActivity(intent);
	}

	/**
	 * 获取传递过来的Nearby对象
	 * 
	 * @return
	 */
	private Nearby getNearby() {
		return (Nearby) getIntent().getSerializableExtra("nearby");
	}

	/**
	 * 解析数据
	 */
	@Override
	public void onResponse(JSONObject json) {
		CouponListBeen couponBeen = JsonUtil.StringToObject(json.toString(),
				CouponListBeen.class);
		// Replaces the field's list with this page before the adapter is built or refreshed.
		coupons = couponBeen.getResult();
		setAdapter();
	}

	/**
	 * 设置adapter
	 */
	public void setAdapter() {
		// 是否为首次进入
		if (couponAdapter == null) {
			couponAdapter = new CouponListViewAdapter(coupons, this);
			lv.setAdapter(couponAdapter);
			// Listeners are registered only after the adapter exists, so the refresh tasks and
			// item clicks never see a null adapter.
			lv.setOnRefreshListener(this);
			lv.setOnItemClickListener(this);
		} else {
			// 刷新数据
			couponAdapter.notifyDataSetChanged();
		}
		// listview的长度为0
		if (couponAdapter.getCount() <= 0) {
			Toast.makeText(this, "没有对应的券", Toast.LENGTH_SHORT).show();
		}
		// Stops the refresh indicator and hides the loading view in every case, including an empty
		// result.
		onRefreshComplete();
		goneLoading();
	}

	/**
	 * 隐藏加载动画
	 */
	public void goneLoading() {
		loading.setVisibility(View.GONE);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull starts a new task, whose network call runs off the main thread.
		new RefreshTask().execute();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new LoadMoreTask().execute();
	}

	/**
	 * 刷新任务
	 * 
	 */
	class RefreshTask extends AsyncTask<Void, Void, CouponListBeen> {
		@Override
		protected CouponListBeen doInBackground(Void... params) {
			// Resetting to 1 makes a pull-down reload the first page and restarts paging for later
			// load-more pulls.
			pageNum = 1;
			return getResult();
		}

		@Override
		protected void onPostExecute(CouponListBeen result) {
			// 重新设置适配
			couponAdapter.setData(result.getResult());
			couponAdapter.notifyDataSetChanged();
			onRefreshComplete();
		}
	}

	/**
	 * 刷新数据方法
	 * 
	 * @return
	 */
	private CouponListBeen getResult() {
		String url = "http://api.shop.example/api/goods/scan-list";
		String json = Tool.postConnect(url,
				NearbyBusiness.getNearbyParams(getNearby(), pageNum,
						sp.getUserCity()));
		CouponListBeen couponBeen = JsonUtil.StringToObject(json,
				CouponListBeen.class);
		try {
			// Holds the background thread for one second after parsing, so each refresh or
			// load-more finishes at least a second after the pull.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return couponBeen;
	}

	/**
	 * 上拉刷新任务
	 * 
	 */
	class LoadMoreTask extends AsyncTask<Void, Void, CouponListBeen> {
		@Override
		protected CouponListBeen doInBackground(Void... params) {
			// 上拉加载的时候：每次+1处理
			// 加载第几夜就要传几的参数
			if (pageNum == 1) {
				// 每次刷新完成后需要重置为1
				pageNum = 2;
			}
			return getResult();
		}

		@Override
		protected void onPostExecute(CouponListBeen result) {
			if (result.getTotal() > 0) {
				// Advances pageNum only when total is between 1 and 10; for example, a total of 8
				// on page 2 makes the next pull-up request page 3.
				if (result.getTotal() <= 10) {
					pageNum++;
				}
				// Appends to the adapter's own list rather than replacing it, so earlier pages
				// stay visible.
				couponAdapter.getData().addAll(result.getResult());
				couponAdapter.notifyDataSetChanged();
				onRefreshComplete();
			} else {
				// A total of 0 or less ends the spinner and shows the end-of-list toast without
				// changing the data.
				onRefreshComplete();
				Toast.makeText(MPNearbyCouponActivity.this,
						"(*^__^*) 亲,已经到底拉~", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 上拉刷新完成！
	 */
	public void onRefreshComplete() {
		lv.onRefreshComplete();
	}
}
