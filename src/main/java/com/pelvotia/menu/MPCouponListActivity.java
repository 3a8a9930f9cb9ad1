/*
 * Shows coupon lists in a ViewPager, with one pull-to-refresh list page per entry in
 * CouponListInfo.COUPON_TAB. After the views are injected, init builds the pages, links the tab
 * radio group to the pager, and posts one request per tab. A successful response is parsed into
 * CouponListBeen and shown through a new CouponListViewAdapter, which is stored in adapters under
 * the tab index. Tab 0 also gets a store filter row and dropdown built from the response; these
 * swap tab 0's adapter and set isCheckType and isMarketType, which later decide item click extras
 * and whether pulls request anything. pageNum holds each tab's page counter: pull-down resets it
 * to 1, and pull-up advances it and appends rows.
 */
package com.pelvotia.menu;

import LanraTix.CouponListDB;

import RenriTix.CouponListBeen;
import RenriTix.CouponListInfo;
import RenriTix.Store;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.CouponListViewAdapter;
import com.pelvotia.menu.adapter.GroupBuyStoreAdapter;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.adapter.ViewPagerAdapter;
import com.pelvotia.menu.util.AndroidHttp;
import com.pelvotia.menu.util.DbUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.ViewpagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.pelvotia_coupon)
public class MPCouponListActivity extends MPCouponActivity implements OnItemClickListener, OnCheckedChangeListener, OnPageChangeListener, OnRefreshListener2<ListView>{

	@ViewById(R.id.tab_indicator)
	ImageView indicator;
	@ViewById(R.id.tab_group)
	RadioGroup group;
	@ViewById(R.id.coupon_viewpager)
	ViewPager vp;
	private ViewpagerIndicator tab;
	private List<View> views;
	private ViewPagerAdapter vpAdapter;
	private RequestQueue requestQueue;

	/**
	 * Stays null until the first pause, so onResume can tell a first resume from a return.
	 */
	private String onPauseCity; 			//保存onPause时的城市
	
	/**
	 * Keyed by tab index; onItemClick and pull-up read from it, so it must hold the adapter
	 * currently set on that tab's list.
	 */
	private Map<Integer, CouponListViewAdapter> adapters = new HashMap<Integer, CouponListViewAdapter>();

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPCouponListActivity");
		onPauseOpenDrawer();
		if(sp != null) {
			onPauseCity = sp.getUserCity();
		}
        // Closes tab 0's store dropdown so it is not left open when the page returns.
        getStoreLv(0).setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPCouponListActivity");
		// onPauseCity is null until the first pause, so the first resume never repeats the request
		// made in init. Later resumes reload every tab from page 1 only when the city changed while
		// paused.
		if(sp != null && onPauseCity != null && !onPauseCity.equals(sp.getUserCity())) {
			showRefreshLoading();
			// Every tab starts again from page 1 for the new city before the requests are rebuilt
			// from pageNum.
			Arrays.fill(pageNum, 1);
			initCouponRequest();
		}
	}

	@AfterViews
	protected void init() {
		// sp must exist before initCouponRequest, because getCouponParams reads location and city
		// from it; the requests go last because their responses look up the pages built by
		// initViewPage.
		sp = new SharedPreferencesUtil(getActivity());
		tab = new ViewpagerIndicator(group, indicator, getActivity(), CouponListInfo.COUPON_TAB);
		initViewPage();
		initView();
		initCouponRequest();
	}
	
	@SuppressWarnings("unused")
	@Deprecated
	private void couponData() {
		// For each tab, looks up a cached row off the main thread and hands it to handler: what 1
		// when there is no row, what 2 with the row in obj.
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < CouponListInfo.COUPON_TAB.length; i++) {
					CouponListDB db = getCouponDb(i);
					Message msg = handler.obtainMessage();
					msg.arg1 = i;
					if (db == null) {
						msg.what = 1;
					} else {
						msg.what = 2;
						msg.obj = db;
					}
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Runs on the thread that created the fragment, so the cached rows posted by couponData are
	 * applied to views there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				couponRequest(msg.arg1, false);
				break;
			case 2:
				noCacheRequest(msg.arg1, (CouponListDB) msg.obj);
				break;

			default:
				break;
			}
		}
		
		// Shows the cached JSON at once, then asks for fresh data as a refresh, so the later
		// response only toasts on empty and does not touch the background.
		@Deprecated
		private void noCacheRequest(final int index, CouponListDB db) {
			// 隐藏loading
			goneIndexLoading(index);

			try {
				CouponListBeen been = JsonUtil.StringToObject(
						db.getJson(),  CouponListBeen.class);
				if(been.getTotal() == 0) {
					getListView(index).setBackgroundResource(R.drawable.no_data);
				} else {
					getListView(index).setBackgroundResource(android.R.color.transparent);
				}
				CouponListViewAdapter adapter = new CouponListViewAdapter(been.getResult(), getActivity(), index);
				adapters.put(index, adapter);
				getListView(index).setAdapter(adapters.get(index));
				// The refresh request that follows reads page 1 through getCouponParams.
				pageNum[index] = 1;
				couponRequest(index, true); // 第一次请求为1
			} catch (Exception e) {
				Toast.makeText(getActivity(), "出错了", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} finally {
				onRefreshComplete(pageSelected);
			}
		}
	};

	private void initView() {
		group.setOnCheckedChangeListener(this);
		vp.setOnPageChangeListener(this);
		tv_navigate_title.setText("优惠券");
		btn_back.setVisibility(View.INVISIBLE);
        menu_scan_layout.getBackground().setAlpha(200);
        menu_bg_layout.getBackground().setAlpha(200);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		tab.checkIndicator(vp, checkedId);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		pageSelected = position;
		tab.selectViewPager(position);
		// 商场的筛选
		final View coupon_store = views.get(0).findViewById(R.id.coupon_store);
		if (position == 0) {
			coupon_store.setVisibility(View.VISIBLE);
		} else {
			coupon_store.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏loading
	 */
	public void goneIndexLoading(int index) {
		views.get(index).findViewById(R.id.loading).setVisibility(View.GONE);
	}

	public void showIndexLoading(int index) {
		views.get(index).findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	public void goneAllLoading() {
		for (View view : views) {
			view.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}

	public void showAllLoading() {
		for (View view : views) {
			view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示所有viewpager的loading
	 */
	public void showRefreshLoading() {
		for(View view : views) {
			view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}
	}

	private int[] pageNum = { 1, 1, 1 }; // 各tab请求的页码(CouponListInfo.COUPON_TAB)

	/**
	 * 请求优惠券数据
	 * 
	 * @param index
	 *            viewpager的位置
	 * @param isRefresh
	 *            是否为刷新
	 */
	private void couponRequest(final int index, boolean isRefresh) {
		couponRequest(index, new couponJsonListener(index, isRefresh));
	}
	
	/**
	 * Bound to one tab index; isRefresh picks how an empty result is reported, by toast on refresh
	 * or by the no_data background on first load.
	 */
	class couponJsonListener implements AndroidHttp.OnResponseListener {
		
		private int index;
		private boolean isRefresh;
		
		public couponJsonListener(int index, boolean isRefresh) {
			this.index = index;
			this.isRefresh = isRefresh;
		}

		@Override
		public void onError(int requestCode, String error) {
			goneAllLoading();
			Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			// Ends the refresh on the visible tab, which is not always the tab that sent the
			// request.
			onRefreshComplete(pageSelected);
		}

		@Override
		public void onResponse(String json) {
			// 隐藏loading
			goneIndexLoading(index);
			
			try {
				CouponListBeen been = JsonUtil
						.StringToObject(json.toString(), CouponListBeen.class);
				
				setStore(been);
				
				if(isRefresh) {
					// A fresh list for the tab leaves the filtered state, so later clicks pass the
					// full coupon again.
					isCheckType = false;
					if(been.getTotal() == 0) {
						Toast.makeText(getActivity(), "暂时还没有券喔~", Toast.LENGTH_SHORT).show();
					}
				} else {
					if(been.getTotal() == 0) {
						getListView(index).setBackgroundResource(R.drawable.no_data);
					} else {
						getListView(index).setBackgroundResource(android.R.color.transparent);
					}
				}
				
				setCouponAdapter(been.getResult(), getActivity(), index);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "出错了", Toast.LENGTH_SHORT).show();
				// A parse or view failure also turns off the cache flag that startCache checks.
				sp.putIsCache(false);
				e.printStackTrace();
			} finally {
				// Runs on success and failure alike, so the pull indicator of the visible tab
				// never stays spinning.
				onRefreshComplete(pageSelected);
			}
		}
		
		/**
		 * Replaces the tab's list contents rather than appending, so each first-page response
		 * discards earlier pages.
		 */
		private synchronized void setCouponAdapter(List<CouponListInfo> data, FragmentActivity activity, int pageIndex) {
			CouponListViewAdapter adapter = new CouponListViewAdapter(data, getActivity(), index);
			adapters.put(index, adapter);
			getListView(index).setAdapter(adapters.get(index));
		}
		
		/**
		 * 缓存检查
		 * @param json
		 */
		@Deprecated
		private void startCache(JSONObject json) {
			// When caching is on, inserts a row for this tab or overwrites the existing one with
			// the current city, the JSON, page 1 and the current time.
			if(sp.getIsCache()) {
				CouponListDB db = getCouponDb(index);
				if(db == null) {
					addCouponDb(json.toString(), index);
				} else {
					db.setCity(sp.getUserCity());
					db.setJson(json.toString());
					db.setPageNum(1);
					db.setSavetime(System.currentTimeMillis());
					db.setVpPage(index);
					updateCouponDb(json.toString(), db);
				}
			}
		}
		
		private void setStore(final CouponListBeen been) {
			// Only tab 0 has the store filter; responses for other tabs skip it.
			if (index == 0) {

				// Slot 0 holds an "all" entry and the response's stores follow, so 2 stores give
				// an array of length 3.
				final Store[] stores = new Store[been.getStore().length + 1];

				Store all = new Store("", "全部");
				stores[0] = all;

				for (int i = 0; i < been.getStore().length; i++) {
					stores[i + 1] = been.getStore()[i];
				}
				
				View coupon_store_layout = views.get(0).findViewById(
						R.id.coupon_store_layout);
				coupon_store_layout.setVisibility(View.VISIBLE);
				
				LinearLayout store = (LinearLayout) views.get(0).findViewById(
						R.id.coupon_store);
				// Fills at most four child views of the filter row, e.g. 3 with two stores, so the
				// layout must have at least that many children.
				for (int i = 0; i < Math.min(4, stores.length); i++) {
					final Store storeItem = stores[i];
					TextView tv = (TextView) store.getChildAt(i).findViewById(
							R.id.group_buy_store_radio);
					if (i == 0) {
						tv.setText("商场");
						// The tag lets each click handler find this first view again with
						// findViewWithTag.
						tv.setTag(123456);
					} else {
						tv.setText(storeItem.getName());
					}
					tv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							LinearLayout store = (LinearLayout) views.get(0)
									.findViewById(R.id.coupon_store);
							TextView tv = (TextView) store
									.findViewWithTag(123456);
							getStoreLv(0).setVisibility(View.GONE);
							// The first view shows the market tickets and sets isMarketType, after
							// which pulls on any tab only end the refresh.
							if (v == tv) {
								CouponListViewAdapter adapter = new CouponListViewAdapter(been.getMarketTicket(), getActivity(), index);
								adapters.put(index, adapter);
								getListView(index).setAdapter(adapters.get(index));
								isCheckType = true;
								isMarketType = true;
								
							} else {
								CouponListViewAdapter adapter = new CouponListViewAdapter(storeItem.getStoreTicket(), getActivity(), index);
								adapters.put(index, adapter);
								getListView(index).setAdapter(adapters.get(index));
								isCheckType = true;
								// 单个店铺的券不分页,关闭上拉
								getListView(0).setMode(Mode.PULL_DOWN_TO_REFRESH);
							}
						}
					});
				}

				final View store_all_tv = views.get(0).findViewById(
						R.id.coupon_store_all_tv);
				store_all_tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles the dropdown open or closed.
						if (getStoreLv(0).getVisibility() == View.GONE) {
							getStoreLv(0).setVisibility(View.VISIBLE);
						} else {
							getStoreLv(0).setVisibility(View.GONE);
						}
					}
				});
				
				//设置宽度和数据
				getStoreLv(0).getLayoutParams().width = ViewUtil
						.getViewWidth(store_all_tv);
				final GroupBuyStoreAdapter storeAdapter = new GroupBuyStoreAdapter(
						stores, 
						getActivity());
				getStoreLv(0).setAdapter(storeAdapter);
				getStoreLv(0).setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						getStoreLv(0).setVisibility(View.GONE);
						// Row 0 is the "all" entry: it restores the full result, turns pull-up
						// back on and clears both filter flags.
						if (position == 0) {
							CouponListViewAdapter adapter = new CouponListViewAdapter(been.getResult(), getActivity(), index);
							adapters.put(index, adapter);
							getListView(index).setAdapter(adapters.get(index));
							getListView(0).setMode(Mode.BOTH);
							isCheckType = false;
							isMarketType = false;
						} else {
							Store store = (Store) storeAdapter.getItem(position);
							CouponListViewAdapter adapter = new CouponListViewAdapter(store.getStoreTicket(), getActivity(), index);
							adapters.put(index, adapter);
							getListView(index).setAdapter(adapters.get(index));
							isCheckType = true;
							isMarketType = false;
							
							getListView(0).setMode(Mode.PULL_DOWN_TO_REFRESH);
						}
					}
				});
			}
		}
	}

	/**
	 * 优惠券请求
	 * 
	 * @param index
	 *            分页的位置
	 * @param listener
	 *            json的回调接口
	 */
	private void couponRequest(final int index,
			AndroidHttp.OnResponseListener listener) {
		// Posts the parameters for this tab's current page; the listener decides whether the
		// result replaces or extends the list.
		AndroidHttp.postRequest("https://buy.shop.example/api/goods/ticket-class",
				getCouponParams(index), listener);
	}

	private void initCouponRequest() {
		for (int i = 0; i < CouponListInfo.COUPON_TAB.length; i++) {
			couponRequest(i, false);
		}
	}

	private RequestQueue getRequestQueue() {
		// Created on first use and then reused.
		if (requestQueue == null) {
			requestQueue = VolleyTool.getInstance(getActivity())
					.getmRequestQueue();
		}
		return requestQueue;
	}

	/**
	 * Each tab has its own pageNum, so a request for a tab uses that tab's current page.
	 */
	private Map<String, String> getCouponParams(int tab) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(pageNum[tab]));
		map.put("lat", sp.getLat());
		map.put("lng", sp.getLng());
		// Tabs are 0-based here but sent 1-based, e.g. tab 0 goes out as class "1".
		map.put("class", String.valueOf(tab + 1)); // 传入的tab从1开始
		map.put("city", sp.getUserCity());
		return map;
	}

	public ListView getStoreLv(int index) {
		return (ListView) views.get(index).findViewById(R.id.coupon_store_lv);
	}
	
	@Deprecated
	private void addCouponDb(final String json, int index) {
		CouponListDB db = new CouponListDB();
		db.setCity(sp.getUserCity());
		db.setSavetime(System.currentTimeMillis());
		db.setVpPage(index);
		db.setJson(json);
		db.setPageNum(1);
		DbUtil.add(getActivity(), db);
	}
	
	@Deprecated
	private void updateCouponDb(final String json, CouponListDB db) {
		DbUtil.update(getActivity(), db);
	}
	
	@Deprecated
	private CouponListDB getCouponDb(int index) {
		CouponListDB db = null;
		try {
			// Returns the first row with vpPage equal to index, or null when there is none or the
			// query throws.
			List<CouponListDB> dbList = DbUtil.queryAllByWhere(getActivity(), CouponListDB.class, "vpPage="+index, "savetime");
			db = dbList.size() == 0 ? null : dbList.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

	private PullToRefreshListView getListView(int index) {
		return (PullToRefreshListView) views.get(index).findViewById(
				R.id.coupon_lv);
	}

	private void initViewPage() {
		// Must run before anything that calls views.get, since every page, list and loading view
		// is looked up through it.
		views = new ArrayList<View>();
		for (int i = 0; i < CouponListInfo.COUPON_TAB.length; i++) {
			View view = Tool.loadLayout(getActivity(),
					R.layout.coupon_viewpager_content);
			PullToRefreshListView lv = (PullToRefreshListView) view.findViewById(R.id.coupon_lv);
			// Every tab's list reports its refresh and item clicks to this fragment, which uses
			// pageSelected to tell them apart.
			lv.setOnRefreshListener(this);
			lv.setOnItemClickListener(this);
			views.add(view);
		}
		vpAdapter = new ViewPagerAdapter(views, CouponListInfo.COUPON_TAB);
		vp.setAdapter(vpAdapter);
	}

	private int pageSelected;
	/**
	 * Set by the store filter; cleared by a refresh response and by a pull-up response.
	 */
	private boolean isCheckType; 	// 是否处于筛选状态,筛选状态下详情页只传券id
	/**
	 * Set by the market tickets view and cleared only by choosing the "all" row; while set, pull
	 * gestures send no request.
	 */
	private boolean isMarketType;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//跳转详情页
		Intent i = new Intent(getActivity(), MPCouponDetailActivity_.class);
		// The row position is lowered by one before indexing the adapter, so row 1 maps to item 0.
		CouponListInfo info = (CouponListInfo) adapters.get(pageSelected).getItem(position - 1);
		if(isCheckType) {
			i.putExtra("couponId", info.getTicket_uuid());
		} else {
			// Tab 2 also sends type "over" to the detail page.
			if(pageSelected == 2)
				i.putExtra("type", "over");
			i.putExtra("coupon", info);
		}
		startActivity(i);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(isMarketType) { 
			onRefreshComplete(pageSelected);
		} else {
			// Pull-down always reloads page 1 of the visible tab as a refresh.
			pageNum[pageSelected] = 1;
			// Restores pull-up on tab 0, which choosing a single store had switched to pull-down
			// only.
			getListView(0).setMode(Mode.BOTH);
			couponRequest(pageSelected, true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(isMarketType) {
			onRefreshComplete(pageSelected);
		} else {
			final int tab = pageSelected;
			// Page 1 comes from the first load, so the first pull-up asks for page 2.
			if (pageNum[tab] == 1)
				pageNum[tab] = 2;
			AndroidHttp.OnResponseListener listener = new AndroidHttp.OnResponseListener() {

				@Override
				public void onResponse(String json) {
					try {
						isCheckType = false;
						CouponListBeen been = JsonUtil
								.StringToObject(json.toString(),
										CouponListBeen.class);
						List<CouponListInfo> infos = been.getResult();
						if (infos.size() > 0) {
							// A page of 1 to 10 items moves the counter on: after the first
							// pull-up on tab 1 gets 8 items, pageNum[1] becomes 3; a page of more
							// than 10 items leaves it unchanged.
							if (infos.size() <= 10)
								pageNum[tab]++;
							MPBaseAdapter adapter = adapters.get(tab);
							// New items are appended to the adapter of the tab that issued the
							// request, whichever tab is visible now.
							adapter.getData().addAll(infos);
							adapter.notifyDataSetChanged();
						} else {
							// An empty page means the end of the list; the refresh is ended here
							// and again in finally.
							onRefreshComplete(tab);
							Toast.makeText(getActivity(), "(*^__^*) 亲,已经到底拉~",
									Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						Toast.makeText(getActivity(), "出错了", Toast.LENGTH_SHORT)
								.show();
						e.printStackTrace();
					} finally {
						onRefreshComplete(tab);
					}

				}

				@Override
				public void onError(int requestCode, String error) {
					goneAllLoading();
					Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
					onRefreshComplete(tab);
				}
			};
			couponRequest(tab, listener);
		}
	}

	/**
	 * Stops the pull indicator on the given tab's list.
	 */
	public void onRefreshComplete(int viewPageIndex) {
		getListView(viewPageIndex).onRefreshComplete();
	}

}
