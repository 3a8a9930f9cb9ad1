/*
 * Shows one shop's details. After views bind, it posts the shop id, user, location and city to the
 * shop-detail endpoint, parses the reply into detailInfo, and fills the header, coupon list,
 * group-buy list and goods grid from it. detailInfo stays null until that reply arrives, and every
 * list click and the favourite toggle read it, so those handlers only work once setViewData has
 * run. Toggling the favourite box posts to an add or a remove endpoint, and FavJsonListener
 * adjusts the shown count when the server answers with code 100. Clicks open the coupon, goods,
 * goods-list or group-buy screens with the chosen id.
 */
package com.pelvotia.menu;

import RenriTix.CouponListInfo;
import RenriTix.CouponShopInfo;
import RenriTix.GoodsInfo;
import RenriTix.LikeFavBeen;
import RenriTix.ShopDetailBeen;
import RenriTix.ShopDetailInfo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.pelvotia.menu.adapter.CouponListViewAdapter;
import com.pelvotia.menu.adapter.GoodsListViewAdapter;
import com.pelvotia.menu.adapter.GroupBuyRecommendAdapter;
import com.pelvotia.menu.business.ActivityBusiness;
import com.pelvotia.menu.business.NearbyBusiness;
import com.pelvotia.menu.util.ImageLoaderUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.ResponseErrorListener;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import me.maxwin.view.StaggeredGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;
import org.taptwo.android.widget.ViewFlow;

@EActivity(R.layout.shop_detail)
public class MPShopDetailActivity extends MPBaseActivity implements Response.Listener<JSONObject>, CompoundButton.OnCheckedChangeListener {
		
	@ViewById(R.id.shop_detail_sv)
	ScrollView sv;
	@ViewById
	View loading;
	@ViewById(R.id.goods_detail_shopName)
	TextView shopName;
	@ViewById
	ViewFlow viewflow;
	@ViewById(R.id.shop_detail_gv)
	StaggeredGridView gv;
	@ViewById(R.id.shop_detail_logo)
	ImageView logo;
	@ViewById(R.id.shop_detail_address)
	TextView address;
	@ViewById(R.id.shop_detail_image)
	ImageView image;
	@ViewById(R.id.shop_detail_coupon_lv)
	ListView coupon_lv;
	@ViewById(R.id.shop_detail_distance)
	TextView distance;
	@ViewById(R.id.shop_detail_fav_count)
	TextView fav_count;
	@ViewById(R.id.shop_detail_fav_check)
	CheckBox fav_check;
	@ViewById
	View ll_group_buy_view;
	@ViewById(R.id.shop_detail_tuan_lv)
	ListView tuan_lv;
	
	/**
	 * Set only by onResponse, and null until the detail reply arrives.
	 */
	private ShopDetailInfo detailInfo;
	private SharedPreferencesUtil sp;
		
	//统计活动周期
			public void onResume() {
				super.onResume();
				MobclickAgent.onPageStart("MPShopDetailActivity");
				MobclickAgent.onResume(this);
			}

			public void onPause() {
				super.onPause();
				MobclickAgent.onPageEnd("MPShopDetailActivity");
				MobclickAgent.onPause(this);
			}
	@AfterViews
	public void init(){
		// sp must exist before request(), since getDetailParams reads the user, location and city from
		// it.
		sp = new SharedPreferencesUtil(this);
		initView();
		
		request();
		
	}
	
	private void initView(){
		// Pull-to-load and pull-to-refresh are both off, because the grid is filled once from the
		// detail reply.
		gv.setPullLoadEnable(false);
		gv.setPullRefreshEnable(false);
	}
	
	private void setViewData(){
		shopName.setText("更多宝贝");
		address.setText("地点："+detailInfo.getShop_address());
		isFlagship(detailInfo.getIs_flag());
		
		// The rounding degree from ViewUtil is passed to the image listener, which draws the brand
		// icon into logo.
		float degree = ViewUtil.getRoundDegree(this);
		ImageLoader.ImageListener listener = getImageListener(degree);
		imageLoader.get(detailInfo.getBrand_icon(), listener);
		// The box is set to the server's is_fav before the listener is attached, so this first
		// state does not post a favourite request.
		fav_check.setChecked(detailInfo.isIs_fav());
		fav_check.setOnCheckedChangeListener(this);
		fav_count.setText(detailInfo.getFavorite_number());
		distance.setText(NearbyBusiness.formatDistance(detailInfo.getDistance()));
		// Resizes image from the screen size, with 640 and 400 as the reference width and height
		// given to ViewUtil.imageViewAdapt.
		ViewGroup.LayoutParams params = ViewUtil.imageViewAdapt(image.getLayoutParams(), Tool.getDisplayScreen(this), 640, 400);
		image.setLayoutParams(params);
		
		setCouponAdapter();
		
		// 团购推荐
		setGroupBuyAdapter();
		setGoodsAdapter();
		
		// Loading is hidden only after every list is filled. On a failed request,
		// ResponseErrorListener receives the same loading view.
		goneLoading();
		
	}
	
	private void setGroupBuyAdapter(){
		// The section is shown only when is_tuan is 1, but the adapter and click handler are set
		// either way.
		if(detailInfo.getIs_tuan() == 1){
			ll_group_buy_view.setVisibility(View.VISIBLE);
		}
		GroupBuyRecommendAdapter adapter = new GroupBuyRecommendAdapter(this, detailInfo.getTuan_list());
		tuan_lv.setAdapter(adapter);
		tuan_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position indexes tuan_list directly, and the ticket uuid is passed on
				// as ProductId.
				jumpGroupBuyDetail(detailInfo.getTuan_list().get(position).getTicket_uuid());
			}
		});
	}
	
	private void goneLoading(){
		loading.setVisibility(View.GONE);
	}
	
	private boolean isFlagship(String isFlag){
		return (Integer.parseInt(isFlag) == 0 ? false : true);
	}
	
	private ImageLoader.ImageListener getImageListener(float degree){
		// imageLoader comes from the base activity and is created here if it is still null, before
		// the listener is built.
		if(imageLoader == null){
			imageLoader = newImageLoader();
		}
		// Uses the transparent placeholder both while loading and on error, at the size given by
		// ImageLoaderUtil.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(this,
                logo, R.drawable.placeholder_transparent, R.drawable.placeholder_transparent, ImageLoaderUtil.getShowWidth(this), ImageLoaderUtil.getShowHeight(this),degree);
		return listener;
	}
	
	private void setCouponAdapter(){
		coupon_lv.setAdapter(new CouponListViewAdapter(detailInfo.getTicket_list(), this));
		coupon_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MPShopDetailActivity.this, MPCouponDetailActivity_.class);
				// The whole CouponListInfo goes out as the shopCoupon extra, so putExtra needs it
				// to be Serializable or Parcelable.
				CouponListInfo coupon = detailInfo.getTicket_list().get(position);
				intent.putExtra("shopCoupon", coupon);
				startActivity(intent);
			}
		});
	}
	
	private void setGoodsAdapter(){
		GoodsListViewAdapter goodsAdapter =  new GoodsListViewAdapter(detailInfo.getGood_img(), this);
		gv.setAdapter(goodsAdapter);
		// The grid's height is computed by ViewUtil from the adapter and the grid, because the
		// grid sits inside the ScrollView sv.
		ViewGroup.LayoutParams gvParams = ViewUtil.getGridViewHeightParams(this, goodsAdapter, gv);
		gv.setLayoutParams(gvParams);
		// Posted to the view's queue so that the scroll back to the top runs after the layout
		// changes above are processed.
		sv.post(new Runnable() {
			@Override
			public void run() {
				sv.scrollTo(0, 0);
			}
		});
		gv.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MPShopDetailActivity.this, MPGoodsDetailActivity_.class);
				// The click position is one higher than the list index: position 1 reads good_img
				// index 0.
				GoodsInfo goodsInfo = detailInfo.getGood_img().get(position-1);
				intent.putExtra("goodsId", goodsInfo.getGood_id());
				intent.putExtra("isNext", false);
				startActivity(intent);
			}
		});
	}

	
	@Click(R.id.shop_detail_more_iv)
	public void jumpMore(){
		try{
			// Before the detail reply arrives, detailInfo is null. The exception this raises is
			// caught and printed, so the tap does nothing.
			if(detailInfo.getGood_img().size() <= 0){
				Toast.makeText(this, "没有更多宝贝了", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(this, MPGoodsListActivity_.class);
				intent.putExtra("shopName", detailInfo.getShop_name());
				startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void request(){
		// The activity itself handles the success reply in onResponse. Errors go to
		// ResponseErrorListener along with the loading view.
		executeRequest("http://buy.shop.example/api/goods/shop-detail", this, new ResponseErrorListener(this, loading), getDetailParams());
	}
	
	private Map<String,String> getDetailParams(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("shop_id", getShopId());
		map.put("uname", sp.getUserName());
		map.put("uuid", sp.getUUid());
		map.put("lat", sp.getLat());
		map.put("lng", sp.getLng());
		// Only the first page of 20 is requested, and this activity never fetches a later page.
		map.put("pagesize", "20");
		map.put("page", "1");
		map.put("city", sp.getUserCity());
		return map;
	}
	
	private String getShopId(){
		Intent intent = getIntent();
		CouponShopInfo couponShop = (CouponShopInfo) intent.getSerializableExtra("couponShop");
		// A couponShop extra takes priority. Otherwise the plain shopId string extra is used, as
		// sent by MPShopListActivity. If both are absent, the result is null.
		return (couponShop == null ? intent.getStringExtra("shopId") : couponShop.getShop_id());
	}
	
	@Override
	public void onResponse(JSONObject json) {
		// Parses the JSON string into ShopDetailBeen. Its result becomes detailInfo and fills the
		// screen.
		ShopDetailBeen shopDetailBeen = JsonUtil.StringToObject(json.toString(), ShopDetailBeen.class);
		detailInfo = shopDetailBeen.getResult();
		setViewData();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(!ActivityBusiness.isLogin(this)){
			// When not logged in, the box is forced back to unchecked. That re-enters this method
			// with false, lands here again with no further change, and sends no request.
			fav_check.setChecked(false);
		}else{
			String url;
			if(isChecked){
				// FavJsonListener keeps the chosen URL and uses it to decide whether to raise or
				// lower the count.
				url = "http://buy.shop.example/api/goods/shop-fav";
			}else{
				url = "http://buy.shop.example/api/goods/del-shop-fav";
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("shop_id", detailInfo.getShop_id());
			map.put("uuid", sp.getUUid());
			map.put("uname", sp.getUserName());
			executeRequest(url, new FavJsonListener(url), new ResponseErrorListener(this, loading), map);
			
		}
	}
	
	/**
	 * Handles the add or remove reply. The toast shows the server message whatever the return code
	 * is.
	 */
	class FavJsonListener implements Response.Listener<JSONObject>{

		private String url ;
		
		public FavJsonListener(String url) {
			super();
			this.url = url;
		}

		@Override
		public void onResponse(JSONObject json) {
			LikeFavBeen like = JsonUtil.StringToObject(json.toString(), LikeFavBeen.class);
			if(like.getReturncode() == 100){
				// The remove URL's path is goods/del-shop-fav, so it does not contain the add URL
				// as a substring, and this test tells the two apart.
				if(url.contains("http://buy.shop.example/api/goods/shop-fav")){
					// Adds one to the shown count, for example 12 becomes 13. The text must parse
					// as an int.
					fav_count.setText((Integer.parseInt(fav_count.getText().toString())+1)+"");
				}else{
					int count = Integer.parseInt(fav_count.getText().toString());
					// A removal never shows a count below zero: 0 stays 0, and 5 becomes 4.
					if(count == 0){
						fav_count.setText("0");
					}else{
						fav_count.setText((count-1)+"");
					}
				}
			}
			Toast.makeText(MPShopDetailActivity.this, like.getReturnmessage(), Toast.LENGTH_SHORT).show();
		}
		
	}

	public void jumpGroupBuyDetail(String uuid){
		Intent intent = new Intent(this, MPGroupBuyDetailActivity_.class);
		intent.putExtra("ProductId", uuid);
		startActivity(intent);
	}
}
