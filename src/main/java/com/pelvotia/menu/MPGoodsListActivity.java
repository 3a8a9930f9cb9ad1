/*
 * Shows a staggered grid of goods: either goods near the Nearby passed in the intent, or goods of
 * the shop named by the "shopName" extra, with an empty or missing name picking the nearby list.
 * The first page and every pull-to-refresh go through executeRequest with this activity as the
 * Volley listener, and onResponse replaces the grid's data with the parsed page. Load-more instead
 * runs LoadMoreTask, which posts the same form with Tool.postConnect off the main thread and
 * appends the parsed items. The shared pageNum field decides which page each of these requests
 * asks for.
 */
package com.pelvotia.menu;

import RenriTix.GoodsBeen;
import RenriTix.GoodsInfo;
import RenriTix.ShopGoodsBeen;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.pelvotia.menu.adapter.GoodsListViewAdapter;
import com.pelvotia.menu.business.NearbyBusiness;
import com.pelvotia.menu.entity.Nearby;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.ResponseErrorListener;
import com.pelvotia.menu.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.StaggeredGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.nearby_goods)
public class MPGoodsListActivity extends MPBaseActivity implements Response.Listener<JSONObject>, StaggeredGridView.IXListViewListener,PLA_AdapterView.OnItemClickListener{

	/**
	 * Page number sent as "page"; onRefresh resets it to 1 and only LoadMoreTask moves it forward.
	 */
	private int pageNum = 1;
	/**
	 * Latest page parsed in onResponse; setAdapter hands it to the adapter, replacing whatever was
	 * shown before.
	 */
	private List<GoodsInfo> goodsList;
	private GoodsListViewAdapter goodsAdapter;
	
	@ViewById(R.id.nearby_gridview)
	StaggeredGridView gv;
	
	@ViewById
	View loading;
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("MPGoodsListActivity"); //统计页面
	    MobclickAgent.onResume(this);		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MPGoodsListActivity");		
	}
	
	/**
	 * Runs after view injection, so gv and loading are set before the load-more footer is enabled
	 * and the first page is requested.
	 */
	@AfterViews
	public void init(){
		gv.setPullLoadEnable(true);
		request();
	}
	
	private void request(){
		// The shop name picks both the endpoint and the title; onResponse, getJson and taskGetData
		// repeat the same test, so each request is always parsed with the matching result type.
		if((getShopName() == null || getShopName().equals(""))){
			nearbyGoodsRequest();
			setActivityTitle("附近宝贝");
		}else{
			shopGoodsRequest();
			setActivityTitle("宝贝列表");
		}
	}
	
	/*
	 * 附近宝贝请求
	 */
	public void nearbyGoodsRequest(){
		executeRequest("http://buy.shop.example/api/goods/scan-list", 
				this, 
				new GoodsErrorListener(),
				getNearbyGoodsParams());
	}
	
	/*商铺宝贝请求*/
	public void shopGoodsRequest(){
		executeRequest("http://buy.shop.example/api/goods/search-shop", 
				this, 
				new GoodsErrorListener(),
				getShopGoodsParams());
	}
	
	/*获取商铺宝贝参数*/
	private Map<String,String> getShopGoodsParams(){
		Map<String,String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(pageNum));
		params.put("sname", getShopName());
		params.put("city", getSp().getUserCity());
		
		return params;
	}
	
	private String getShopName(){
		return getIntent().getStringExtra("shopName");
	}
	
	/*获取附近宝贝请求参数*/
	private Map<String,String> getNearbyGoodsParams(){
		// The nearby form is built from the Nearby passed as the "nearby" extra, the current page
		// and the user's city.
		return NearbyBusiness.getNearbyParams(getNearby(), pageNum,getSp().getUserCity());
	}
	
	private Nearby getNearby(){
		return (Nearby) getIntent().getSerializableExtra("nearby");
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(this , MPGoodsDetailActivity_.class);
		intent.putExtra("goodsId", ((GoodsInfo) goodsAdapter.getItem(position-1)).getGood_id());
		intent.putExtra("isNext", false);//是否有下一条，不明确就false
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Refresh starts again from page 1, and its result arrives through onResponse, so the list
		// is replaced rather than extended.
		pageNum = 1;
		request();
	}
	
	@Override
	public void onLoadMore() {
		new LoadMoreTask().execute();
	}
	
	@Override
	public void onResponse(JSONObject json) {
		if((getShopName() != null && !getShopName().equals(""))){
			// Shop results sit one level deeper, under getResult().getData(), while nearby results
			// are the result list itself.
			ShopGoodsBeen shopBeen = JsonUtil.StringToObject(json.toString(), ShopGoodsBeen.class);
			goodsList = shopBeen.getResult().getData();
		}else{
			GoodsBeen goodsBeen = JsonUtil.StringToObject(json.toString(), GoodsBeen.class);
			goodsList = goodsBeen.getResult();
		}
		setAdapter();
	}

	private String getJson(){
		String json ;
		if((getShopName() != null && !getShopName().equals(""))){
			json = Tool.postConnect("http://buy.shop.example/api/goods/search-shop", getShopGoodsParams());
			System.out.println(json);
		}else{
			json = Tool.postConnect("http://buy.shop.example/api/goods/scan-list", getNearbyGoodsParams());
		}
		
		return json;
	}
	
	private List<GoodsInfo> taskGetData(){
		
		String json = getJson();
		List<GoodsInfo> list ;
		// A null body from Tool.postConnect is passed on as null, which LoadMoreTask reports as a
		// failed request.
		if(json == null){
			return null;
		}
		if((getShopName() != null && !getShopName().equals(""))){
			ShopGoodsBeen shopBeen = JsonUtil.StringToObject(json.toString(), ShopGoodsBeen.class);
			list = shopBeen.getResult().getData();
		}else{
			GoodsBeen goodsBeen = JsonUtil.StringToObject(json.toString(), GoodsBeen.class);
			list = goodsBeen.getResult();
		}
		
		try {
			// Holds the background thread one extra second before the items reach onPostExecute.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public void setAdapter(){
		//如果为空，未 new 过adapter
		if(goodsAdapter == null){
			
			// Only the first successful response creates the adapter and registers the refresh,
			// load-more and click listeners, so none of them act before a page has loaded.
			goodsAdapter = new GoodsListViewAdapter(goodsList,this);
			gv.setAdapter(goodsAdapter);
			gv.setXListViewListener(this);
			gv.setOnItemClickListener(this);
		}else{
			//更新adaper
			goodsAdapter.setData(goodsList);
			goodsAdapter.notifyDataSetChanged();
		}
		// An empty page still replaces the list; the toast tells the user nothing matched.
		if(goodsAdapter.getCount() <= 0){
			Toast.makeText(this, "未找到对应列表", Toast.LENGTH_SHORT).show();
		}
		onRefreshComplete(gv);
		
		goneLoading();
	}
	
	private void goneLoading(){
		loading.setVisibility(View.GONE);
	}
	
	/** A failed request also ends the grid's pull, so the next pull asks again. */
	class GoodsErrorListener extends ResponseErrorListener {

		public GoodsErrorListener() {
			super(MPGoodsListActivity.this, loading);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			onRefreshComplete(gv);
		}
	}

	private void onRefreshComplete(StaggeredGridView gridView) {
		// Stops both the refresh header and the load-more footer, whichever is running, so one
		// call fits every outcome.
		gridView.stopRefresh();
		gridView.stopLoadMore();
	}
	
	class LoadMoreTask extends AsyncTask<Void, Void, List<GoodsInfo>>{

		@Override
		protected List<GoodsInfo> doInBackground(Void... params) {
			
			// Page 1 is the one request() already loaded, so the first load-more asks for page 2.
			if(pageNum == 1){
				pageNum = 2;
			}
			
			return taskGetData();
		}
		
		@Override
		protected void onPostExecute(List<GoodsInfo> result) {
			
			if(result == null){
				onRefreshComplete(gv);
				Toast.makeText(MPGoodsListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}else if(result.size() > 0){
				// Any non-empty page of up to GoodsInfo.PAGE_SIZE items moves pageNum on; for
				// example, once page 2 returns items, pageNum becomes 3 for the next load-more.
				if(result.size() <= GoodsInfo.PAGE_SIZE){
					++pageNum;
				}
				// Appends to the adapter's own list rather than goodsList, so earlier pages stay
				// on screen.
				goodsAdapter.getData().addAll(result);
				goodsAdapter.notifyDataSetChanged();
				onRefreshComplete(gv);
			}else{
				// An empty page marks the end of the list; pageNum is left unchanged, so another
				// load-more asks for the same page again.
				onRefreshComplete(gv);
				Toast.makeText(MPGoodsListActivity.this, "(*^__^*) 亲,已经到底拉~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
