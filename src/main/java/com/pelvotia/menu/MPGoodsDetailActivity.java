/*
 * Loads and shows one goods item, choosing between two detail endpoints by the isNext extra and
 * posting through JsonUtil.postGetJson with the handler. Replies come back as Handler messages
 * keyed by what. A detail reply fills detailInfo, builds the share content and populates the
 * views. A like or favorite reply only shows the server's message. detailInfo stays null until the
 * first reply, and the shop-name click, grid clicks, sharing and the suspended bar all read it.
 * The like and favorite boxes require a login, update their counters locally and post to a
 * matching endpoint. Touch gestures slide the action bar out or back in.
 */
package com.pelvotia.menu;

import RenriTix.Common;
import RenriTix.DetailBeen;
import RenriTix.DetailImage;
import RenriTix.DetailInfo;
import RenriTix.LikeFavBeen;

import Static.Constants;
import Static.SyncImageLoader;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.adapter.GoodsListViewAdapter;
import com.pelvotia.menu.business.GoodsBusiness;
import com.pelvotia.menu.business.ShareBusiness;
import com.pelvotia.menu.util.ImageLoaderUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.SuspensionScrollView;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import me.maxwin.view.StaggeredGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.goods_detail)
public class MPGoodsDetailActivity extends SwipeBackActivity implements PLA_AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

	@ViewById
	FrameLayout detail_content;
	@ViewById
	Button btn_right;

	@ViewById
	ImageView goods_detail_image;
	@ViewById
	ImageView goods_detail_userImage;

	@ViewById
	TextView goods_detail_title;
	@ViewById
	TextView goods_detail_title2;
	@ViewById
	TextView goods_detail_time;

	@ViewById
	TextView goods_detail_price;

	@ViewById
	TextView goods_detail_userName;

	@ViewById
	TextView goods_detail_shopName;
	@ViewById
	RelativeLayout detail_shopName_layout;
	@ViewById
	TextView goods_item_concerned;

	@ViewById
	TextView goods_detail_position;

	@ViewById
	TextView goods_item_favorite;


	@ViewById
	CheckBox detail_like;

	@ViewById
	StaggeredGridView goods_detail_gridview;

	@ViewById
	CheckBox detail_favorite;

	@ViewById
	LinearLayout goods_detail_userAction;

	@ViewById
	SuspensionScrollView detail_sv;

	GoodsListViewAdapter adapter;
	@ViewById
	View loading_layout;
	/**
	 * Null until a WHAT_GETJSON reply is handled. Every method that reads it depends on that reply
	 * having arrived.
	 */
	private DetailInfo detailInfo;

	ImageLoader imageLoader;
	RequestQueue queue;
	SharedPreferencesUtil sp;// 存储数据

	// 滑动
	private WindowManager.LayoutParams suspendLayoutParams;
	private View suspendView;
	@SystemService
	WindowManager windowManager;
	/**
	 * Set in setGoodsDetail and read by showSuspend to size and place the floating shop-name bar.
	 */
	private int shopLayoutHeight, shopLayoutTop, scrollViewTop;
	private int screenWidth;

	/**
	 * The down position is stored in x_tmp1 and y_tmp1 and compared with the up position in
	 * onTouch. The fields start at 0, which onTouch treats as no recorded press.
	 */
	float x_tmp1, x_tmp2, y_tmp1, y_tmp2;

	SyncImageLoader syncImageLoader;

	// umeng
	UMSocialService mController;
	ShareBusiness share;

	/**
	 * Created as a field initializer while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread and may touch views directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case Constants.WHAT_GETJSON:
				// detail
				String detailJson = msg.getData().getString("json");
				DetailBeen detailBeen = JsonUtil.StringToObject(
						detailJson, DetailBeen.class);
				// detailInfo must be assigned before setShareData, which reads the field rather
				// than a parameter. Both calls use the item's first image.
				detailInfo = detailBeen.getResult();
				setShareData();
				setGoodsDetail(detailInfo);
				break;

			case Constants.WHAT_FAVORITE_GETJSON:
				// like
				String favoriteJson = msg.getData().getString("json");
				// If the reply does not map to LikeFavBeen, toastJsonError tries the simpler
				// Common shape to show the server's message.
				try {
					LikeFavBeen favoriteBeen = JsonUtil
							.StringToObject(favoriteJson, LikeFavBeen.class);
					Toast.makeText(MPGoodsDetailActivity.this,
							favoriteBeen.getReturnmessage(), Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
					toastJsonError(favoriteJson);
				}
				break;

			case JsonUtil.WHAT_FAILURE:
				// Hides the loading overlay so a failed request does not leave it spinning.
				loading_layout.setVisibility(View.GONE);
				Toast.makeText(MPGoodsDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	@AfterViews
	void init() {
		// INVISIBLE keeps the button's layout space, unlike GONE, so its height can still serve as
		// scrollViewTop in setGoodsDetail.
		btn_right.setVisibility(View.INVISIBLE);

		sp = new SharedPreferencesUtil(this);

		screenWidth = Tool.getDisplayScreen(this).getWidth();

		initImageLoad();

		// The grid shows one fixed list, so its pull-to-load and pull-to-refresh gestures are
		// turned off.
		goods_detail_gridview.setPullLoadEnable(false);
		goods_detail_gridview.setPullRefreshEnable(false);

		initShare();

		syncImageLoader = new SyncImageLoader();

		// 获取是不是下个商品
		boolean isNext = getIntent().getBooleanExtra("isNext", true);

		// Without a goodsId no request is sent, and the loading layout stays visible.
		if (getGoodsId() == null) {
			Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
		} else {
			// isNext defaults to true when the extra is absent. The two endpoints name the id
			// differently (gid versus good_id), and only the second one also sends uuid and uname.
			if (isNext) {
				String url = "http://buy.shop.example/api/goods/good-detail";
				RequestParams params = new RequestParams();
				params.put("gid", getGoodsId());
				params.put("city", sp.getUserCity());
				JsonUtil.postGetJson(url, params, handler, 0);
			} else {
				String url = "http://buy.shop.example/api/goods/good-view";
				RequestParams params = new RequestParams();
				params.put("good_id", getGoodsId());
				params.put("uuid", sp.getUUid());
				params.put("uname", sp.getUserName());
				params.put("city", sp.getUserCity());
				JsonUtil.postGetJson(url, params, handler, 0);
			}
		}

	}

	private String getGoodsId() {
		return getIntent().getStringExtra("goodsId");
	}

	private void initShare() {
		mController = UMServiceFactory.getUMSocialService(getPackageName());
		// Removes these two platforms from the share panel that shareGoods opens.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		share = new ShareBusiness(this, mController);
	}

	private void setShareData() {
		// The message is the shop name placed between two string resources, followed by a fixed
		// link. The same text and image serve the general share and the WeChat share.
		String content = getResources().getString(R.string.goods_detail_share1)
				+ detailInfo.getShop_name()
				+ getResources().getString(R.string.goods_detail_share2)
				+ "http://m.shop.example/w";

		String imageUrl = detailInfo.getImg()[0].getImg_detail_url();
		share.setShareContent(content, imageUrl);
		share.setWeiXinContent(
				getResources().getString(R.string.goods_detail_share2),
				content, "http://m.shop.example/w", imageUrl);
	}

	/**
	 * 初始化图片加载器
	 */
	private void initImageLoad() {
		VolleyTool volleyTool = VolleyTool.getInstance(this);
		queue = volleyTool.getmRequestQueue();
		imageLoader = volleyTool.getmImageLoader();

	}

	@Click(R.id.detail_shopName_layout)
	public void clickShopName() {
		try {
			// A non-empty shop image list opens the shop's goods list by shop name. An empty list
			// only shows a toast. The catch also absorbs the exception raised when detailInfo has
			// not loaded yet.
			if (detailInfo.getShop_img().size() > 0) {
				Intent intent = new Intent(this, MPGoodsListActivity_.class);
				intent.putExtra("shopName", detailInfo.getShop_name());
				startActivity(intent);
			} else {
				Toast.makeText(this, "没有更多宝贝了", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setGoodsDetail(DetailInfo detailInfo) {
		loading_layout.setVisibility(View.GONE);

		// The first image's width and height let ImageLoaderUtil compute layout params that fit
		// the image view.
		DetailImage detailImage = detailInfo.getImg()[0];
		ImageLoaderUtil detailImageLoader = new ImageLoaderUtil(
				detailImage.getWidth(), detailImage.getHeight(), 1, this, goods_detail_image);

		shopLayoutTop = detail_shopName_layout.getTop()
				- goods_detail_image.getHeight();


		ViewGroup.LayoutParams params = detailImageLoader.imageViewAdapt();
		goods_detail_image.setLayoutParams(params);
		// The placeholder shows while the image loads and the error drawable replaces it on
		// failure.
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(
				goods_detail_image, R.drawable.loading_pic_640x300,
				R.drawable.loading_error_640x300);
		imageLoader.get(detailImage.getImg_detail_url(), imageListener);

		ImageLoader.ImageListener userImageListener = ImageLoader.getImageListener(
				goods_detail_userImage, R.drawable.user_header_default,
				R.drawable.user_header_default);
		imageLoader
				.get(detailInfo.getAvatar(), userImageListener);

		goods_detail_title.setText(detailInfo.getGood_name());// title

		goods_detail_title2.setText(detailInfo.getGood_name());

		goods_detail_time.setText(detailInfo.getCreated());
		goods_detail_price.setText(getString(R.string.rmb) + Tool.wipeDecimal(detailInfo.getDis_price()));

		goods_detail_userName.setText(detailInfo.getUser_name());

		goods_detail_position.setText(detailInfo.getShop_address());

		goods_detail_shopName.setText(detailInfo.getShop_name());

		// goods_item_favorite shows the concerned number, and it is the counter the like box
		// changes. goods_item_concerned shows the favorite number and is changed by the favorite
		// box.
		goods_item_favorite.setText(detailInfo.getConcerned_number());
		// The box is checked before its listener is attached, so restoring the server's state does
		// not post a like.
		if (detailInfo.isIs_like())
			detail_like.setChecked(true);
		else
			detail_like.setChecked(false);
		detail_like.setOnCheckedChangeListener(this);

		goods_item_concerned.setText(detailInfo.getFavorite_number());
		if (detailInfo.isIs_fav())
			detail_favorite.setChecked(true);
		else
			detail_favorite.setChecked(false);
		detail_favorite.setOnCheckedChangeListener(this);

		// gridView跟listView的数据适配
		adapter = new GoodsListViewAdapter(detailInfo.getShop_img(), this, R.layout.home_goods_gridview_item);
		goods_detail_gridview.setAdapter(adapter);

		// The grid's height is set to hold all of its items, so the enclosing scroll view does the
		// scrolling instead of the grid.
		ViewGroup.LayoutParams gvParams = ViewUtil.getGridViewHeightParams(this, adapter,
				goods_detail_gridview);

		// 适配GridView的高度
		goods_detail_gridview.setLayoutParams(gvParams);

		// click
		goods_detail_gridview.setOnItemClickListener(this);

		// Posting waits until after the pending layout pass, so the view returns to the top once
		// the grid has resized.
		detail_sv.post(new Runnable() {

			@Override
			public void run() {
				detail_sv.scrollTo(0, 0);
			}
		});

		// These heights are read here for showSuspend. scrollViewTop is the height of the hidden
		// right button.
		shopLayoutHeight = detail_shopName_layout.getHeight();
		shopLayoutTop = shopLayoutTop + params.height;
		scrollViewTop = btn_right.getHeight();
	}

	/**
	 * 动态设置子View的layout参数
	 */
	@Deprecated
	private void initUserAction() {
		// Spreads the children evenly: the free width is split into one more gap than there are
		// children. For example, a width of 720 and three buttons 160 wide give (720 - 480) / 4 =
		// 60 as each left margin.
		for (int i = 0; i < goods_detail_userAction.getChildCount(); i++) {
			View button = goods_detail_userAction.getChildAt(i);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			button.measure(w, h);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			int marginCount = screenWidth
					- goods_detail_userAction.getChildCount() * button.getWidth();

			int marginLeft = marginCount
					/ (goods_detail_userAction.getChildCount() + 1);
			lp.setMargins(marginLeft, 0, 0, 0);
			button.setLayoutParams(lp);
		}
	}

	@Click(R.id.btn_navigate_right)
	public void shareGoods() {
		// Opens the share panel with the content stored by setShareData.
		mController.openShare(this, false);

	}

	@Click(R.id.detail_send_mesage)
	public void leaveMessage() {
		Intent intent = new Intent(this, MPLeaveMessageActivity_.class);
		intent.putExtra("itemId", getGoodsId());
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//先输入完整url
		String favoriteUrl = null;

		// A user who is not logged in gets the box reverted and the login screen, and no request
		// is sent.
		if (!sp.getIsLogin()) {
			buttonView.setChecked(false);
			Intent intent = new Intent(this, MPMoblieLoginActivity_.class);
			startActivity(intent);

		} else {
			switch (buttonView.getId()) {
			case R.id.detail_like:
				// A like cannot be undone. Unchecking shows a toast, and the box is re-checked
				// with its listener detached so the re-check does not post another like.
				if (isChecked) {
					favoriteUrl = "http://buy.shop.example/api/goods/like";
					// The counter is raised before the server replies, for example from "12" to
					// "13".
					goods_item_favorite.setText((Integer.parseInt(goods_item_favorite.getText().toString()) + 1) + "");
				} else {
					Toast.makeText(this, getResources()
							.getString(R.string.detail_like),
							Toast.LENGTH_SHORT).show();
					// restore the check without sending another like
					detail_like.setOnCheckedChangeListener(null);
					detail_like.setChecked(true);
					detail_like.setOnCheckedChangeListener(this);
					return;
				}
				break;

			case R.id.detail_favorite:
				if (isChecked) {
					favoriteUrl = "http://buy.shop.example/api/goods/add-fav";
					goods_item_concerned.setText((Integer.parseInt(goods_item_concerned.getText().toString()) + 1) + "");
				} else {
					// Favorites toggle both ways, and the counter is lowered before the reply.
					favoriteUrl = "http://buy.shop.example/api/goods/cancel-fav";
					goods_item_concerned.setText((Integer.parseInt(goods_item_concerned.getText().toString()) - 1) + "");
				}
				break;

			default:
				break;
			}
			// All three endpoints receive the same user, goods, ip and city fields.
			RequestParams params = new RequestParams();
			params.put("uuid", sp.getUUid());
			params.put("uname", sp.getUserName());
			params.put("gid", getGoodsId());
			params.put("ip", Tool.getIpAddress());
			params.put("city", sp.getUserCity());

			// This overload takes what before handler, so replies arrive as WHAT_FAVORITE_GETJSON
			// and only produce a toast.
			JsonUtil.postGetJson(favoriteUrl, params, Constants.WHAT_FAVORITE_GETJSON, handler);
		}

	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view,
			int position, long id) {
		// Opens the detail for the tapped entry of the shop image list, passing false as the last
		// argument.
		GoodsBusiness.jumpGoodsDetail(this, detailInfo.getShop_img(), position, false);
	}

	@Click(R.id.btn_navigate_left)
	public void back() {
		finish();
	}

	/**
	 * Returning false lets the touch continue to the view, so normal scrolling still works.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 获得x坐标和y坐标
		float x = event.getX();
		float y = event.getY();

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			x_tmp1 = x;
			y_tmp1 = y;
			break;

		case MotionEvent.ACTION_UP:
			x_tmp2 = x;
			y_tmp2 = y;
			Log.i("TAG", "滑动参值 x1=" + x_tmp1 + "; " + "x2=" + x_tmp2);

			// A zero start coordinate means no ACTION_DOWN was recorded, so the gesture is
			// ignored.
			if (x_tmp1 == 0 || y_tmp1 == 0)
				break;

			// Movement of more than 8 pixels counts as a swipe. For example, down at y=400 and up
			// at y=380 is an upward swipe of 20, which slides the action bar down by its own
			// height over 500 ms.
			if ((y_tmp1 - y_tmp2) > 8) {
				Log.w("滑动", "向上滑动");
				if (goods_detail_userAction.getVisibility() == View.VISIBLE) {
					TranslateAnimation goneAnimation = new TranslateAnimation(
							0, 0, 0, goods_detail_userAction.getHeight());
					goneAnimation.setFillAfter(true);
					goneAnimation.setDuration(500);
					goods_detail_userAction.startAnimation(goneAnimation);
					goods_detail_userAction.setVisibility(View.GONE);
				}
			}
			// A downward swipe slides a hidden bar back up, the reverse of the animation above.
			if ((y_tmp2 - y_tmp1) > 8) {
				Log.w("滑动", "向下滑动");
				if (goods_detail_userAction.getVisibility() == View.GONE) {
					TranslateAnimation showAnimation = new TranslateAnimation(
							0, 0, goods_detail_userAction.getHeight(), 0);
					showAnimation.setFillAfter(true);
					showAnimation.setDuration(500);
					goods_detail_userAction.startAnimation(showAnimation);
					goods_detail_userAction.setVisibility(View.VISIBLE);
				}
			}
			break;

		default:
			break;
		}

		return false;
	}

	private void showSuspend() {
		// The view and its window params are created once and reused. The window spans the screen
		// width at shopLayoutHeight and sits scrollViewTop below the top; it is not focusable and
		// not touch-modal, so touches outside it still reach the activity.
		if (suspendView == null) {
			suspendView = LayoutInflater.from(this).inflate(
					R.layout.detail_shopname_layout, null);
			TextView shopName = (TextView) suspendView
					.findViewById(R.id.goods_detail_shopName);
			shopName.setText(detailInfo.getShop_name());
			if (suspendLayoutParams == null) {
				suspendLayoutParams = new WindowManager.LayoutParams();
				suspendLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				suspendLayoutParams.format = PixelFormat.RGBA_8888;
				suspendLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				suspendLayoutParams.gravity = Gravity.TOP;
				suspendLayoutParams.width = screenWidth; // 全屏
				suspendLayoutParams.height = shopLayoutHeight;
				suspendLayoutParams.x = 0;
				suspendLayoutParams.y = scrollViewTop;
			}
		}
		windowManager.addView(suspendView, suspendLayoutParams);
	}

	//按住网络 执行 用户喜欢 用户关注时  操作失败后的 toast
	protected void toastJsonError(String json) {
		try {
			// Any parse failure is only printed, and no toast appears.
			Common common = JsonUtil.StringToObject(json.toString(),Common.class);
			Toast.makeText(this, common.getReturnmessage(), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace(); //返回的json出错了 也就不用toast了
		}
	}

	private void removeSuspend() {
		if (suspendView != null) {
			// Clearing the field makes the next showSuspend inflate a fresh view.
			windowManager.removeView(suspendView);
			suspendView = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name matches the onPageEnd call in onPause, so analytics pairs the page start
		// and end.
		MobclickAgent.onPageStart("MPGoodsDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPGoodsDetailActivity");
		MobclickAgent.onPause(this);
	}

}
