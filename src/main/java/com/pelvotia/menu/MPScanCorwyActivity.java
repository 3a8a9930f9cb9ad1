/*
 * Home screen fragment of the circle section. On setup it fetches the header banners for the
 * user's chosen city and plays them in an auto-scrolling ViewFlow. It also starts a location fix
 * and wires six navigation tiles that animate on touch and open other screens. Location results
 * are written into SharedPreferencesUtil, and showCityDialog reads them back to offer a city
 * switch when the located city differs from the chosen one. onPause records the chosen city and
 * onResume compares it, reloading the banners only when it changed.
 */
package com.pelvotia.menu;

import RenriTix.CityInfo;
import RenriTix.Head;
import RenriTix.HomeViewFlowBeen;

import Static.RequestUrl;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.pelvotia.menu.adapter.ViewFlowImageAdapter;
import com.pelvotia.menu.dialog.MPSelectCityDialog;
import com.pelvotia.menu.location.AmapNetLocation;
import com.pelvotia.menu.util.DateUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.ViewUtil;
import com.pelvotia.menu.util.image.VolleyTool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

@EFragment(R.layout.scan_crowy_activity)
public class MPScanCorwyActivity extends Fragment implements AMapLocationListener, Response.ErrorListener{
	/**
	 * 圈子首页
	 */
	
	public static final int WHAT_GETJSON = 1;
	public static final int HOME_REQUESTCODE = 101;
	TextView tip;
	private SharedPreferencesUtil sp;
	@ViewById Button btn_back;
	@ViewById Button btn_right;
	@ViewById ViewFlow viewflow;
	private ViewFlowImageAdapter viewflowAdapter;
	private RequestQueue requestQueue;
	@ViewById FrameLayout framelayout;
	@ViewById TextView no_data_tv;
	@ViewById(R.id.rl_scan_coupon)View coupon;
	@ViewById(R.id.rl_scan_special)View special;
	@ViewById(R.id.rl_scan_shop)View shop;
	@ViewById(R.id.rl_scan_brand)View brand;
	@ViewById(R.id.rl_scan_sale)View sale;
	@ViewById(R.id.rl_scan_nearly)View nearly;
	private String onPauseCity;		//保存离开捕获城市的数据类型
	private MPSelectCityDialog cityDialog;
	
	/**
	 * Runs once the annotated views are bound. The request queue and preferences must exist before
	 * initView and refresh, because both read them. The city dialog here uses whatever location
	 * was stored earlier, since the fix started by refresh arrives later.
	 */
	@AfterViews
	public void init(){
		requestQueue = VolleyTool.getInstance(getActivity()).getmRequestQueue();
		sp = new SharedPreferencesUtil(getActivity());
		initView();
		L.i("已有定位----"+"经度"+sp.getLng()+"  "+"纬度"+sp.getLat()+" "+"城市"+sp.getCity());
		showCityDialog();
		refresh();
	}
	
	/**
	 * Restarts location, sizes the banner frame from the screen using a 640 by 190 reference size,
	 * then posts the banner request. refreshCityData calls it again after the chosen city changes.
	 */
	public void refresh(){
		initLocation();
		framelayout.setLayoutParams(ViewUtil.imageViewAdapt(new LinearLayout.LayoutParams(0, 0), 
				Tool.getDisplayScreen(getActivity()), 640, 190));
		headRequest();
	}
	
	
	
	private void headRequest(){
		String url = RequestUrl.getHomeHeadUrl();
		Map<String,String> map = new HashMap<String,String>();
		// The server picks banners by the chosen city, not the located one.
		map.put("city", sp.getUserCity());
		JsonObjectPostRequest request = 
				new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						try {
							HomeViewFlowBeen viewflowBeen = JsonUtil.StringToObject(json.toString(), HomeViewFlowBeen.class);
							List<Head> list_head = viewflowBeen.getResult();
							// An empty list shows a placeholder text instead of the flow. The
							// no-op click listener makes that text clickable, so taps on it are
							// consumed rather than passed on to views behind it.
							if(list_head.size()==0){
								no_data_tv.setText("暂时还没有数据");
								no_data_tv.setVisibility(View.VISIBLE);
								no_data_tv.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
									}
								});
								
							}else{
								no_data_tv.setVisibility(View.GONE);
								viewflowAdapter = new ViewFlowImageAdapter(getActivity(), list_head);
								viewflow.setAdapter(viewflowAdapter);
								//定位城市，弹出选择城市对话框
								showCityDialog();
								// The side buffer and the indicator count both follow the banner
								// count, e.g. 4 heads give a buffer of 4 and four dots.
								viewflow.setmSideBuffer(list_head.size()); // 实际图片张数
								CircleFlowIndicator indic = (CircleFlowIndicator) getActivity().findViewById(R.id.viewflowindic);
								L.i("首页头部广告数量-------"+list_head.size());
								indic.setIndicatorCount(list_head.size());
								viewflow.setFlowIndicator(indic);
								viewflow.setTimeSpan(3000L);
								// Starts at a multiple of the banner count, e.g. 4 heads give
								// 4000, so the flow begins far from position 0 on an index
								// divisible by the count.
								viewflow.setSelection(list_head.size()*1000); // 设置初始位置
								viewflow.startAutoFlowTimer(); // 启动自动播放
							}
						
						} catch (Exception e) {
							// Any exception from parsing or from setting up the flow is caught
							// here and shown as a short toast.
							Toast.makeText(getActivity(), "出错了", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, this,map);
		requestQueue.add(request);
	}
	
	
	
	/**
	 * Creates a new locator on each refresh with this fragment as listener, so fixes arrive in
	 * onLocationChanged(AMapLocation).
	 */
	private void initLocation(){
		netLocation = new AmapNetLocation(getActivity(), this);
		netLocation.startLocation();
	}
	
	

	/**
	 * 今天未点击过且当前时间为10点及以后时显示
	 */
	@Deprecated
	private void isShowEveryDaySurprise(){
		if(sp.getClickSurpriseTime()==null){
			tip.setVisibility(View.VISIBLE);
		}else{
			if(!sp.getClickSurpriseTime().equals(String.valueOf(DateUtil.getCurrentDay()))){
				if(DateUtil.getCurrentHour()>=10){
					tip.setVisibility(View.VISIBLE);
				}else{
					tip.setVisibility(View.INVISIBLE);
				}
			}else{
				tip.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 判断是否显示新活动提示
	 */
	@Deprecated
	private void isShowTip(){
		if(DateUtil.getCurrentDay() > Integer.parseInt(sp.getTipTime().split(":")[0])){
			if(DateUtil.getCurrentHour() >= 10){
				sp.putTipTime(DateUtil.getCurrentDay()+":"+DateUtil.getCurrentHour());
			}
			
		}
		String[] seenTime = sp.getIsTip().split(":");
		String[] tipTime = sp.getTipTime().split(":");
		if(Integer.parseInt(tipTime[0])>Integer.parseInt(seenTime[0]) || (tipTime[0].equals(seenTime[0])&&Integer.parseInt(tipTime[1])>Integer.parseInt(seenTime[1]))){
			tip.setVisibility(View.VISIBLE);
		}else{
			tip.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * The back button serves as the city picker label, showing the chosen city text plus a down
	 * marker. Every tile gets its own touch listener instance for the press animation.
	 */
	private void initView(){
		btn_back.setBackgroundResource(R.drawable.btn_back_black);
		btn_back.setText(sp.getUserCityText()+"∨");
		btn_right.setVisibility(View.GONE);
		coupon.setOnTouchListener(new NavOnTouchListener());
		special.setOnTouchListener(new NavOnTouchListener());
		shop.setOnTouchListener(new NavOnTouchListener());
		brand.setOnTouchListener(new NavOnTouchListener());
		sale.setOnTouchListener(new NavOnTouchListener());
		nearly.setOnTouchListener(new NavOnTouchListener());
	}
	
	
	
	/**
	 * Assumes the host is MPMenuRootActivity and that every child of its radio group is a
	 * RadioButton. If a button has the coupon id, checking it switches tabs and the method
	 * returns. The coupon fragment is pushed on the host's stack only when no child matches.
	 */
	@Click(R.id.rl_scan_coupon)
	public void jumpCoupon(){
		//点击“优惠券”，先判断是否选人哪一个标签加载该页面
		MPMenuRootActivity parentActivity = ((MPMenuRootActivity)getActivity());
		RadioGroup group = parentActivity.getRadioGroup();
		for(int i=0;i<group.getChildCount();i++){
			RadioButton rb = (RadioButton) group.getChildAt(i);
			if(rb.getId() == R.id.mp_coupon){
				rb.setChecked(true);
				return;
			}
		}
		parentActivity.addFragmentStack(parentActivity.getCouponFragment());
	}
	
	/**
	 * Plays a scale-down on press and a scale-up on release. Other actions, such as cancel, play
	 * nothing.
	 */
	class NavOnTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startDownAnimation(v);
				break;
			case MotionEvent.ACTION_UP:
				startUpAnimation(v);
				break;

			default:
				break;
			}
			// Returning false leaves the touch unconsumed, so the view still reports the click
			// that the @Click handlers rely on.
			return false;
		}		
	}
	
	private void startDownAnimation(View v){
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_scale_down);
		v.startAnimation(animation);		
	}
	
	private void startUpAnimation(View v){
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_scale_up);
		v.startAnimation(animation);		
	}
	
	@Click(R.id.rl_scan_special)
	public void jumpSpecial(){
		//特惠
		startMPActivity(MPPromoActivity_.class);
	}
	
	@Click(R.id.rl_scan_brand)
	public void jumpBrand(){
		//品牌街
		startMPActivity(MPBrandTypeActivity_.class);
	}
	
	@Click(R.id.rl_scan_shop)
	public void jumpShop(){
		//园区商铺
		startMPActivity(MPMarketMainActivity_.class);
	}
	
	@Click(R.id.rl_scan_sale)
	public void jumpGroupBuy(){
		//团购
		startMPActivity(MPGroupBuyHomeActivity_.class);
	}
	
	@Click(R.id.rl_scan_nearly)
	public void jumpNearly(){
		//附近
		startMPActivity(MPNearbyActivity_.class);
	}
	
	
	/**
	 * Starts the given screen with a plain intent and no extras.
	 */
	private void startMPActivity(Class clz){
		Intent intent = new Intent(getActivity(),clz);
		startActivity(intent);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPScanCorwyActivity");
		// netLocation is only set by initLocation, so location restarts here only after the first
		// refresh has run.
		if(netLocation!=null){
			netLocation.startLocation();
		}
		refreshCityData();
	}	
	
	/**
	 * 判断两次地点是否一样，不一样则重新刷新
	 */
	public void refreshCityData(){
		// onPauseCity is null until the first pause, so the first resume never reloads. After
		// that, a change of chosen city, e.g. one picked on the city screen, shows a loading text
		// and reruns refresh.
		if(sp!=null && onPauseCity!=null && !onPauseCity.equals(sp.getUserCity())){
			no_data_tv.setText("加载中...");
			no_data_tv.setBackgroundResource(R.color.app_bg);
			no_data_tv.setVisibility(View.VISIBLE);
			refresh();
		}
		// The button label is refreshed on every resume, whether or not the data reloads.
		updateUserCity();
	}
	
	public void updateUserCity(){
		if(btn_back!=null && sp!=null){
			btn_back.setText(sp.getUserCityText()+"∨");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPScanCorwyActivity");
		if (sp!=null) {
			// Snapshot that refreshCityData compares on the next resume.
			onPauseCity = sp.getUserCity();
		}
	}
	
	@Click(R.id.btn_back)
	public void jumpSelectCity(){
		startMPActivity(MPSelectCityActivity_.class);
	}
	
	private AmapNetLocation netLocation;
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// Failure path for the banner request; it reuses the empty-data text view to show the
		// error.
		no_data_tv.setVisibility(View.VISIBLE);
		no_data_tv.setText("请求失败");
	}
	
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Each fix overwrites the stored coordinates and city, and showCityDialog reads that city
		// on its next call.
		sp.putLat(aLocation.getLatitude());
		sp.putLng(aLocation.getLongitude());
		sp.putCity(aLocation.getCity());
		System.out.println("定位成功----"+"经度"+sp.getLng()+"  "+"纬度"+sp.getLat()+" "+"城市"+sp.getCity());
	}

	private void showCityDialog() {
		// Shows the switch dialog only when three conditions hold: the located city differs from
		// the chosen city text, the show flag is set, and the located city is in
		// CityInfo.ARRAY_CITY. E.g. chosen A and located B with B listed gives the dialog, while a
		// located city C that is not listed gives none.
		if (!sp.getUserCityText().equals(sp.getCity()) && sp.getIsShowCity()) {
			for (int i=0;i<CityInfo.ARRAY_CITY.length;i++) {
				L.i(sp.getCity()+" "+CityInfo.getCityId().get(CityInfo.ARRAY_CITY[i]) );
				if(CityInfo.ARRAY_CITY[i].equals(sp.getCity())){
					cityDialog = new MPSelectCityDialog(this);
					cityDialog.show();
				}
			}
		}
	}
	
	public TextView getNo_data_tv() {
		return no_data_tv;
	}

	public void setNo_data_tv(TextView no_data_tv) {
		this.no_data_tv = no_data_tv;
	}
}
