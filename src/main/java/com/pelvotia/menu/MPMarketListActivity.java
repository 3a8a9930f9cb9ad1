/*
 * Lists shopping malls in a pull-to-refresh list: either the user's favourites, or malls near a
 * place. The mode depends on whether a Nearby object came in the "nearby" intent extra. init picks
 * the title, URL and parameters from that choice, and onResponse parses the reply and then binds
 * or refreshes the adapter. getResult and getAdapter repeat the same choice for the base class's
 * own loads. Tapping a row opens the detail screen with that mall's id.
 */
package com.pelvotia.menu;

import RenriTix.MarketInfo;
import RenriTix.MarketListBeen;

import Static.RequestUrl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.adapter.MarketListViewAdapter;
import com.pelvotia.menu.entity.Nearby;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.universal_pull_listview)
public class MPMarketListActivity extends MPPullRefreshListActivity{

	@ViewById(R.id.pullLv)
	PullToRefreshListView lv;
	
	private MarketListViewAdapter marketAdapter;
	
	private List<MarketInfo> markets;
	private Nearby nearby;
	/**
	 * Set in onDestroy, so a response that arrives after the screen has closed does not touch its
	 * views.
	 */
	private boolean isDestroy;
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("MPMarketListActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MPMarketListActivity");
	}
	
	@AfterViews
	public void init(){
		setListView(lv);
		nearby = getNearby();
		// A null nearby means favourites mode. The same null test is repeated in getResult and
		// setmarketAdapter.
		if(nearby == null){
			setActivityTitle("关注的商场");
			executeRequest("http://buy.market.example/api/goods/market-fav-list", this, getFavMarketParams());
		}else{
			setActivityTitle("附近的商场");
			executeRequest(RequestUrl.getNearlyMarket(), this, getNearbyParams());
		}
	}
	
	private Map<String, String> getNearbyParams(){
		Map<String , String> params = new HashMap<String, String>();
		params.put("lat", getSp().getLat());
		params.put("lng", getSp().getLng());
		// Without an area name the search goes by distance. For example, an empty area name sends
		// only distance, while a named area sends region_name and region_id instead.
		if(nearby.getAreaName() == null || nearby.getAreaName().equals("")){
			params.put("distance", nearby.getDistance());
		}else{
			params.put("region_name", nearby.getAreaName());
			params.put("region_id", nearby.getRid());
		}
		params.put("page", String.valueOf(getPageNum()));
		params.put("city", getSp().getUserCity());
		return params;
	}
	
	private Nearby getNearby(){
		return (Nearby)getIntent().getSerializableExtra("nearby");
	}
	
	private Map<String, String> getFavMarketParams(){
		Map<String , String> params = new HashMap<String, String>();
		params.put("lat", getSp().getLat());
		params.put("lng", getSp().getLng());
		params.put("page", String.valueOf(getPageNum()));
		params.put("uname", getSp().getUserName());
		params.put("uuid", getSp().getUUid());
		params.put("city", sp.getUserCity());
		return params;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		// Any exception while parsing or binding shows a short error toast and is printed, and the
		// screen stays open.
		try{
			MarketListBeen marketBeen = JsonUtil.StringToObject(response.toString(), MarketListBeen.class);
			markets = marketBeen.getResult();
			setmarketAdapter();
		}catch (Exception e){
			Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	private void setmarketAdapter(){
		if(!isDestroy){
			// The empty-result toast appears only on the first response, when the adapter is
			// created. Its wording depends on whether the screen is in favourites or nearby mode.
			if(marketAdapter == null){
				marketAdapter = new MarketListViewAdapter(this, markets);
				if(markets.size() <= 0){
					if(nearby == null){
						Toast.makeText(this, "还没有关注商场,赶紧收藏喜欢的商场吧!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this, "附近没有商场", Toast.LENGTH_SHORT).show();
					}
				}
				refreshListView(marketAdapter);
			}else{
				// Later responses refresh through the base class without passing markets on.
				refreshListView();
			}
			hideLoading();
		}
	}
	@Override
	public List<MarketInfo> getResult() {
		String response;
		List<MarketInfo> result;
		if(nearby == null){
			response = Tool.postConnect("http://buy.market.example/api/goods/market-fav-list", getFavMarketParams());
		}else{
			response = Tool.postConnect(RequestUrl.getNearlyMarket(), getNearbyParams());
		}
		// A null return from postConnect means there was no reply, and it becomes a null result.
		if(response == null){
			result = null;
		}else{
			MarketListBeen marketBeen = JsonUtil.StringToObject(response, MarketListBeen.class);
			result = marketBeen.getResult();	
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public MPBaseAdapter getAdapter(List result) {
		// The adapter is built once, and every later call returns that first adapter.
		if(marketAdapter ==null){
			marketAdapter = new MarketListViewAdapter(this, result);
		}
		return marketAdapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MPMarketListDetailActivity_.class);
		// Position counts the header row that PullToRefreshListView places above the items, so
		// subtracting one maps position 1 to item 0.
		intent.putExtra("marketId", ((MarketInfo)marketAdapter.getItem(position-1)).getMarket_id());
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}
	
}
