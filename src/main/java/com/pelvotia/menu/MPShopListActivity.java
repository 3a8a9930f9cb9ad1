/*
 * Lists shops in one of two modes, chosen by the fav_shop intent extra: shops the user follows, or
 * shops near a location passed in as a Nearby extra. The first page is requested through
 * executeRequest and handled by onResponse. getResult and getAdapter serve the base
 * pull-to-refresh list and fetch the same endpoint with Tool.postConnect. One NearbyShopAdapter is
 * created on first use and then reused, and tapping a row opens the shop detail screen with that
 * shop's id.
 */
package com.pelvotia.menu;

import RenriTix.NearbyShopBeen;
import RenriTix.NearbyShopInfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.adapter.NearbyShopAdapter;
import com.pelvotia.menu.business.NearbyBusiness;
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
public class MPShopListActivity extends MPPullRefreshListActivity {
	@ViewById(R.id.pullLv)
	PullToRefreshListView lv;
	
	private NearbyShopAdapter shopAdapter;
	/**
	 * Fixed in init from the intent. It chooses the title, endpoint and parameters for every
	 * request.
	 */
	private boolean fav_shop;
	private List<NearbyShopInfo> shops;
	
	//统计活动周期
				public void onResume() {
					super.onResume();
					MobclickAgent.onPageStart("MPShopListActivity");
					MobclickAgent.onResume(this);
				}

				public void onPause() {
					super.onPause();
					MobclickAgent.onPageEnd("MPShopListActivity");
				}
	@AfterViews
	public void init(){
		setListView(lv);
		fav_shop = getIntent().getBooleanExtra("fav_shop", false);
		if(fav_shop){
			setActivityTitle("关注的店铺");
			executeRequest("http://buy.shop.example/api/goods/shop-fav-list", getFavShopParams());
		}else{
			setActivityTitle("附近店铺");
			executeRequest("http://buy.shop.example/api/goods/scan-list", getNearbyShopParams());
		}
	}

	private Map<String,String> getNearbyShopParams(){
		// Builds the nearby parameters from the Nearby extra, the current page number and the
		// user's city.
		return NearbyBusiness.getNearbyParams(getNearby(), getPageNum(), getSp().getUserCity());
	}
	
	private Map<String, String> getFavShopParams(){
		Map<String,String> map = new HashMap<String,String>();
		map.put("lat", getSp().getLat());
		map.put("lng", getSp().getLng());
		map.put("uname", getSp().getUserName());
		map.put("uuid", getSp().getUUid());
		// The page number comes from the base class, so the same builder serves the first load and
		// later pages.
		map.put("page", getPageNum()+"");
		return map;
	}
	
	private Nearby getNearby(){
		return (Nearby) getIntent().getSerializableExtra("nearby");
	}
	
	@Override
	public void onResponse(JSONObject json) {
		NearbyShopBeen shopBeen = JsonUtil.StringToObject(json.toString(), NearbyShopBeen.class);
		shops = shopBeen.getResult();
		// An empty list only triggers a toast. The adapter is still set and the loading view is
		// still hidden.
		if(shops.size() == 0){
			if(fav_shop){
				toast("您还没有关注过店铺");
			}else{
				toast("附近没有店铺");
			}
		}
		setShopAdapter();
	}
	
	private void setShopAdapter(){
		// The first reply builds the adapter around shops. Later replies only refresh the existing
		// adapter.
		if(shopAdapter == null){
			shopAdapter = new NearbyShopAdapter(this, shops);
			refreshListView(shopAdapter);
		}else{
			refreshListView();
		}
		hideLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,MPShopDetailActivity_.class);
		// Reads the row through the parent's adapter and sends its shop id as the shopId extra
		// that MPShopDetailActivity reads.
		intent.putExtra("shopId", ((NearbyShopInfo) parent.getAdapter().getItem(position)).getShop_id());
		startActivity(intent);
	}
	
	@Override
	public List<NearbyShopInfo> getResult() {
		String json;
		if(fav_shop){
			json = Tool.postConnect("http://buy.shop.example/api/goods/shop-fav-list", getFavShopParams());
		}else{
			json= Tool.postConnect("http://buy.shop.example/api/goods/scan-list", getNearbyShopParams());
		}
		// When postConnect gives no body, this returns null instead of parsing.
		if (json == null) {
			return null;
		} else {
			NearbyShopBeen shopBeen = JsonUtil.StringToObject(json, NearbyShopBeen.class);
			try {
				// Waits one second before returning the parsed list. If interrupted, it prints the
				// exception and still returns the list.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return shopBeen.getResult();
		}
	}

	@Override
	public MPBaseAdapter getAdapter(List result) {
		// Reuses the adapter when it already exists and ignores result in that case. Otherwise it
		// builds the adapter around result.
		if(shopAdapter == null){
			shopAdapter = new NearbyShopAdapter(this, result);
		}
		return shopAdapter;
	}

}
