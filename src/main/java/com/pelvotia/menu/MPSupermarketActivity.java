/*
 * Lists markets fetched from a server for one source picked by the "from_type" extra: a circle, a
 * region, a distance, a name, recommended markets or the general list. The first page is posted
 * asynchronously through JsonUtil.postGetJson, and the reply reaches the handler under a what
 * code; the handler then builds the adapter and the click and refresh listeners. Typing a name and
 * clicking the box runs a name search that swaps the adapter's data and saves the list's page, and
 * clearing the box swaps it back. Pull-down and pull-up run AsyncTasks that repeat the source's
 * request synchronously, either replacing the shown items with page 1 or appending the next page.
 * pageNum is shared between these tasks, the search code and the handler.
 */
package com.pelvotia.menu;

import RenriTix.MarketInfo;
import RenriTix.MarketListBeen;
import RenriTix.RegionInfo;

import Static.RequestUrl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.adapter.MarketListViewAdapter;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.pelvotia_supermarket_activity)
public class MPSupermarketActivity extends MPBaseActivity {
	/**
	 * What codes that each request passes to postGetJson, so the handler knows which source a
	 * reply belongs to.
	 */
	private final static int WHAT_GETJSON_CIRCLE = 2;
	private final static int WHAT_GETJSON_REGION = 3;
	/**
	 * Shared by the general list and every name search; the handler tells them apart only by
	 * isSearchShop.
	 */
	public  final static int WHAT_GETJSON = 1;
	protected final static int WHAT_GETJSON_ALLHOT = 4;
	protected final static int WHAT_GETJSON_DISTANCE = 5;
	private SharedPreferencesUtil spUtil;
	@ViewById
	Button btn_back;
	@ViewById
	TextView tv_navigate_title;
	@ViewById
	EditText et_search_market_ed;
	@ViewById(R.id.market_list)
	PullToRefreshListView marketList;
	/**
	 * list_marketInfo holds the source's results and is the adapter's data outside a search;
	 * listInfo holds the typed search's results.
	 */
	private List<MarketInfo> list_marketInfo,listInfo;
	private MarketListViewAdapter marketAdapter;
	/**
	 * A boxed flag that stays null until initDadaSource sets it false, so reading it earlier would
	 * fail on unboxing.
	 */
	private Boolean isSearchShop;
	/**
	 * The page last asked for: a new search or a pull-down resets it to 1, and a pull-up raises it
	 * before its request and lowers it again when that request fails.
	 */
	private int pageNum = 1;
	/** The name typed in the list's box, and the list's page while its results show. */
	private String searchName;
	private int listPageNum;
	/**
	 * spUtil must exist before any request, since each one reads lat, lng and city from it. A
	 * missing or unknown "from_type" reads as 0 and loads page 1 of the general list.
	 */
	void initDadaSource(){
		pageNum = 1;
		isSearchShop = false;
		spUtil = new SharedPreferencesUtil(getApplicationContext());
		switch (getIntent().getIntExtra("from_type", 0)) {
		case 1://from circle
			getMarketListForCircle();
			break;
		case 2://from region
			getMarketForRegionName();
			break;
		case 3://from nearly
			getMarketForDistance();
			break;
		case 4://from search
			getMarketForMarketName();
			break;
		case 5://from hot market
			getAllHotMarket();
			break;
		default:
			getMarketInfo(1);//不是推荐商场
			break;
		}
	}
	private void getAllHotMarket(){
		getMarketInfoWithAllHot();
	}
	private void getMarketForMarketName(){
		getMarketInfoWithName(getIntent().getStringExtra("marketName"), pageNum);
	}
	private void getMarketForDistance(){
		// Type 1 selects the distance form; the id of 0 is not sent in that form.
		getMarketInfoWithRegionNameAndDistance(getIntent().getStringExtra("distance"),0,1, pageNum);
	}
	/**
	 * Needs the "region" extra; a null one fails at getName.
	 */
	private void getMarketForRegionName(){
		RegionInfo region = (RegionInfo) getIntent().getSerializableExtra("region");
		getMarketInfoWithRegionNameAndDistance(region.getName(),region.getId(),2, pageNum);
	}
	private void getMarketListForCircle(){
		getMarketInfoWithCircleId(getIntent().getStringExtra("circle_id"), pageNum);
	}
	@AfterViews
	 void initView(){
		initDadaSource();
		tv_navigate_title.setText("商  场");
		et_search_market_ed.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//只要编辑框内容有变化就会调用该方法，s为编辑框变化后的内容便于判断输入位数
				if (s.toString().isEmpty()) {
					if (isSearchShop)
						pageNum = listPageNum;
					marketAdapter.setAdapterDataSource(list_marketInfo);
					marketAdapter.notifyDataSetChanged();
					marketList.onRefreshComplete();
					isSearchShop = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});//记录编辑框状态
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Umeng page start and end are reported under the same name, so onResume and onPause must
	    // agree.
	    MobclickAgent.onPageStart("MPSupermarketActivity");
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("MPSupermarketActivity"); 
	}
	@Click(R.id.btn_back)
	void backLastActivity(){
		finish();
	}
	/**
	 * The search runs on a click on the box itself, not on each change of its text.
	 */
	@Click(R.id.et_search_market_ed)
	void searchShopForKey(){
		
		// The search runs on a click on the box itself; an empty box only shows a hint and sends
		// nothing. A new search asks for the first page and pages on its own; the list's page is
		// kept for when the box is cleared.
		if (et_search_market_ed.getText().toString()!=null && et_search_market_ed.getText().toString().length()>=1) {
			// Only the first search of a run saves the list's page. For example, with the list at
			// page 3 a first search saves 3, and a second search keeps that 3 rather than the
			// search's own page.
			if (!isSearchShop)
				listPageNum = pageNum;
			pageNum = 1;
			isSearchShop = true;
			searchName = et_search_market_ed.getText().toString();
			getMarketInfoWithName(et_search_market_ed.getText().toString(), 1);
		}else {
			Toast.makeText(MPSupermarketActivity.this, "请输入您要搜索的商场名称", Toast.LENGTH_SHORT).show();

		}
		
	}
	
	/**
	 * Created with the activity, so handleMessage runs on the UI thread, where the list and
	 * adapter may be changed.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GETJSON:
				
				// While a search shows, only the adapter's data is swapped; otherwise the adapter
				// is built anew. hideLoading pairs with the showLoading in getMarketInfoWithName.
				if (isSearchShop) {
					updateMarketListForSearch(msg);
				}else {
					updateMarketList(msg);
				}
				
				MPSupermarketActivity.this.hideLoading();
				break;
			case WHAT_GETJSON_CIRCLE:
				// Replies from these sources end search mode, so item clicks and refreshes read
				// the source's list again.
				isSearchShop = false;
				updateMarketList(msg);
				break;
			case WHAT_GETJSON_REGION:
				isSearchShop = false;
				updateMarketList(msg);
				break;
			case WHAT_GETJSON_ALLHOT:
				isSearchShop = false;
				updateMarketList(msg);
				break;
			case WHAT_GETJSON_DISTANCE:
				isSearchShop = false;
				updateMarketList(msg);
				break;
			// A failed request leaves the list and pageNum unchanged.
			case JsonUtil.WHAT_FAILURE:
				MPSupermarketActivity.this.hideLoading();
				Toast.makeText(MPSupermarketActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
		// Needs the adapter made by an earlier updateMarketList. list_marketInfo is left untouched
		// so clearing the box can bring it back; an empty result shows a hint and then an empty
		// list.
		private void updateMarketListForSearch(Message msg) {
			listInfo = getMarketData(msg);
			if (listInfo.size() == 0) {
				Toast.makeText(MPSupermarketActivity.this, "没有搜索到商场喔", Toast.LENGTH_SHORT).show();
			}
			marketAdapter.setAdapterDataSource(listInfo);
			marketAdapter.notifyDataSetChanged();
		};
		// Each call makes a new adapter over the new list and sets the click and refresh listeners
		// again.
		private void updateMarketList(Message msg) {
			list_marketInfo = getMarketData(msg);
			marketAdapter = new MarketListViewAdapter(MPSupermarketActivity.this, list_marketInfo);
			marketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent = new Intent(MPSupermarketActivity.this,MPMarketListDetailActivity_.class);
					if (isSearchShop) {
						// position-1 skips the header row that the pull-to-refresh list puts at
						// position 0. The list read here is the one the adapter shows at click
						// time.
						intent.putExtra("marketId", listInfo.get(position-1).getMarket_id());
					}else {
						intent.putExtra("marketId", list_marketInfo.get(position-1).getMarket_id());
					}
					startActivity(intent);
				}
			});
			marketList.setOnRefreshListener(new MarketOnRefreshListener());
			marketList.setAdapter(marketAdapter);
		}
		// The reply's JSON text is read from the "json" key of the message's data and parsed into
		// the list wrapper.
		private List<MarketInfo> getMarketData(Message msg) {
			Bundle bundle;
			String json;
			MarketListBeen marketBeen;
			bundle = new Bundle(msg.getData());
			json = bundle.getString("json");
			marketBeen = JsonUtil.StringToObject(json, MarketListBeen.class);
			return marketBeen.getResult();
		}
	};
	/**
	 * Always asks for page 1 of the recommended markets; later pages come only from pull-up.
	 */
	private void getMarketInfoWithAllHot() {
		String url = RequestUrl.getMarketInfoForRecom();
		RequestParams params = new RequestParams();
		params.put("lat", spUtil.getLat());
		params.put("lng", spUtil.getLng());
		params.put("page", String.valueOf("1"));
		params.put("city", spUtil.getUserCity());
		JsonUtil.postGetJson(url, params, WHAT_GETJSON_ALLHOT, handler);
	}
	/**
	 * With type 1 the string is sent as the distance and both region fields are empty, and the
	 * reply comes as WHAT_GETJSON_DISTANCE. Any other type sends it as the region name with the
	 * id, and the reply comes as WHAT_GETJSON_REGION. For example, getMarketForDistance passes
	 * (distance, 0, 1, 1): distance is set, region_name and region_id are "", and page is "1".
	 */
	private void getMarketInfoWithRegionNameAndDistance(String distanceOrRegionName,int id, Integer type,Integer page){
		String url  = RequestUrl.getNearlyMarket();
		RequestParams params = new RequestParams();
		params.put("lat", spUtil.getLat());
		params.put("lng", spUtil.getLng());
		params.put("page", String.valueOf(page));
		params.put("city", spUtil.getUserCity());
		// type is unboxed here, so the comparison is by value.
		if (type == 1) {
			params.put("distance", distanceOrRegionName);
			params.put("region_name", "");
			params.put("region_id", "");
			JsonUtil.postGetJson(url, params, WHAT_GETJSON_DISTANCE, handler);
		}else {
			params.put("distance", "");
			params.put("region_name", distanceOrRegionName);
			params.put("region_id", String.valueOf(id));
			JsonUtil.postGetJson(url, params, WHAT_GETJSON_REGION, handler);
		}
	}
	private void getMarketInfoWithCircleId(String circle_id,Integer page) {
		String market_url = RequestUrl.getMarketInfoForCircle();
		RequestParams params = new RequestParams();
		params.put("lat", spUtil.getLat());
		params.put("lng", spUtil.getLng());
		params.put("page", page.toString());
		params.put("circle_id", circle_id);
		params.put("city", spUtil.getUserCity());
		JsonUtil.postGetJson(market_url, params, WHAT_GETJSON_CIRCLE, handler);
	}
	/**
	 * The only request that shows a loading indicator; the handler hides it on WHAT_GETJSON or on
	 * failure.
	 */
	private void getMarketInfoWithName(String shopName,Integer page) {
		String market_url = RequestUrl.getShopListForName();
		RequestParams params = new RequestParams();
		params.put("lat", spUtil.getLat());
		params.put("lng", spUtil.getLng());
		params.put("page", page.toString());
		params.put("name", shopName);
		params.put("city", spUtil.getUserCity());
		JsonUtil.postGetJson(market_url, params, WHAT_GETJSON, handler);
		this.showLoading();
	}
	public void getMarketInfo(Integer page) {
		String market_url = new RequestUrl().getMarketListUrl();
		RequestParams params = new RequestParams();
		params.put("lat", spUtil.getLat());
		params.put("lng", spUtil.getLng());
		params.put("page", String.valueOf(page));
		params.put("city", spUtil.getUserCity());
		JsonUtil.postGetJson(market_url, params, WHAT_GETJSON, handler);
	}
	/**
	 * Started by the list's pull gestures, one AsyncTask per pull; each task reads and writes
	 * pageNum.
	 */
	class MarketOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			//下拉执行
			MarketPullDownRefresh pullDownRefresh = new MarketPullDownRefresh();
			pullDownRefresh.execute();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			//上拉执行
			MarketPullUpRefresh upRefresh = new MarketPullUpRefresh();
			upRefresh.execute();
		}
		
	}
	/**
	 * Pull-down reload: the request matching "from_type" (or the name typed in the list's box,
	 * while its results show) is repeated synchronously on the worker thread, starting again from
	 * page 1.
	 */
	class MarketPullDownRefresh extends AsyncTask<Void, Void, MarketListBeen>{

		@Override
		protected MarketListBeen doInBackground(Void... params) {
			String jsonString;
			MarketListBeen resultBeen;
			// pageNum is reset here on the worker thread, before the request is sent.
			pageNum = 1;
			// A showing search takes the name branch whatever "from_type" is, and sends searchName
			// as the name.
			switch (isSearchShop ? 4 : getIntent().getIntExtra("from_type", 0)) {
			case 1:
				List<NameValuePair> circlePairs = new ArrayList<NameValuePair>();
				circlePairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				circlePairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				circlePairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				circlePairs.add(new BasicNameValuePair("circle_id", getIntent().getStringExtra("circle_id")));
				circlePairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(RequestUrl.getMarketInfoForCircle(), circlePairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			case 2:
				List<NameValuePair> regionPairs = new ArrayList<NameValuePair>();
				regionPairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				regionPairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				regionPairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				regionPairs.add(new BasicNameValuePair("distance", ""));
				regionPairs.add(new BasicNameValuePair("region_name", ((RegionInfo) getIntent().getSerializableExtra("region")).getName()));
				regionPairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(RequestUrl.getNearlyMarket(),regionPairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			case 3:
				List<NameValuePair> distancePairs = new ArrayList<NameValuePair>();
				distancePairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				distancePairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				distancePairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				distancePairs.add(new BasicNameValuePair("distance", getIntent().getStringExtra("distance")));
				distancePairs.add(new BasicNameValuePair("region_name", ""));
				distancePairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(RequestUrl.getNearlyMarket(),distancePairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			case 4:
				List<NameValuePair> shopNamePairs = new ArrayList<NameValuePair>();
				shopNamePairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				shopNamePairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				shopNamePairs.add(new BasicNameValuePair("page", String.valueOf(1)));
				shopNamePairs.add(new BasicNameValuePair("name", isSearchShop ? searchName : getIntent().getStringExtra("marketName")));
				shopNamePairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(RequestUrl.getShopListForName(), shopNamePairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			case 5:
				List<NameValuePair> recomPairs = new ArrayList<NameValuePair>();
				recomPairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				recomPairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				recomPairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				recomPairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(RequestUrl.getMarketInfoForRecom(), recomPairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			default:
				List<NameValuePair> jsonPairs = new ArrayList<NameValuePair>();
				jsonPairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				jsonPairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				jsonPairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				jsonPairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(new RequestUrl().getMarketListUrl(), jsonPairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			}
			// Holds the result for a second on the worker thread; an interrupt is printed and the
			// result is still returned.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return resultBeen;
		}
		
		@Override
		protected void onPostExecute(MarketListBeen result) {
			// list is the list the adapter shows (list_marketInfo, or listInfo for the typed search),
			// which the clicks read too; a failed reload (null) leaves it as it is.
			List<MarketInfo> list = marketAdapter.get_mdata();
			// Runs on the UI thread; a null result only stops the refresh indicator.
			if (result==null) {
				marketList.onRefreshComplete();
			}else {
				// Emptied, then filled with the new first page, so it stays the same object.
				list.removeAll(list);
				list.addAll(result.getResult());
				marketAdapter.notifyDataSetChanged();
				marketList.onRefreshComplete();
				super.onPostExecute(result);
			}
		}
		
	}
	class MarketPullUpRefresh extends AsyncTask<Void, Void, MarketListBeen>{

		@Override
		protected MarketListBeen doInBackground(Void... params) {
			
			String jsonString;
			MarketListBeen resultBeen;
			// The source is chosen as in the pull-down. Each branch raises pageNum before building
			// its request, so after a first load at page 1 the first pull-up asks for page 2.
			switch (isSearchShop ? 4 : getIntent().getIntExtra("from_type", 0)) {
			case 1:
				pageNum++;
				List<NameValuePair> circlePairs = new ArrayList<NameValuePair>();
				circlePairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				circlePairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				circlePairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				circlePairs.add(new BasicNameValuePair("circle_id", getIntent().getStringExtra("circle_id")));
				circlePairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(RequestUrl.getMarketInfoForCircle(), circlePairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			case 2:
				pageNum++;
				List<NameValuePair> regionPairs = new ArrayList<NameValuePair>();
				regionPairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				regionPairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				regionPairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				regionPairs.add(new BasicNameValuePair("distance", ""));
				regionPairs.add(new BasicNameValuePair("region_name", ((RegionInfo) getIntent().getSerializableExtra("region")).getName()));
				regionPairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(RequestUrl.getNearlyMarket(),regionPairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			case 3:
				pageNum++;
				List<NameValuePair> distancePairs = new ArrayList<NameValuePair>();
				distancePairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				distancePairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				distancePairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				distancePairs.add(new BasicNameValuePair("distance", getIntent().getStringExtra("distance")));
				distancePairs.add(new BasicNameValuePair("region_name", ""));
				distancePairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(RequestUrl.getNearlyMarket(),distancePairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			case 4:
				pageNum++;
				List<NameValuePair> shopNamePairs = new ArrayList<NameValuePair>();
				shopNamePairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				shopNamePairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				shopNamePairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				shopNamePairs.add(new BasicNameValuePair("name", isSearchShop ? searchName : getIntent().getStringExtra("marketName")));
				shopNamePairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(RequestUrl.getShopListForName(), shopNamePairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			case 5:
				pageNum++;
				List<NameValuePair> recomPairs = new ArrayList<NameValuePair>();
				recomPairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				recomPairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				recomPairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				recomPairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(RequestUrl.getMarketInfoForRecom(), recomPairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			default:
				pageNum++;
				List<NameValuePair> jsonPairs = new ArrayList<NameValuePair>();
				jsonPairs.add(new BasicNameValuePair("lat", spUtil.getLat()));
				jsonPairs.add(new BasicNameValuePair("lng", spUtil.getLng()));
				jsonPairs.add(new BasicNameValuePair("page", String.valueOf(pageNum)));
				jsonPairs.add(new BasicNameValuePair("city", spUtil.getUserCity()));
				jsonString = Tool.postConnect(new RequestUrl().getMarketListUrl(), jsonPairs);
				resultBeen = JsonUtil.StringToObject(jsonString, MarketListBeen.class);
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return resultBeen;
		}
		
		@Override
		protected void onPostExecute(MarketListBeen result) {
			// A null result means nothing came back. For example, a pull-up that asked for page 2
			// puts pageNum back to 1.
			super.onPostExecute(result);
			if (result == null) {
				// The lost page is asked for again on the next pull-up.
				pageNum--;
				marketList.onRefreshComplete();
				return;
			}
			// A return code of 100 is the only case handled as success; any other code shows the
			// server message, appends nothing and asks for the same page on the next pull-up.
			if (result.getReturncode() == 100) {
				// A total from 1 to 9 stops the indicator here, and the items are still appended
				// below. A total of 0 or less lowers pageNum, and whatever getResult holds is
				// still appended.
				if (result.getTotal() > 0) {
					if (result.getTotal()<10) {
						if (pageNum==2) {
							pageNum=2;
						}
						marketList.onRefreshComplete();
					}
				}else {
					pageNum--;
				}
			}else {
				pageNum--;
				Toast.makeText(getApplicationContext(), result.getReturnmessage(), Toast.LENGTH_SHORT).show();
				marketList.onRefreshComplete();
				return;
			}
			// Reached only for return code 100, whatever the total.
			if (result!=null) {
				// The returned items of a successful page are appended.
				marketAdapter.get_mdata().addAll(result.getResult());
				marketAdapter.notifyDataSetChanged();
				marketList.onRefreshComplete();
			}
			
		}
		
	}
	
}
