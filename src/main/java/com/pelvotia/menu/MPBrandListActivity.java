/*
 * Shows a paged, pull-to-refresh list of brands in one of four modes picked from the launching
 * intent: a store's brands, a text search, nearby brands or the user's followed brands. init picks
 * the mode and sends the first request through executeRequest. The reply comes back to onResponse,
 * which parses the shape that mode returns and hands the list to setAdapter. Pull-down and pull-up
 * run AsyncTasks that fetch on a background thread through taskGetData or the nearby endpoint. The
 * shared fields type and pageNum steer every request, so type must be set before any request is
 * built.
 */
package com.pelvotia.menu;

import RenriTix.BrandBeen;
import RenriTix.BrandInfo;
import RenriTix.BrandMyFavBeen;
import RenriTix.BrandNearbyBeen;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.BrandListAdapter;
import com.pelvotia.menu.business.NearbyBusiness;
import com.pelvotia.menu.entity.Nearby;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.ResponseErrorListener;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.pelvotia_brand_list)
public class MPBrandListActivity extends MPBaseActivity implements Response.Listener<JSONObject>, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	@ViewById
	View search;
	@ViewById
	View title;
	@ViewById(R.id.brand_listview)
	PullToRefreshListView lv;
	@ViewById
	View brand_loading;
	@ViewById
	EditText search_edit;

	private BrandListAdapter brandAdapter;
	private String searchText;
	/**
	 * Page sent with every store, search or followed-brand request. It starts at 1, goes back to 1
	 * on a new search or a pull-down, and is advanced by LoadMoreTask.
	 */
	private int pageNum = 1;
	private boolean isDestroy; // 用来解决activity销毁，而还执行异步程序，抛出异常
	private List<BrandInfo> brands;
	private SharedPreferencesUtil sp;
	/**
	 * The four list modes. type holds one of them and decides the endpoint, the reply shape and
	 * the empty-list message.
	 */
	private final int TYPE_SEARCH = -1, TYPE_NORMAL = 0, TYPE_NEARBY = 1, TYPE_FAV = 2;
	private int type = TYPE_NORMAL;
	public final int INIT_DATA_WHAT = 1;

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("MPBrandListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("MPBrandListActivity");
		MobclickAgent.onPause(this);
	}

	@AfterViews
	public void init() {
		// The preferences helper must exist before any request, because every parameter map reads
		// the user's city from it. setBrandListType must then run before initRequest, which
		// switches on type.
		sp = new SharedPreferencesUtil(this);
		setActivityTitle("品牌");

		// //////////获得传过来的类型/////////////////////
		setBrandListType();

		// //////////初始化参数信息///////////////////////
		initRequest();
	}

	/**
	 * Sets the header for the mode and sends the first request. Nearby mode allows only pull-down,
	 * so LoadMoreTask never runs in that mode.
	 */
	private void initRequest() {
		switch (type) {
		case TYPE_NORMAL: // 正常状态下
			goneSearch();
			brandRequest();
			break;
		case TYPE_SEARCH: // 搜索状态下
			showSearch();
			// 获得传过来的搜索的文字
			searchText = getIntent().getStringExtra("searchText");
			searchRequest();
			break;
		case TYPE_NEARBY: // 附近品牌
			lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			setActivityTitle("附近品牌");
			goneSearch();
			nearbyRequest();
			break;
		case TYPE_FAV:
			setActivityTitle("关注的品牌");
			goneSearch();
			favBrandRequest();
		}
	}

	/**
	 * Precedence is the nearby extra first, then the favourite flag, then the store id. For
	 * example, an intent with only searchText and no store extra lands in search mode, and so does
	 * a store extra set to an empty string.
	 */
	private void setBrandListType() {
		if (getNearby() != null) {
			type = TYPE_NEARBY;
		} else if (getFavBrand()) {
			type = TYPE_FAV;
		} else {
			if (getStoreId() != null && !getStoreId().equals(""))
				type = TYPE_NORMAL;
			else
				type = TYPE_SEARCH;
		}
	}

	/**
	 * True only when the myfav_brand extra equals the exact string myfav; an absent extra gives
	 * false.
	 */
	private boolean getFavBrand() {
		String fav = getIntent().getStringExtra("myfav_brand");
		return fav != null && fav.equals("myfav");
	}

	private void goneSearch() {
		search.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
	}

	private void showSearch() {
		search.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
	}

	private void nearbyRequest() {
		String url = "http://api.store.example/api/goods/scan-list";
		// Nearby parameters come from the serialized Nearby extra plus the user's city.
		Map<String, String> params = NearbyBusiness.getNearbyParams(getNearby(), sp.getUserCity());
		executeRequest(url, this, new ResponseErrorListener(this, brand_loading), params);
	}

	private Nearby getNearby() {
		return (Nearby) getIntent().getSerializableExtra("nearby");
	}

	private String getStoreId() {
		return getIntent().getStringExtra("store");
	}

	private void setSearchText() {
		searchText = search_edit.getText().toString();
	}

	private void searchRequest() {
		String url = "http://api.store.example/api/goods/search-brand-list";
		executeRequest(url, this, new ResponseErrorListener(this, brand_loading), getSearchParams());
	}

	/**
	 * Uses searchText as last set, either from the intent at start or from the search button. The
	 * same builder serves the first search and each background page.
	 */
	private Map<String, String> getSearchParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", searchText);
		map.put("page", String.valueOf(pageNum));
		map.put("city", sp.getUserCity());
		return map;
	}

	private void favBrandRequest() {
		String url = "http://api.store.example/api/goods/brand-fav-list";
		executeRequest(url, this, new ResponseErrorListener(this, brand_loading), getFavBrandParams());
	}

	private Map<String, String> getFavBrandParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", sp.getUserName());
		map.put("uuid", sp.getUUid());
		map.put("page", String.valueOf(pageNum));
		map.put("city", sp.getUserCity());
		return map;
	}

	private void brandRequest() {
		String url = "http://api.store.example/api/goods/brand-list-by-store";
		executeRequest(url, this, new ResponseErrorListener(this, brand_loading), getBrandParams());
	}

	private Map<String, String> getBrandParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("store_id", getStoreId());
		map.put("page", String.valueOf(pageNum));
		map.put("city", sp.getUserCity());
		return map;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	/**
	 * The first reply builds the adapter and registers the refresh and click listeners, so pulling
	 * and tapping do nothing until a reply arrives. Later calls (a new search) hand it the new list.
	 */
	public void setAdapter() {
		if (brandAdapter == null) {
			brandAdapter = new BrandListAdapter(this, brands);
			lv.setAdapter(brandAdapter);
			lv.setOnRefreshListener(this); // 设置listview的刷新
			lv.setOnItemClickListener(this);
		} else {
			brandAdapter.setData(brands);
			brandAdapter.notifyDataSetChanged();
		}

		// 设置提示数据为空
		if (brandAdapter.getCount() <= 0) {
			// The followed-brand mode gets its own hint; every other mode gets the not-found
			// message.
			if (type == TYPE_FAV)
				Toast.makeText(this, "还没有关注品牌,赶紧收藏喜欢的品牌吧!", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this, "未搜索到对应列表", Toast.LENGTH_SHORT).show();
		}
		// Closes the pull indicator in case this reply answered a refresh, and hides the
		// first-load spinner.
		lv.onRefreshComplete(); // 完成加载的状态
		goneLoading();
	}

	private void goneLoading() {
		brand_loading.setVisibility(View.GONE);
	}

	private void showBrandLoading() {
		brand_loading.setVisibility(View.VISIBLE);
	}

	@Click(R.id.search)
	public void searchBrand() {
		setSearchText(); // 然后传参

		// 加载中
		showBrandLoading();
		// A new search starts again from page 1. Its reply goes through onResponse, and because
		// the adapter already exists, the shown list is replaced.
		pageNum = 1;
		searchRequest();
	}

	@Override
	public void onResponse(JSONObject json) {
		// Each mode returns a different JSON shape. Nearby lists sit under result.normal, followed
		// brands under result.all, and store and search replies under result directly.
		if (!isDestroy) {
			if (type == TYPE_NEARBY) {
				BrandNearbyBeen nearbyBeen = JsonUtil.StringToObject(json.toString(), BrandNearbyBeen.class);
				brands = nearbyBeen.getResult().getNormal();
			} else if (type == TYPE_FAV) {
				BrandMyFavBeen myfavBeen = JsonUtil.StringToObject(json.toString(), BrandMyFavBeen.class);
				brands = myfavBeen.getResult().getAll();
			} else {
				BrandBeen brandBeen = JsonUtil.StringToObject(json.toString(), BrandBeen.class);
				brands = brandBeen.getResult();
			}

			setAdapter();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list counts its header row, so the clicked position is one ahead of
		// the adapter index: the first brand arrives as position 1.
		BrandInfo info = (BrandInfo) brandAdapter.getItem(position - 1);
		Intent intent = new Intent(this, MPBrandDetailActivity_.class);
		intent.putExtra("brand", info);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Nearby mode refreshes from its own endpoint. The other modes go through taskGetData with
		// pageNum reset to 1.
		if (type == TYPE_NEARBY)
			new NearbyRefreshTask().execute();
		else
			new RefreshTask().execute(); // 下拉刷新

	}

	class RefreshTask extends AsyncTask<Void, Void, List<BrandInfo>> {
		@Override
		protected List<BrandInfo> doInBackground(Void... params) {
			// Resetting the page here makes the refreshed list start again from the first page.
			pageNum = 1;
			return taskGetData();
		}

		@Override
		protected void onPostExecute(List<BrandInfo> result) {
			// A lost reply (null) keeps the list shown.
			if (result != null) {
				brandAdapter.setData(result);
				brandAdapter.notifyDataSetChanged();
			}
			onRefreshComplete();
		}
	}

	class NearbyRefreshTask extends AsyncTask<Void, Void, BrandNearbyBeen> {

		@Override
		protected BrandNearbyBeen doInBackground(Void... params) {
			// Rebuilds the same request that nearbyRequest sends, but posts it with
			// Tool.postConnect, which returns the body as a string while this runs off the main
			// thread.
			String url = "http://api.store.example/api/goods/scan-list";
			Map<String, String> map = NearbyBusiness.getNearbyParams(getNearby(), sp.getUserCity());
			String json = Tool.postConnect(url, map);
			BrandNearbyBeen nearbyBeen = JsonUtil.StringToObject(json, BrandNearbyBeen.class);
			try {
				// Holds the thread one second before returning, so a nearby refresh never finishes
				// sooner than that.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return nearbyBeen;
		}

		@Override
		protected void onPostExecute(BrandNearbyBeen result) {
			// A lost reply (null) keeps the list shown.
			if (result != null) {
				brandAdapter.setData(result.getResult().getNormal());
				brandAdapter.notifyDataSetChanged();
			}
			onRefreshComplete();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new LoadMoreTask().execute();
	}

	class LoadMoreTask extends AsyncTask<Void, Void, List<BrandInfo>> {
		@Override
		protected List<BrandInfo> doInBackground(Void... params) {
			// After the first page, the first load-more asks for page 2; otherwise pageNum already
			// names the page to fetch.
			if (pageNum == 1)
				pageNum = 2;
			return taskGetData();
		}

		@Override
		protected void onPostExecute(List<BrandInfo> result) {
			// A lost reply (null) or an empty page leaves pageNum as it is; an empty page tells the
			// user the end is reached. Either way the refresh indicator is closed.
			if (result == null) {
				onRefreshComplete();
			} else if (result.size() > 0) {
				// pageNum moves on only when the page has 1 to 10 items. From pageNum 2, a reply
				// of 8 brands is appended and pageNum becomes 3, while a reply of 12 is appended
				// and pageNum stays 2.
				if (result.size() <= 10)
					pageNum++;
				// Appends to the adapter's own list, so this needs the adapter built by
				// setAdapter; the shown list grows rather than being replaced.
				brandAdapter.getData().addAll(result);
				brandAdapter.notifyDataSetChanged();
				onRefreshComplete();
			} else {
				onRefreshComplete();
				Toast.makeText(MPBrandListActivity.this, "(*^__^*) 亲,已经到底拉~", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onRefreshComplete() {
		lv.onRefreshComplete();
	}

	/**
	 * Runs on an AsyncTask background thread and blocks on the network. It picks the endpoint and
	 * parser from type and returns null when the parser yields null; otherwise it returns the
	 * brand list for pageNum. The final branch serves store mode, since nearby mode refreshes
	 * through NearbyRefreshTask and has pull-up turned off.
	 */
	private List<BrandInfo> taskGetData() {
		String json;
		List<BrandInfo> result;
		if (type == TYPE_SEARCH) {
			String url = "http://api.store.example/api/goods/search-brand-list";
			Map<String, String> map = getSearchParams();
			json = Tool.postConnect(url, map);
			BrandBeen brandBeen = JsonUtil.StringToObject(json, BrandBeen.class);
			result = brandBeen == null ? null : brandBeen.getResult();

		} else if (type == TYPE_FAV) {
			String url = "http://api.store.example/api/goods/brand-fav-list";
			Map<String, String> map = getFavBrandParams();
			json = Tool.postConnect(url, map);
			BrandMyFavBeen myfavBeen = JsonUtil.StringToObject(json, BrandMyFavBeen.class);
			result = myfavBeen == null ? null : myfavBeen.getResult().getAll();
		} else {
			String url = "http://api.store.example/api/goods/brand-list-by-store";
			Map<String, String> map = getBrandParams();
			json = Tool.postConnect(url, map);
			BrandBeen brandBeen = JsonUtil.StringToObject(json, BrandBeen.class);
			result = brandBeen == null ? null : brandBeen.getResult();
		}
		// The one-second pause applies to every mode, so each background page or refresh takes at
		// least a second.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Click(R.id.button_back)
	public void btnBack() {
		finish();
	}

}
