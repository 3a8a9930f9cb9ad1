/*
 * Shows the detail screen for one coupon or voucher. init picks the data source from intent extras
 * in a fixed priority order: couponId, then scanResult, then shopCoupon, and finally a serialized
 * coupon. The first three are fetched by POST through DetailJsonListener; the last is bound
 * directly. Once coupon is set, setCouponData fills labels by type, binds the views and issues a
 * second stock request. The activity's own onResponse handles that request, rewrites the sold
 * count and may change the buy button, whose label text is the state toBuy checks before opening
 * the purchase screen.
 */
package com.pelvotia.menu;

import RenriTix.CouponListBeen;
import RenriTix.CouponListInfo;
import RenriTix.CouponShopInfo;
import RenriTix.SurplusBeen;
import RenriTix.SurplusInfo;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.pelvotia.menu.adapter.CouponDetailShopAdapter;
import com.pelvotia.menu.adapter.CouponListViewAdapter;
import com.pelvotia.menu.business.ShareBusiness;
import com.pelvotia.menu.dialog.NoCouponDialog;
import com.pelvotia.menu.util.ImageLoaderUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.ReboundScrollView;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.coupon_detail)
public class MPCouponDetailActivity extends SwipeBackActivity implements Response.ErrorListener,Response.Listener<JSONObject>,AdapterView.OnItemClickListener{

	@ViewById(R.id.coupon_detail_title)
	TextView title;
	@ViewById(R.id.coupon_detail_bottom_layout)
	View bottom_layout; 
	@ViewById(R.id.coupon_detail_orgPrice)
	TextView orgPrice;
	@ViewById(R.id.coupon_detail_disPrice)
	TextView disPrice;
	@ViewById(R.id.coupon_detail_disPrice2)
	TextView disPrice2;
	@ViewById(R.id.coupon_detail_image)
	ImageView image;
	@ViewById(R.id.coupon_detail_topimg)
	ImageView placeholder;
	@ViewById(R.id.coupon_detail_validity)
	TextView validity;
	@ViewById(R.id.coupon_detail_sv)
	ReboundScrollView detail_sv;
	@ViewById(R.id.coupon_detail_summary)
	TextView summary;
	@ViewById(R.id.coupon_detail_count)
	TextView count;
	@ViewById(R.id.coupon_detail_count_text)
	TextView countText;
	@ViewById(R.id.coupon_detail_count_layout)
	View count_layout;
	@ViewById(R.id.coupon_detail_text)
	TextView couponPrice;
	@ViewById(R.id.coupon_detail_shop)
	ListView shop;
	@ViewById(R.id.coupon_detail_buy)
	Button btn_buy;
	@ViewById(R.id.coupon_detail_loading)
	View loading;
	
	/**
	 * Null until init's last branch or DetailJsonListener assigns it; every binding, click and
	 * share method dereferences it.
	 */
	CouponListInfo coupon;
	
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * Raw scan text, set only in the scan branch of init and forwarded to the purchase screen.
	 */
	private String scanUrl;
	
	ShareBusiness share;
	UMSocialService mController;
	private CouponDetailShopAdapter shopAdapter;
	private SharedPreferencesUtil sp;
	
	@AfterViews
	public void init() {
		// Must exist before any getCouponDetailParams call, which reads location and city from it.
		sp = new SharedPreferencesUtil(this);
		imageLoader = getImageLoader();
		requestQueue = getRequestQueue();
		
		initShare();
		
		//处理优惠券详情
		if (getCouponId()!=null) {
			Map<String, String> detailParams = getCouponDetailParams(getCouponId());
			detailRequest(detailParams, "http://buy.coupons.example/api/goods/shop-coupon-detail");
		}else if (getScanResult() != null) {
			scanUrl = getScanResult();
			Map<String, String> detailParams = getDetailParams(getScanResult());
			detailRequest(detailParams, "http://buy.coupons.example/api/goods/shop-coupon-detail");
		}else if (getShopCouponDetail() != null) {
			Map<String, String> detailParams = getCouponDetailParams(getShopCouponDetail().getTicket_uuid());
			detailRequest(detailParams, "http://buy.coupons.example/api/goods/shop-coupon-detail");
		}else {
			// If no "coupon" extra exists either, coupon stays null and the resulting exception
			// inside setCouponData ends in its generic error toast.
			coupon = getCouponDetail();
			setCouponData();
		}

	}
	
	private String getCouponId(){
		return getIntent().getStringExtra("couponId");
	}

	private void initShare() {
		mController = UMServiceFactory.getUMSocialService(getPackageName());
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN);
		share = new ShareBusiness(this, mController);
	}
	
	private void setCouponData() {
		// Any exception during binding becomes a short toast, and views filled before the failure
		// keep their values.
		try {
			
			//数据绑定
			goneLoading();
			setViewParams();
			orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			
			//判断商品类型
			if (JudgeCouponType()) {
				countText.setText("已售出/总数");
				btn_buy.setText("立即购买");
				setVoucherPrice();
			}else{
				countText.setText("已领取/总数");
				btn_buy.setText("立即领取");
				couponPrice.setText("券面值");
				disPrice.setText(Tool.wipeDecimal(coupon.getSelling_price()));
				disPrice2.setText(Tool.wipeDecimal(coupon.getPar_value()));
			}
			
			//是否售完
			try {
				// A non-numeric total shows the quantity toast, but binding still continues to
				// isOver and setViewData.
				isHopeSale(coupon.getHas_led(), Integer.parseInt(coupon.getTotal()));
			} catch (NumberFormatException e) {
				Toast.makeText(this, "哎呀,数量获取失败了", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			
			// Runs after isHopeSale so the ended label and background override a sold-out label.
			isOver();
			setViewData();
			setShareData();
		} catch (Exception e) {
			Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void isOver() {
		String type = getIntent().getStringExtra("type");
		if (type != null && type.equals("over")) {
			btn_buy.setText("已结束");
			btn_buy.setBackgroundResource(R.drawable.coupon_detail_over);
			btn_buy.setOnClickListener(null);
		}
	}
	
	/**
	 * Exact equality only: has "50" with total 50 gives the sold-out label, while has "49" leaves
	 * the button as it is.
	 */
	private void isHopeSale(String has,int total){
		if (Integer.parseInt(has) == total ) {
			//已卖完
			btn_buy.setText("已售完");
			btn_buy.setOnClickListener(null);
		}
	}

	private void goneLoading() {
		loading.setVisibility(View.GONE);
	}
	
	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	/**
	 * 从扫码结果中解析请求参数
	 */
	private Map<String, String> getDetailParams(String path){
		String[] params;
		String product_id="";	
		Map<String, String> couponDetailParams=null;
		try {
			// For "x?id=123&h=abc" the split gives ["id", "123&h", "abc"], so params[1] is "123&h"
			// and product_id becomes "123". Without "&h" product_id stays "". Without "="
			// params[1] throws, the toast shows and the method returns null.
			params = path.substring(path.indexOf("?")+1).split("=");
			
			if(params[1].indexOf("&h") != -1){
				product_id = params[1].substring(0, params[1].indexOf("&h"));
			}
			couponDetailParams = getCouponDetailParams(product_id);
		} catch (ArrayIndexOutOfBoundsException e) {
			Toast.makeText(this, "没有找到券", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		return couponDetailParams;
	}

	/**
	 * Every detail request sends the product id plus the latitude, longitude and city stored in
	 * preferences.
	 */
	private Map<String, String> getCouponDetailParams(String product_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("product_id", product_id);
		map.put("lat", sp.getLat());
		map.put("lng", sp.getLng());
		map.put("city", sp.getUserCity());
		return map;
	}
	
	
	/**
	 * 获取二维码扫码结果
	 * @return
	 */
	private String getScanResult(){
		return getIntent().getStringExtra("scanResult");
	}

	/**
	 * 优惠详情listener
	 */
	class DetailJsonListener implements Response.Listener<JSONObject>{

		@Override
		public void onResponse(JSONObject json) {
			try {
				CouponListBeen couponListBeen = JsonUtil.StringToObject(json.toString(), CouponListBeen.class);
				// An empty result list makes get(0) throw, which shows the no-coupon dialog
				// instead of binding.
				coupon = couponListBeen.getResult().get(0);
				setCouponData();
			} catch (IndexOutOfBoundsException e) {
				NoCouponDialog noCouponDialog = new NoCouponDialog(MPCouponDetailActivity.this);
				noCouponDialog.show();
				e.printStackTrace();
			}
		}
		
	}
	
	private void detailRequest(Map<String, String> map,String url) {
		// The loading view is hidden only in setCouponData, so it stays visible when the request
		// fails and only the toast appears.
		showLoading();
		JsonObjectPostRequest request = new JsonObjectPostRequest(url, new DetailJsonListener(), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(MPCouponDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
			}, map);
		requestQueue.add(request);
	}
	
	/**
	 * 根据屏幕尺寸设置控件
	 */
	private void setViewParams(){
		// Sizes the cover image from 640 by 300 reference dimensions and the top placeholder from
		// 640 by 220.
		ViewGroup.LayoutParams imgParams = new ImageLoaderUtil(this, "640", "300", image).imageViewAdapt();
		image.setLayoutParams(imgParams);
		
		ViewGroup.LayoutParams placeholderParams = new ImageLoaderUtil(this, "640", "220", placeholder).imageViewAdapt();
		placeholder.setLayoutParams(placeholderParams);
		
	}
	
	public void setViewData() {
		
		validity.setText(coupon.getValid_time());
		title.setText(coupon.getTicket_title());
		summary.setText(coupon.getTicket_summary());
		
		// Total "100" with surplus 30 gives "70/100". The stock response later replaces this with
		// has_led/total.
		int sold = Integer.parseInt(coupon.getTotal())-coupon.getSurplus();
		count.setText(sold+"/"+coupon.getTotal());
		
		// A count longer than nine characters, e.g. "12345/12345" (eleven), narrows the side
		// padding to 1 dp to leave room.
		if (count.getText().toString().length()>9) {
			//实际像素转dp，自己转像素
			int paddingdp = Tool.dipToPx(this, 1.0F);
			int padding = (int) getResources().getDimension(R.dimen.coupon_detail_count_padding);
			count_layout.setPadding(paddingdp, padding, paddingdp, padding);
		}
		
		orgPrice.setText(getResources().getString(R.string.rmb)+Tool.wipeDecimal(coupon.getPar_value()));
		// The same default drawable is used both while loading and on error.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, R.drawable.coupon_default,R.drawable.coupon_default);
		imageLoader.get(coupon.getCover_img(), listener);
		
		// Each bind issues the stock request; its result arrives in onResponse or onErrorResponse.
		updateSurplus();
		
		//适配器
		shopAdapter = new CouponDetailShopAdapter(getCouponShopInfo(), this);
		shop.setAdapter(shopAdapter);
		shop.setOnItemClickListener(this);
		// Height is set to fit all rows because the list sits inside the scroll view, which is
		// then scrolled back to the top.
		ViewGroup.LayoutParams listviewParams = ViewUtil.setListViewDynamicHeight(shop);
		shop.setLayoutParams(listviewParams);
		ViewUtil.scrollToTop(detail_sv);
	}

	private void setVoucherPrice(){
		CouponListViewAdapter.setCouponPrice(disPrice,coupon);
		// Copies whatever setCouponPrice wrote, so both price fields match.
		disPrice2.setText(disPrice.getText());
	}
	
	
	private void updateSurplus(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("ticket_id", coupon.getTicket_id());
		map.put("ticket_uuid", coupon.getTicket_uuid());
		map.put("sort_mark", coupon.getSort_mark());
		map.put("city", sp.getUserCity());
		// The activity is both listener and error listener here, unlike detailRequest, which uses
		// DetailJsonListener.
		JsonObjectPostRequest request = new JsonObjectPostRequest("http://buy.coupons.example/api/goods/surplus", this, this, map);
		requestQueue.add(request);
	}

	@Override
	public void onResponse(JSONObject content) {
		// POJO
		SurplusBeen surplusBeen = JsonUtil.StringToObject(content.toString(), SurplusBeen.class);
		SurplusInfo surplus = surplusBeen.getResult();
		
		//修改已卖出
		count.setText(surplus.getHas_led()+"/"+surplus.getTotal());
		
		//是否售完
		isHopeSale(surplus.getHas_led(),surplus.getTotal());
		
		// Reapplied so an ended coupon keeps its ended label after the stock update.
		isOver();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
	}
	

	private List<CouponShopInfo> getCouponShopInfo(){
		return coupon.getShopInfo();
	}
	
	@Click(R.id.coupon_detail_tv_details)
	public void viewDetails(){
		Intent intent = new Intent(this,MPCouponInstructionActivity_.class);
		// The instruction screen builds its page address from this coupon's ticket id.
		intent.putExtra("coupon", coupon);
		startActivity(intent);
	}
	
	@Click(R.id.coupon_detail_tv_message)
	public void jumpLeaveMessage(){
		Intent intent = new Intent(this,MPLeaveMessageActivity_.class);
		intent.putExtra("itemId", coupon.getTicket_uuid());
		startActivity(intent);
	}
	
	/**
	 * Throws if sort_mark is null. The result is also passed to the purchase screen as the boolean
	 * "type" extra.
	 */
	public boolean JudgeCouponType(){
		return !coupon.getSort_mark().equals("coupon");
	}
	
	/**
	 * The purchase and claim labels proceed. The sold-out and ended labels do nothing here.
	 */
	@Click(R.id.coupon_detail_buy)
	public void toBuy(){
		//防止卖完又点
		if (btn_buy.getText().toString().startsWith("立即")) {
			Intent intent = new Intent(this,MPCouponBuyActivity_.class);
			intent.putExtra("coupon", coupon);
			intent.putExtra("type", JudgeCouponType());
			if (scanUrl!=null || scanUrl != "") {
				intent.putExtra("scanUrl", scanUrl);
			}
			startActivity(intent);
		}
	}
	
	public CouponListInfo getCouponDetail() {
		return (CouponListInfo) getIntent().getSerializableExtra("coupon");
	}
	
	public CouponListInfo getShopCouponDetail() {
		return (CouponListInfo) getIntent().getSerializableExtra("shopCoupon");
	}
	
	public ImageLoader getImageLoader() {
		return VolleyTool.getInstance(this).getmImageLoader();
	}
	
	public RequestQueue getRequestQueue(){
		return VolleyTool.getInstance(this).getmRequestQueue();
	}
	
	@Override
	protected void onStop() {
		// Asks the queue to cancel requests tagged with this activity before stopping.
		requestQueue.cancelAll(this);
		super.onStop();
	}
	
	private void setShareData() {
		// Joins two string resources around the title and ends with the ticket page address built
		// from ticket_id. The same address is reused for the WeChat content.
		String content = getResources().getString(R.string.goods_detail_share1)+coupon.getTicket_title()+getResources().getString(R.string.goods_detail_share2)+"http://buy.coupons.example/home/ticket/wap/tid/"+coupon.getTicket_id();
		String imageUrl  = coupon.getCover_img();
		share.setShareContent(content,imageUrl);
		
		share.setWeiXinContent(getResources().getString(R.string.goods_detail_share2), content, "http://buy.coupons.example/home/ticket/wap/tid/"+coupon.getTicket_id(), imageUrl);
	}
	
	@Click(R.id.coupon_detail_share)
	public void shareCoupon(){
		mController.openShare(this, false);
	}
	
	@Click(R.id.coupon_detail_topnavigation)
	public void finishActivity() {
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page start and end are paired in onResume and onPause under the same page
		// name.
		MobclickAgent.onPageStart("MPCouponDetailActivity");
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause(); 
		MobclickAgent.onPageEnd("MPCouponDetailActivity"); 
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,MPShopDetailActivity_.class);
		// Opens the shop at the clicked position, read from the adapter built in setViewData.
		CouponShopInfo shop = (CouponShopInfo) shopAdapter.getItem(position);
		intent.putExtra("couponShop", shop);
		startActivity(intent);
	}

}
