/*
 * Shows one mall's details, chosen by the "marketId" intent extra: its name, intro, images,
 * favourite count, phone, traffic, address, its shops in a grid and its coupons in a list.
 * initView sets up the preferences helper and the image loader, then getMarketDetail posts the
 * request. JsonUtil delivers the reply to handler, which parses it, fills the shop grid and calls
 * setViewDataSource for everything else. The favourite button posts an add or cancel request
 * chosen by isAdd and updates the shown count on success. Taps on shops and coupons open their own
 * detail screens by id.
 */
package com.pelvotia.menu;

import RenriTix.CouponListInfo;
import RenriTix.MarketDetailBeen;
import RenriTix.MarketResult;
import RenriTix.ResultBeen;

import Static.RequestUrl;
import Static.Static;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.adapter.CouponListViewAdapter;
import com.pelvotia.menu.adapter.MarketDetailGridAdapter;
import com.pelvotia.menu.util.HeldResponseHandler;
import com.pelvotia.menu.util.ImageLoaderUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.NestingScrollGridView;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pelvotia_market_detail_activity)
public class MPMarketListDetailActivity extends SwipeBackActivity {

	@ViewById
	NestingScrollGridView gv_more_brand_store_view;
	@ViewById
	RelativeLayout rl_more_brand_store_header;
	@ViewById
	Button btn_market_des_more;
	@ViewById
	TextView tv_market_store_name;
	@ViewById
	TextView tv_market_des;

	@ViewById
	ImageView img_market_detail_top_default;

	@ViewById
	ImageView img_market_detail_logo;
	@ViewById
	TextView tv_market_favorite_num;
	@ViewById
	ImageView img_market_favorite;
	@ViewById
	ImageView img_market_phone;
	@ViewById
	TextView tv_market_phone_num;
	@ViewById
	TextView tv_market_traffic;
	@ViewById
	ImageView img_market_distance;
	@ViewById
	TextView tv_market_distance_num;
	@ViewById
	TextView tv_market_address;
	@ViewById(R.id.sv_market_detail)
	ScrollView sv;
	@ViewById
	View loading;
	
	@ViewById(R.id.market_detail_ticket_layout)
	View ticket_layout;
	@ViewById(R.id.market_detail_ticket_list)
	ListView ticket_list;

	/* 申请数据缓存属性类 */
	private SharedPreferencesUtil spUtil;
	/* 获取图像加载器 */
	private ImageLoader imageLoader;
	/* gson数据解析 */
	private MarketDetailBeen detailBeen;
	/* gson解析数据 */
	private MarketResult marketResult;

	/**
	 * True means the next tap adds a favourite; false means it cancels. It stays null until the
	 * detail response has been applied in setViewDataSource, and a tap does nothing till then.
	 */
	Boolean isAdd;

	@AfterViews
	void initView() {
		// Both helpers must exist before initDataSource runs: getMarketDetail reads the user name
		// and id from spUtil, and the later binding uses imageLoader.
		spUtil = new SharedPreferencesUtil(this);
		imageLoader = VolleyTool.getInstance(this).getmImageLoader();
		initDataSource();
	}

	/**
	 * Message code that getMarketDetail passes to JsonUtil and that handleMessage matches to route
	 * the detail reply.
	 */
	public static final int WHAT_GETJSON = 2;

	/** 更新框框 */
	Handler handler = new Handler() {
		// The handler is created without a Looper argument while the activity is built, so it
		// handles messages on the main thread and may update views directly.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GETJSON:
				updateMarketDetail(msg);
				break;
			// A failed request only hides the loading view and shows a toast. The detail views are
			// not filled and isAdd stays null, so the favourite button does nothing.
			case JsonUtil.WHAT_FAILURE:
				goneLoading();
				Toast.makeText(MPMarketListDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

		/** 获取服务器返回过来的JSONString数据并处理 */
		private void updateMarketDetail(Message msg) {
			// Reads the reply text stored under the key json in the message data.
			Bundle bundle = new Bundle(msg.getData());
			// 商场的所有信息
			marketResult = getMarketResult(bundle.getString("json"));
			// 商场下的品牌店铺列表
			MarketDetailGridAdapter gridAdapter = new MarketDetailGridAdapter(
					getApplicationContext(), marketResult.getShopInfo());
			// The grid gets the same shop list that ItemClickListener later indexes, so a grid
			// position is also a list index.
			gv_more_brand_store_view.setAdapter(gridAdapter);
			gv_more_brand_store_view.setOnItemClickListener(new ItemClickListener());
			// 设置界面除店铺列表以外的所有数据
			setViewDataSource(marketResult);
		}

		/** 将获取到的JSonString数据转化成实体类,并返回 */
		private MarketResult getMarketResult(String jsonString) {
			// The whole bean is kept in detailBeen because setViewDataSource later reads its
			// is_fav flag, which sits outside the result.
			detailBeen = JsonUtil.StringToObject(
					jsonString, MarketDetailBeen.class);
			return detailBeen.getResult();
		}

	};
	
	@Click(R.id.btn_back_last_page)
	void backLastPage(){
		finish();
	}
	
	@Click(R.id.img_market_phone)
	void telPhone(){
		// A call is offered only when a number is shown; the text view stays empty when the reply
		// has no phone.
		if(tv_market_phone_num.getText().toString().length() >= 1){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("呼叫");
			builder.setMessage("确定呼叫" + tv_market_phone_num.getText().toString());
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL places the call directly once the user confirms in the dialog.
					Intent intent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:"
									+ tv_market_phone_num.getText()
											.toString()));
					startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}
	
	@Click(R.id.img_market_favorite)
	void favorite(){
		//调用关注方法
		if (isAdd != null)
			addORCancelFavorite();
	}

	private void addORCancelFavorite() {
		
		AsyncHttpClient asyClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("uuid", spUtil.getUUid());
		params.put("uname", spUtil.getUserName());
		params.put("market_id", getMarketId());
		params.put("ip", Static.getLocalIpAddressV4ForVesion4());
		params.put("city", new SharedPreferencesUtil(this).getUserCity());
		
		String url;
		// isAdd is always true or false here, because favorite checks it for null before calling
		// this method.
		if(isAdd){
			url = RequestUrl.getMarketFavorite();
		}else{
			url = RequestUrl.getCancelMarketFavorite();
		}
		
		asyClient.post(url, params, new HeldResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Gson gson = new Gson();

				ResultBeen result = gson.fromJson(content,ResultBeen.class);
				// A returncode of 100 means success. Only then do the count, the icon and isAdd
				// change; any other code shows the server's message as a toast.
				if (result.getReturncode() == 100) {
					// 以当前显示的收藏数为基准增减
					if(isAdd){
						Toast.makeText(getApplicationContext(), "收藏成功",
								Toast.LENGTH_SHORT).show();
						// The new count is the shown text plus one, so 12 becomes 13, rather than
						// a value from the server.
						int favNum = Integer.parseInt(tv_market_favorite_num.getText().toString()) + 1;
						isAdd = false;
						tv_market_favorite_num.setText(String.valueOf(favNum));
						//设置图片
						img_market_favorite.setBackgroundResource(R.drawable.market_faved_num_icon);
					}else{
						Toast.makeText(getApplicationContext(), "已取消",
								Toast.LENGTH_SHORT).show();
						// Likewise, the count becomes one less than the shown text, so 13 becomes
						// 12.
						int favNum = Integer.parseInt(tv_market_favorite_num.getText().toString()) - 1;
						tv_market_favorite_num.setText(String.valueOf(favNum));
						isAdd = true;
						
						img_market_favorite.setBackgroundResource(R.drawable.market_fav_num_icon);
					}
					
				} else {
					Toast.makeText(getApplicationContext(),
							result.getReturnmessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
			}
		});
	}

	private void setViewDataSource(MarketResult marketResult) {
		// The loading view is hidden first, so it goes away even if a later step throws.
		goneLoading();
		try {
			tv_market_store_name.setText(marketResult.getMarket_name());
			tv_market_des.setText(marketResult.getIntro());

			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					img_market_detail_top_default,
					R.drawable.no_market_detail_default_image,
					R.drawable.no_market_detail_default_image);

			// Sizes the header image with ImageLoaderUtil from a 640 by 400 ratio before the image
			// is requested.
			ViewGroup.LayoutParams imgParams = new ImageLoaderUtil(this, "640", "400",
					img_market_detail_top_default).imageViewAdapt();

			imgParams.width += Tool.dipToPx(this, 0);
			imgParams.height += Tool.dipToPx(this, 0);

			img_market_detail_top_default.setLayoutParams(imgParams);

			// The listener shows the default image while loading and on error.
			imageLoader.get(marketResult.getHead_img(), listener);

			float degree = ViewUtil.getRoundDegree(this);

			// The logo is loaded with the rounding degree from ViewUtil and the display width and
			// height from ImageLoaderUtil.
			ImageLoader.ImageListener logoListener = ImageLoader.getImageListener(this,
					img_market_detail_logo,
					R.drawable.placeholder_transparent,
					R.drawable.placeholder_transparent,
					ImageLoaderUtil.getShowWidth(this),
					ImageLoaderUtil.getShowHeight(this), degree);

			imageLoader.get(marketResult.getLogo_img(), logoListener);

			tv_market_favorite_num.setText(marketResult.getFavorite_number());
			// 电话
			if (marketResult.getTel() != null
					&& marketResult.getTel().length() >= 1) {
				// The phone views are made visible only when there is a number; otherwise they
				// keep the visibility set in the layout.
				tv_market_phone_num.setVisibility(View.VISIBLE);
				img_market_phone.setVisibility(View.VISIBLE);
				tv_market_phone_num.setText(marketResult.getTel());
			}
			// 交通信息
			tv_market_traffic.setText(marketResult.getTrafficdInfo());
			// 地址
			tv_market_address.setText("地点：" + marketResult.getMarket_address());
			//设置图片显示
			
			
			if (detailBeen.isIs_fav()) {
				// isAdd comes from the server's favourite flag: if the mall is already a
				// favourite, the next tap cancels it.
				isAdd = false;
				img_market_favorite.setBackgroundResource(R.drawable.market_faved_num_icon);
			}else{
				isAdd = true;
				img_market_favorite.setBackgroundResource(R.drawable.market_fav_num_icon);
			}
			// Hides the coupon section when the mall has no coupons.
			if(marketResult.getTicketInfo().size() == 0){
				ticket_layout.setVisibility(View.GONE);
			}else{
				ticket_layout.setVisibility(View.VISIBLE);
			}
			final CouponListViewAdapter couponAdapter = new CouponListViewAdapter(marketResult.getTicketInfo(), this);
			ticket_list.setAdapter(couponAdapter);
			ticket_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent intent = new Intent(MPMarketListDetailActivity.this, MPCouponDetailActivity_.class);
					// This is a plain ListView with no header row, so position indexes the coupon
					// adapter directly.
					intent.putExtra("couponId", ((CouponListInfo)couponAdapter.getItem(position)).getTicket_uuid());
					startActivity(intent);
				}
			});
			
			// The scroll is posted so it runs after the grid and list have been laid out, leaving
			// the page at its top.
			sv.post(new Runnable() {
				@Override
				public void run() {
					sv.scrollTo(0, 0);
				}
			});
			
		} catch (Exception e) {
			// Any exception stops the rest of the binding, and views after the failing step keep
			// their previous content.
			e.printStackTrace();
		}
	}

	private void goneLoading() {
		loading.setVisibility(View.GONE);
	}

	void initDataSource() {
		getMarketDetail();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPMarketListDetailActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPMarketListDetailActivity");
	}

	/** 获取商场的详细信息 */
	private void getMarketDetail() {
		// 设置post需要传递的数据
		RequestParams params = new RequestParams();
		params.put("uname", spUtil.getUserName());
		params.put("uuid", spUtil.getUUid());
		params.put("market_id", getMarketId());
		params.put("city", new SharedPreferencesUtil(this).getUserCity());
		// 调用获取json的类并传输必要数据,数据会通过handler传递
		JsonUtil.postGetJson(RequestUrl.getMarketDetail(), params,
				WHAT_GETJSON, handler);
	}

	/**
	 * Read from the intent on every call; both the detail request and the favourite request use
	 * it.
	 */
	private String getMarketId() {
		return getIntent().getStringExtra("marketId");
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//传入shopid,跳转到店铺详情
			Intent intent = new Intent(MPMarketListDetailActivity.this,MPShopDetailActivity_.class);
			// Indexes the shop list in marketResult, which the handler sets before the grid gets
			// any items.
			intent.putExtra("shopId", marketResult.getShopInfo().get(position).getShop_id());
			startActivity(intent);
		}
	}
}
