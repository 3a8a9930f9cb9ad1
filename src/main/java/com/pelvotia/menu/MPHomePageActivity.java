/*
 * Shows goods in a tabbed pager with one tab per entry of Store.HEADARRAY, where each page holds a
 * pull-to-refresh list and a staggered grid over the same goods, and a button switches every page
 * between the two. After the views are injected, init builds the pages and posts a request for the
 * first tab; its response fills the store map and then starts one request per further store tab.
 * Pull gestures from either view go through pullRefresh and loadMore, which act on the tab in
 * pageSelected and keep the next page of each tab in pageNums. Every request goes through
 * executeRequest onto one shared Volley queue, and each listener holds the tab index it was made
 * for.
 */
package com.pelvotia.menu;

import RenriTix.GoodsBeen;
import RenriTix.GoodsInfo;
import RenriTix.Store;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.pelvotia.menu.adapter.GoodsListViewAdapter;
import com.pelvotia.menu.adapter.ViewPagerAdapter;
import com.pelvotia.menu.dialog.GoodsUploadOptionsDialog_;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.ViewpagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.StaggeredGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.home_page_activity)
public class MPHomePageActivity extends Fragment implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
		StaggeredGridView.IXListViewListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewById(R.id.home_viewpager)
	ViewPager vp;
	@ViewById(R.id.tab_group)
	RadioGroup group;// 标签切换的RadioGroup
	@ViewById(R.id.tab_indicator)
	ImageView indicator;// 标签指示器
	@ViewById(R.id.tab_hsv)
	HorizontalScrollView tab_hsv;
	
	@ViewById
	View goods_loading;

	@ViewById
	TextView no_data;
	@ViewById
	TextView tv_navigate_title;

	@ViewById
	ImageView btn_right;
	@ViewById
	ImageView btn_back;
	
	/**
	 * Maps each tab title in Store.HEADARRAY to its Store. It is null until the first home
	 * response arrives or a page is selected, and storeGoodsRequest and the refresh paths read it
	 * by that title.
	 */
	private Map<String, Store> store;

	/**
	 * Adapters keyed by tab index, filled when a tab's first response arrives. The refresh
	 * listener creates them for a tab that has none yet.
	 */
	private HashMap<Integer, GoodsListViewAdapter> listAdapters = new HashMap<Integer, GoodsListViewAdapter>();
	private HashMap<Integer, GoodsListViewAdapter> gridAdapters = new HashMap<Integer, GoodsListViewAdapter>();

	/**
	 * 每个标签页的视图
	 */
	private List<View> pages = new ArrayList<View>();
	/**
	 * 当前选中的页
	 */
	private int pageSelected;

	/**
	 * Next page number to request for each tab index, starting at 1 for every tab from
	 * initPageNum.
	 */
	private HashMap<Integer, Integer> pageNums = new HashMap<Integer, Integer>();

	private RequestQueue requestQueue;
	

	private SharedPreferencesUtil sp;

	
	/**
	 * Built by setTab from the tab titles. initViewPage reads its name array to decide how many
	 * pages to create.
	 */
	protected ViewpagerIndicator tab; // 标签指示对象

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPHomePageActivity");
		// Saves the city in use when the fragment pauses, so onResume can tell whether the user
		// picked another city meanwhile.
		if(sp != null){
			onPauseCity = sp.getUserCity();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPHomePageActivity");
		// Reloads only when a city was saved and differs from the current one. Page counters go
		// back to 1 before the home request is sent again, so the new city starts from its first
		// page.
		if(sp != null && onPauseCity != null && 
				!onPauseCity.equals(sp.getUserCity())){
			showLoading();
			initPageNum();
			initRequest();
		}
	}
	
	/**
	 * City saved by onPause. It stays null until the first pause, so the first onResume never
	 * reloads.
	 */
	private String onPauseCity;
	
	@AfterViews
	void init() {
		// sp must be set before initRequest, because the request parameters read the user's city
		// from it.
		sp = new SharedPreferencesUtil(getActivity());
		tv_navigate_title.setText(getString(R.string.root_name));

		initPageNum();
		initViewPage();
		
		initRequest();
	}

	/**
	 * Loads tab 0 only. The other tabs are requested from GoodsRequestListener once the store map
	 * is known.
	 */
	private void initRequest() {
		// 获取首页数据
		executeRequest("http://shop.example/api/goods/pick", new GoodsRequestListener(),
				new GoodsErrorListener(0), getGoodsParams(0));
	}

	private void initPageNum() {
		for (int i = 0; i < Store.HEADARRAY.length; i++) {
			pageNums.put(i, 1);
		}
	}

	/**
	 * 首页商品的请求参数
	 */
	private Map<String, String> getGoodsParams(int index) {
		L.i("正在请求首页的第 "+pageNums.get(index)+" 页");
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(pageNums.get(index)));
		map.put("city", sp.getUserCity());
		return map;
	}

	/**
	 * 分店商品的请求参数
	 */
	private Map<String, String> getStoreGoodsParams(int index, Store s) {
		
		L.i("正在请求"+s.getName()+"的第 "+pageNums.get(index)+" 页");
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("store_id", s.getId());
		map.put("page", String.valueOf(pageNums.get(index)));
		map.put("city", sp.getUserCity());
		return map;
	}

	/**
	 * A total of 0 puts the no_data drawable behind both views of tab i, and any other total
	 * clears it, so a later non-empty refresh removes the empty state.
	 */
	private void noData(int i, GoodsBeen goodsBeen) {
		// 显示空数据
		if (goodsBeen.getTotal() == 0) {
			getListView(i).setBackgroundResource(R.drawable.no_data);
			getGridView(i).setBackgroundResource(R.drawable.no_data);
		} else {
			getListView(i)
					.setBackgroundResource(android.R.color.transparent);
			getGridView(i).setBackgroundResource(
					android.R.color.transparent);
		}
	}

	/**
	 * Stops the pull-down and load-more indicators of the grid and the list of one tab, whichever
	 * of the two started the request.
	 */
	private void onRefreshComplete(int index) {
		getGridView(index).stopRefresh();
		getGridView(index).stopLoadMore();
		getListView(index)
				.onRefreshComplete();
	}

	private void storeGoodsRequest(int i) {
		executeRequest("http://shop.example/api/goods/store-good", new StoreGoodsRequestListener(i),
				new GoodsErrorListener(i),
				getStoreGoodsParams(i,store.get(Store.HEADARRAY[i])));
	}

	/**
	 * Puts a home entry with id "0" in front of the given stores. For example, 3 stores give an
	 * array of 4 with the home entry at index 0 and the stores shifted up by one.
	 */
	private Store[] getGoodsStore(Store[] pickStore) {

		Store[] goodsStore = new Store[pickStore.length + 1];
		goodsStore[0] = new Store("0", "首页");

		for (int i = 1; i < goodsStore.length; i++) {
			goodsStore[i] = pickStore[i - 1];
		}
		return goodsStore;
	}

	protected void initViewPage() {

		try {
			setTab(Store.HEADARRAY);

			// Each tab gets one inflated page whose list and grid both report pulls back to this
			// fragment.
			for (int i = 0; i < tab.getName().length; i++) {

				View view = Tool.loadLayout(getActivity(), R.layout.home_goods);

				PullToRefreshListView lv = (PullToRefreshListView) view
						.findViewById(R.id.home_goods_listview);
				
				lv.setOnRefreshListener(this);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
							// Positions are shifted by one, in the same way the grid listener maps
							// position p to item p-1.
							GoodsInfo info = (GoodsInfo) gridAdapters.get(pageSelected).getItem(position-1);
							jumpGoodsDetail(getActivity(),info.getGood_id(),true);
					}
				});
				StaggeredGridView gv = (StaggeredGridView) view
						.findViewById(R.id.home_goods_gridview);
				
				gv.setPullLoadEnable(true);
				gv.setXListViewListener(this);
				gv.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(PLA_AdapterView<?> parent,
							View view, int position, long id) {
						GoodsListViewAdapter adapter = gridAdapters.get(pageSelected);
						// Accepts only positions 1 to getCount(), so position 0 and anything past
						// the items is ignored. For example, with 5 items, position 5 opens item
						// 4.
						if (position > 0 && position <= adapter.getCount()) {
							GoodsInfo info = (GoodsInfo) adapter.getItem(position-1);
								jumpGoodsDetail(getActivity(),info.getGood_id(),true);
						}
						
						
					}
				});

				pages.add(view);
			}

			// The pager shows pages in the order they were added, so page index, tab index and the
			// pageNums and adapter keys all stay the same number.
			ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pages,
											tab.getName());
			vp.setAdapter(vpAdapter);
			vp.setOnPageChangeListener(this);
			group.setOnCheckedChangeListener(this);
			((RadioButton)group.getChildAt(0)).setChecked(true);
			
		} catch (Exception e) {
			// Any failure while building the tabs is only printed, which leaves the pager with the
			// pages made so far.
			e.printStackTrace();
		}

	}

	private PullToRefreshListView getListView(int index) {
		return (PullToRefreshListView) pages.get(index)
				.findViewById(R.id.home_goods_listview);
	}

	private StaggeredGridView getGridView(int index) {
		return (StaggeredGridView) pages.get(index)
				.findViewById(R.id.home_goods_gridview);
	}

	@Click(R.id.btn_right)
	public void changeGoodsView() {
		// Each page switches on its own state: a page whose grid is visible changes to the list,
		// and any other page changes to the grid.
		if (pages != null) {
			for (int i = 0; i < pages.size(); i++) {
				View gv = pages.get(i).findViewById(R.id.goods_gv_layout);
				View lv = pages.get(i).findViewById(R.id.goods_lv_layout);
				if (gv.getVisibility() == View.VISIBLE) {
					showListView(lv, gv);
				} else {
					showGridView(lv, gv);
				}
			}
		}
	}

	private void pullRefresh() {
		// Refresh always restarts the selected tab at page 1, and GoodsRefreshListener replaces
		// that tab's items instead of appending to them.
		pageNums.put(pageSelected, 1);
		if (pageSelected == 0) {
			executeRequest("http://shop.example/api/goods/pick", new GoodsRefreshListener(0),
					new GoodsErrorListener(0), getGoodsParams(0));
		} else {
			executeRequest("http://shop.example/api/goods/store-good", new GoodsRefreshListener(pageSelected),
					new GoodsErrorListener(pageSelected), getStoreGoodsParams(pageSelected,store.get(Store.HEADARRAY[pageSelected])));
		}
	}

	private void loadMore() {
		// Page 1 was already loaded by the first request, so the first load-more asks for page 2.
		// Later calls send whatever GoodsLoadMoreListener last stored.
		if (pageNums.get(pageSelected) == 1) {
			pageNums.put(pageSelected, 2);
		}
		if (pageSelected == 0) {
			executeRequest("http://shop.example/api/goods/pick", new GoodsLoadMoreListener(0),
					new GoodsErrorListener(0), getGoodsParams(0));
		} else {
			executeRequest("http://shop.example/api/goods/store-good", new GoodsLoadMoreListener(pageSelected),
					new GoodsErrorListener(pageSelected), getStoreGoodsParams(pageSelected,store.get(Store.HEADARRAY[pageSelected])));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore();
	}

	/**
	 * Sends the pull gestures of a ScrollView to the same refresh and load-more paths that the
	 * list and grid use.
	 */
	class GridScrollViewOnRefresh implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			pullRefresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			loadMore();
		}
		
	}

	@Override
	public void onRefresh() {
		// Grid pull-down, handled the same way as the list's pull-down.
		pullRefresh();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	/**
	 * Handles the first home response: it hides the loading view, builds both adapters for tab 0,
	 * and then asks for every store tab from index 1 up to store.size() minus 1.
	 */
	class GoodsRequestListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject json) {

			try {
				goneLoading();
				GoodsBeen goodsBeen = JsonUtil.StringToObject(
						json.toString(), GoodsBeen.class);
				
				noData(0, goodsBeen);
				
				// 获取首页标签
				store = Store.getStore(goodsBeen.getStore());
				
				GoodsListViewAdapter listAdapter = new GoodsListViewAdapter(goodsBeen
						.getResult(), getActivity(), R.layout.home_goods_listview_item);
				listAdapters.put(0, listAdapter);
				
				GoodsListViewAdapter gridAdapte = new GoodsListViewAdapter(goodsBeen
						.getResult(), getActivity(), R.layout.home_goods_gridview_item);
				gridAdapters.put(0, gridAdapte);
				
				getListView(0).setAdapter(listAdapters.get(0));
				getGridView(0).setAdapter(gridAdapters.get(0));
				
				
				// 获取store商品列表
				for (int i = 1; i < store.size(); i++) {
					storeGoodsRequest(i);
				}
				
			} catch (Exception e) {
				// Any parse or view failure shows a short error toast and leaves the other tabs
				// unrequested, since the store loop is never reached.
				Toast.makeText(getActivity(), "出错拉", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
			
		}

	}

	class GoodsRefreshListener implements Response.Listener<JSONObject> {

		private int index;

		public GoodsRefreshListener(int index) {
			this.index = index;
		}

		@Override
		public void onResponse(JSONObject json) {

			try {
				GoodsBeen goodsBeen = JsonUtil.StringToObject(
								json.toString(), GoodsBeen.class);
				
				noData(index,goodsBeen);
				
				// A tab with no adapter yet, for example because its first request failed, gets
				// new adapters on refresh. Otherwise the existing adapters take the new data.
				if (listAdapters.get(index) == null) {
					listAdapters.put(index, new GoodsListViewAdapter(
							goodsBeen.getResult(),
							getActivity(),
							R.layout.home_goods_listview_item));

					getListView(index).setAdapter(
							listAdapters.get(index));
				} else {
					listAdapters.get(index).setData(
							goodsBeen.getResult());
					listAdapters.get(index).notifyDataSetChanged();
				}
				if (gridAdapters.get(index) == null) {
					gridAdapters.put(index, new GoodsListViewAdapter(
							goodsBeen.getResult(),
							getActivity(),
							R.layout.home_goods_gridview_item));

					getGridView(index).setAdapter(
							gridAdapters.get(index));
				} else {
					gridAdapters.get(index).setData(
							goodsBeen.getResult());
					gridAdapters.get(index).notifyDataSetChanged();
				}
				onRefreshComplete(index);

			} catch (Exception e) {
				Toast.makeText(getActivity(), "出错拉", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
		}
		
	}

	class GoodsLoadMoreListener implements Response.Listener<JSONObject> {

		private int index;

		public GoodsLoadMoreListener(int index) {
			this.index = index;
		}

		@Override
		public void onResponse(JSONObject json) {

			try {
				GoodsBeen goodsBeen = JsonUtil
						.StringToObject(json.toString(), GoodsBeen.class);

				List<GoodsInfo> result = goodsBeen.getResult();
				if(result.size() > 0){
					// The page counter of the requesting tab moves on only after a non-empty
					// response with at most 10 items. For example, if page 2 returns 8 items, the
					// counter becomes 3. A response with more than 10 items leaves it unchanged,
					// so the same page is asked for again.
					if (result.size() <= GoodsInfo.PAGE_SIZE) {
						int page = pageNums.get(index);
						pageNums.put(index, page + 1);
					}
					// New items are appended to the grid adapter's data, which the list adapter
					// shares, so both are notified.
					gridAdapters.get(index).getData().addAll(result);
					gridAdapters.get(index).notifyDataSetChanged();
					listAdapters.get(index).notifyDataSetChanged();
					onRefreshComplete(index);
				} else {
					onRefreshComplete(index);
					Toast.makeText(getActivity(), "(*^__^*) 亲,已经到底拉~",Toast.LENGTH_SHORT).show();
				}
				
			} catch (Exception e) {
				Toast.makeText(getActivity(), "出错了",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} finally {
				// Runs after both branches and after any exception, so the indicators of the
				// requesting tab are stopped in every case.
				onRefreshComplete(index);
			}
		}

	}

	/**
	 * Handles the first load of one store tab by replacing that tab's adapters with new ones built
	 * from the response.
	 */
	class StoreGoodsRequestListener implements Response.Listener<JSONObject> {

		private int index;

		public StoreGoodsRequestListener(int index) {
			this.index = index;
		}

		@Override
		public void onResponse(JSONObject json) {

			try {
				// Any store response hides the shared loading view, even if other tabs are still
				// waiting.
				goneLoading();
				GoodsBeen goodsBeen = JsonUtil.StringToObject(
								json.toString(), GoodsBeen.class);

				noData(index,goodsBeen);
				
				if (goodsBeen.getTotal() == 0) {
					getListView(index).setBackgroundResource(
							R.drawable.no_data);
				} else{
					getListView(index).setBackgroundResource(
							android.R.color.transparent);
				}

				GoodsListViewAdapter listAdapter = new GoodsListViewAdapter(goodsBeen
										.getResult(), getActivity(),
										R.layout.home_goods_listview_item);
				listAdapters.put(index, listAdapter);

				GoodsListViewAdapter gridAdapter = new GoodsListViewAdapter(goodsBeen
										.getResult(), getActivity(),
										R.layout.home_goods_gridview_item);
				gridAdapters.put(index, gridAdapter);

				getListView(index)
						.setAdapter(listAdapters.get(index));
				getGridView(index)
						.setAdapter(gridAdapters.get(index));

			} catch (Exception e) {
				Toast.makeText(getActivity(), "出错拉", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int index) {
		// pageSelected is the tab that later pulls, load-more calls and item clicks act on.
		pageSelected = index;
		tab.selectViewPager(index);
		
		// Falls back to the city's store map when no home response has filled store yet.
		if(store == null){
			store = Store.getCityStore().get(sp.getUserCity());
		}
		L.i("当前商品:"+String.valueOf(store.get(Store.HEADARRAY[pageSelected])));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hands the checked button id to the indicator along with the pager.
		tab.checkIndicator(vp, checkedId);
	}

	protected void setTab(String[] tabText) {
		tab = new ViewpagerIndicator(group, indicator, getActivity(), tabText);
	}

	@Click(R.id.btn_right_gif)
	public void jumpGoodsUpload() {
		// 判断用户是否已经登陆
		if (!sp.getIsLogin()) {
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent(getActivity(),
					MPMoblieLoginActivity_.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),
					GoodsUploadOptionsDialog_.class);
			intent.putExtra("isGoodsPage", true);
			startActivity(intent);
		}
	}

	/**
	 * A null array gives the default tab titles. Otherwise each store's name is used in the same
	 * order.
	 */
	private String[] storeToString(Store[] array) {

		String[] string;

		if (array == null) {
			string = Store.HEADARRAY;
		} else {
			string = new String[array.length];
			for (int i = 0; i < array.length; i++) {
				string[i] = array[i].getName();
			}
		}
		return string;
	}

	private void showListView(View lv, View gv) {
		lv.setVisibility(View.VISIBLE);
		gv.setVisibility(View.GONE);
		// Changes the btn_back icon to match the layout now shown.
		btn_back.setImageResource(R.drawable.btn_show_listview);
	}

	private void showGridView(View lv, View gv) {
		lv.setVisibility(View.GONE);
		gv.setVisibility(View.VISIBLE);
		btn_back.setImageResource(R.drawable.btn_show_gridview);
	}

	/**
	 * 跳转到商品详细页面
	 */
	public static void jumpGoodsDetail(Context context, String goodsId,
			boolean isNext) {
		// Opens the goods detail screen with the goods id and the isNext flag as extras, using
		// whatever context is passed, so it also works from other screens.
		Intent intent = new Intent(context, MPGoodsDetailActivity_.class);
		intent.putExtra("goodsId", goodsId);
		intent.putExtra("isNext", isNext);
		context.startActivity(intent);

	}

	public void executeRequest(String url,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, String> map) {
		// The queue is fetched from VolleyTool on the first request only and reused for later
		// ones.
		if (requestQueue == null) {
			requestQueue = VolleyTool.getInstance(getActivity())
					.getmRequestQueue();
		}
		// Sends a POST whose form parameters come from map, and calls back on listener or
		// errorListener.
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,
				listener, errorListener,map);
		requestQueue.add(request);
	}

	class GoodsErrorListener implements Response.ErrorListener {

		private int index;

		public GoodsErrorListener(int index) {
			this.index = index;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// The loading view is hidden here as well, so a failed first request does not leave it
			// showing.
			goneLoading();
			// Stops the indicators of the tab that sent the request, which may no longer be
			// the selected one.
			onRefreshComplete(index);
			Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * Hides the full-page loading view. showLoading puts it back when the city changes.
	 */
	public void goneLoading(){
		goods_loading.setVisibility(View.GONE);
	}
	
	public void showLoading(){
		goods_loading.setVisibility(View.VISIBLE);
	}
}
