/*
 * Shows one brand's detail screen. It takes the brand from the launching Intent, posts a Volley
 * detail request, and fills the header image, logo, name, profile, favourite state, coupon list,
 * group-buy list and shop list from the JSON reply. The favourite checkbox posts an add or remove
 * request and changes the shown count when the reply code is 100. Pulling up at the bottom of the
 * rebound scroll view starts LoadMoreTask, which posts the same request for a later page off the
 * UI thread and appends the shops it gets. pageNum, firstSize and isPull are the state that links
 * the first load to later pages.
 */
package com.pelvotia.menu;

import RenriTix.BrandDetailBeen;
import RenriTix.BrandDetailInfo;
import RenriTix.BrandInfo;
import RenriTix.BrandShopInfo;
import RenriTix.CouponListInfo;
import RenriTix.LikeFavBeen;

import Static.Static;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvotia.menu.adapter.BrandShopAdapter;
import com.pelvotia.menu.adapter.CouponListViewAdapter;
import com.pelvotia.menu.adapter.GroupBuyListAdapter;
import com.pelvotia.menu.business.ActivityBusiness;
import com.pelvotia.menu.interfaces.OnReboundScrollListener;
import com.pelvotia.menu.listeners.OnGroupBuyItemListener;
import com.pelvotia.menu.util.ImageLoaderUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.ResponseErrorListener;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.ReboundScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Description <br>
 * 品牌详情
 *
 */
@EActivity(R.layout.brand_detail)
public class MPBrandDetailActivity extends MPBaseActivity 
	implements CompoundButton.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener<ScrollView>, OnReboundScrollListener, AdapterView.OnItemClickListener {

	@ViewById(R.id.brand_detail_expand)		//展开
	CheckBox expand;
	
	@ViewById(R.id.detail_loading)
	View loading;
	
	@ViewById(R.id.brand_detail_sv)
	ReboundScrollView sv;
	
	@ViewById(R.id.brand_detail_shop)		//门店listview
	ListView shop;
	
	@ViewById(R.id.detail_share)
	Button share;
	
	@ViewById(R.id.brand_detail_ticket_list)
	ListView ticket_list;
	
	@ViewById(R.id.brand_detail_tuan_list)
	ListView tuan_list;
	
	@ViewById(R.id.brand_detail_tuan_layout)
	View tuan_layout;
	
	@ViewById(R.id.shop_detail_fav_check)
	CheckBox fav_check;
	
	@ViewById(R.id.shop_detail_fav_count)
	TextView fav_count;
	
	@ViewById(R.id.brand_detail_list_layout)
	View detail_list_layout;
	
	@ViewById(R.id.brand_detail_name)
	TextView name;
	
	@ViewById(R.id.shop_detail_logo)
	ImageView logo;
	
	@ViewById(R.id.brand_detail_profile)
	TextView profile;

	@ViewById(R.id.brand_detail_image)
	ImageView image;
	
	/**
	 * Created once, on the first detail reply; after that setAdapter only notifies it.
	 * LoadMoreTask appends to its data, so that task needs the first reply to have arrived.
	 */
	private BrandShopAdapter shopAdapter;
	private BrandInfo brandInfo;
	/**
	 * Null until DetailJsonListener stores the reply's brand info, which must happen before
	 * setViewData and the shop adapter read it.
	 */
	private BrandDetailInfo detailInfo;
	private SharedPreferencesUtil sp;
	/**
	 * Sent as the "page" parameter. It starts at 1, and LoadMoreTask moves it to 2 the first time
	 * it runs.
	 */
	private int pageNum = 1;
	
	/**
	 * Lets only one load-more run at a time. upPull clears it before starting a task, and
	 * onPostExecute sets it back only for a reply whose total is above 0, so a failed or empty
	 * page keeps load-more closed.
	 */
	private boolean isPull = true;
	/**
	 * Takes the total from the first detail reply that has a non-zero total. upPull loads more
	 * only when it is 10 or more.
	 */
	private int firstSize = 0;
	
	//友盟统计
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("MPBrandDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("MPBrandDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Runs after the views are injected. sp must be created before detailRequest, because
	 * getDetailParams reads the user, location and city from it.
	 */
	@AfterViews
	public void init() {
		sv.setOnReboundScrollListener(this);
		sp = new SharedPreferencesUtil(this);
		getBrand();
		if(brandInfo != null) {
			detailRequest();
		} else {
			Toast.makeText(this, "获取品牌错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Uses the serialized BrandInfo under "brand" if there is one. Otherwise it builds a BrandInfo
	 * holding only the "brandId" string extra.
	 */
	public void getBrand() {
		Intent intent = getIntent();
		brandInfo = (BrandInfo) intent.getSerializableExtra("brand");
		
		if(brandInfo == null) {
			String brandId = intent.getStringExtra("brandId");
			brandInfo = new BrandInfo();
			brandInfo.setBrand_id(brandId);
		}
	}
	
	public void detailRequest() {
		String url = "http://buy.brandapp.example/api/goods/brand-view-home";
		
		executeRequest(url, new DetailJsonListener(), 
				new ResponseErrorListener(this, loading), getDetailParams());
	}
	
	/**
	 * pageNum is read each time this is called, so the first load and every LoadMoreTask share
	 * this builder and differ only in page.
	 */
	private Map<String, String> getDetailParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("brand_id", brandInfo.getBrand_id());
		params.put("uname", sp.getUserName());
		params.put("uuid", sp.getUUid());
		params.put("lat", sp.getLat());
		params.put("lng", sp.getLng());
		params.put("page", String.valueOf(pageNum));
		params.put("city", sp.getUserCity());
		
		return params;
	}
	
	//设置品牌信息
	private void setViewData(final BrandDetailBeen brandBeen) {
		if(imageLoader == null) {
			imageLoader = VolleyTool.getInstance(this).getmImageLoader();
		}
		
		// Resizes the header image from the screen size and a 640 by 400 reference before any
		// bitmap is loaded into it.
		ViewGroup.LayoutParams imageParams = ViewUtil.imageViewAdapt(image.getLayoutParams(), 
				Tool.getDisplayScreen(this), 640, 400);
		image.setLayoutParams(imageParams);
		
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, R.drawable.img_brand_default, 
				R.drawable.img_brand_default);
		imageLoader.get(detailInfo.getBrand_head(), listener);
		
		//圆角
		float degree = ViewUtil.getRoundDegree(this);
		// The logo uses a second listener that adds the display size and a corner degree, so it
		// shows rounded with a transparent placeholder.
		listener = ImageLoader.getImageListener(this, logo, R.drawable.placeholder_transparent, 
				R.drawable.placeholder_transparent, ImageLoaderUtil.getShowWidth(this),
				ImageLoaderUtil.getShowHeight(this), degree);
		imageLoader.get(detailInfo.getBrand_icon(), listener);
		
		name.setText(detailInfo.getBrand_name_zh());
		profile.setText(detailInfo.getBrand_profile());
		
		expand.setOnCheckedChangeListener(this);
		
		// The state is set before the listener is attached, so the initial value does not post a
		// favourite request.
		fav_check.setChecked(detailInfo.isIs_fav());
		fav_check.setOnCheckedChangeListener(this);
		fav_count.setText(detailInfo.getFavorite_number());
		
		final CouponListViewAdapter couponAdapter = new CouponListViewAdapter(detailInfo.getTicket_list(), this);
		ticket_list.setAdapter(couponAdapter);
		ticket_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MPBrandDetailActivity.this, MPCouponDetailActivity_.class);
				intent.putExtra("couponId", ((CouponListInfo)couponAdapter.getItem(position)).getTicket_uuid());
				startActivity(intent);
			}
		});
		
		//没有团购则隐藏
		if(detailInfo.getTuan_list().size() == 0) {
			tuan_layout.setVisibility(View.GONE);
		} else {
			tuan_layout.setVisibility(View.VISIBLE);
		}
		
		GroupBuyListAdapter groupBuyListAdapter = new GroupBuyListAdapter(this, detailInfo.getTuan_list());
		tuan_list.setAdapter(groupBuyListAdapter);
		tuan_list.setOnItemClickListener(new OnGroupBuyItemListener(this, groupBuyListAdapter));
		
		//门店
		setAdapter(brandBeen.getResult());		//门店列表
		
		sv.scrollToTop();
		
		goneLoading();
	}
	
	public void goneLoading() {
		loading.setVisibility(View.GONE);
	}
	
	/**
	 * A null list leaves the shop list as it is. When the adapter already exists it is only
	 * notified and is not given the new list.
	 */
	private void setAdapter(List<BrandShopInfo> list) {
		if(list != null) {
			if(shopAdapter == null) {
				shopAdapter = new BrandShopAdapter(this, list, imageLoader, detailInfo);
				shop.setAdapter(shopAdapter);
				shop.setOnItemClickListener(this);
			} else {
				shopAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton checkButton, boolean isChecked) {
		switch (checkButton.getId()) {
		case R.id.shop_detail_fav_check: {		// 收藏
			// When not logged in, the checkbox is unchecked again. That call re-enters this method
			// with false, reaches this check again and sets false, which no longer changes the
			// state.
			if(ActivityBusiness.isLogin(this)) {
				String url;
				if(isChecked) {
					url = "http://buy.brandapp.example/api/goods/brand-fav";
				} else {
					url = "http://buy.brandapp.example/api/goods/del-brand-fav";
				}
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("brand_id", brandInfo.getBrand_id());
				params.put("uuid", sp.getUUid());
				params.put("uname", sp.getUserName());
				params.put("ip", Static.getLocalIpAddressV4ForVesion4());
				params.put("city", sp.getUserCity());
				
				// The request URL is passed on so the reply handler can tell an add from a remove.
				executeRequest(url, new FavJsonListener(url), 
						new ResponseErrorListener(this, loading), params);
			} else {
				fav_check.setChecked(false);
			}
			break;
		}
		case R.id.brand_detail_expand: {	
			if(isChecked) {
				expand.setText("收起");
				profile.setMaxLines(getWallpaperDesiredMinimumHeight());
			} else {
				expand.setText("展开");
				profile.setMaxLines(3);
			}
			break;
		}
		default:
			break;
		}
	}

	///////////////////////////////////////////////////////////////////////
	//   品牌收藏
	class FavJsonListener implements Response.Listener<JSONObject> {
		private String url;
		
		public FavJsonListener(String url) {
			this.url = url;
		}

		@Override
		public void onResponse(JSONObject response) {
			try {
				LikeFavBeen favBeen = JsonUtil.StringToObject(response.toString(), LikeFavBeen.class);
				// Only code 100 changes the count, but the reply message is shown as a toast for
				// any code.
				if(favBeen.getReturncode() == 100) {
					//增加收藏
					
					if(url.contains("http://buy.brandapp.example/api/goods/brand-fav")) {
						// The add URL is not contained in the remove URL, so this tells the two
						// apart. The count is parsed from the shown text, for example "12" becomes
						// "13".
						fav_count.setText(String.valueOf(Integer.parseInt(fav_count.getText().toString()) + 1));
					} else {
						int num = Integer.parseInt(fav_count.getText().toString());
						// A remove never goes below zero: a shown 0 stays 0 and 5 becomes 4. If
						// the shown text does not parse, the exception is caught below and the
						// toast is skipped.
						if(num == 0) {
							fav_count.setText("0");
						} else {
							fav_count.setText(String.valueOf(num - 1));
						}
					}
				} 
				Toast.makeText(MPBrandDetailActivity.this, favBeen.getReturnmessage(), Toast.LENGTH_SHORT).show();
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	class DetailJsonListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			BrandDetailBeen brandBeen = JsonUtil.StringToObject(response.toString(), BrandDetailBeen.class);
			// Takes the total only while firstSize is still 0, so later replies do not change when
			// load-more is allowed.
			if(firstSize == 0) {
				firstSize = brandBeen.getTotal();
			}
			detailInfo = brandBeen.getBrandInfo();
			setViewData(brandBeen);
		}
	}
	
	@Click(R.id.brand_detail_back)
	public void back() {
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		new LoadMoreTask().execute();
	}
	
	/**
	 * Does the blocking POST in doInBackground and touches the views only in onPostExecute on the
	 * UI thread.
	 */
	class LoadMoreTask extends AsyncTask<Void, Void, BrandDetailBeen> {

		@Override
		protected BrandDetailBeen doInBackground(Void... params) {
			// Moves from page 1 to page 2 on the first run so that page 1 is not requested again.
			// pageNum is changed here on the background thread.
			if(pageNum == 1) {
				pageNum = 2;
			}
			String url = "http://buy.brandapp.example/api/goods/brand-view-home";
			String response = Tool.postConnect(url, getDetailParams());
			// A null response from Tool.postConnect becomes a null result, which onPostExecute
			// shows as a failure toast.
			if(response == null) {
				return null;
			} else {
				return JsonUtil.StringToObject(response, 
						BrandDetailBeen.class);
			}
		}

		@Override
		protected void onPostExecute(BrandDetailBeen result) {
			if(result == null) {
				Toast.makeText(MPBrandDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			} else {
				// A reply with a total of 0 appends nothing and leaves isPull false. pageNum goes
				// up only when the total is between 1 and 10, so with a total of 8 the next pull
				// asks for page 3.
				if(result.getTotal() > 0) {
					if(result.getTotal() <= 10) {
						pageNum ++;
					}
					// Appends to the adapter's own list and then refreshes it, so the shops
					// already shown stay at the top.
					shopAdapter.getData().addAll(result.getResult());
					shopAdapter.notifyDataSetChanged();
					isPull = true;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MPShopDetailActivity_.class);
		// Opens the shop screen with the id of the tapped shop, taken from the shop adapter's item
		// at that position.
		intent.putExtra("shopId", ((BrandShopInfo) shopAdapter.getItem(position)).getShop_id());
		startActivity(intent);
	}
	
	@Override
	public void downPull() {
		
	}

	@Override
	public void upPull() {
		// Needs a first total of at least 10 and no load-more already running. For example, a
		// first total of 6 never pages.
		if(firstSize >= 10) {
    		if(isPull) {
    			isPull = false;
    			new LoadMoreTask().execute();
    		}
    	}
	}

}
