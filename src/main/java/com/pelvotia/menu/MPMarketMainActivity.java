/*
 * Builds the market square screen: a right-side drawer that lists city regions or fixed distances,
 * a banner grid, a hot-circle grid, and a tabbed pager whose page 0 shows recommended markets and
 * page 1 shows nearby markets. init first fills the region list from the local database or
 * requests it, builds the tabs and pager pages, then requests the nearby list. The handler
 * receives every JSON reply; only after the nearby reply, or its failure, is the main-page request
 * sent. Click handlers open other screens, passing a from_type code from 1 to 6 that says which
 * entry point was used.
 */
package com.pelvotia.menu;

import LanraTix.RegionDB;

import RenriTix.MarketInfo;
import RenriTix.MarketListBeen;
import RenriTix.MarketMainBannder;
import RenriTix.MarketMainHotCircle;
import RenriTix.MarketMainPageBeen;
import RenriTix.MarketMainPageInfo;
import RenriTix.RegionBeen;
import RenriTix.RegionInfo;

import Static.RequestUrl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.pelvotia.menu.adapter.MarketListViewAdapter;
import com.pelvotia.menu.adapter.MarketMainAreaGridAdapter;
import com.pelvotia.menu.adapter.MarketTopAdapter;
import com.pelvotia.menu.adapter.NearbyMenuAdapter;
import com.pelvotia.menu.adapter.ViewPagerAdapter;
import com.pelvotia.menu.util.DbUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.pelvotia.menu.util.image.VolleyTool;
import com.pelvotia.menu.view.NestingScrollGridView;
import com.pelvotia.menu.view.WrapContentHeightViewPager;
import com.pelvotia.menu.view.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 新的商场广场
 *
 */
@SuppressLint("InlinedApi")
@EActivity(R.layout.market_main_activity)
public class MPMarketMainActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener{
	
	@ViewById
	Button btn_back,btn_right;
	
	@ViewById(R.id.neayby_menu_layout)
	DrawerLayout menu_layout;
	
	@ViewById(R.id.nearby_menu_lv)
	ListView menu_lv;
	
	@ViewById
	NestingScrollGridView market_main_area_view;
	
	@ViewById(R.id.menu_regional_item_checked)
	View regional_checked;
	
	@ViewById(R.id.menu_distance_item_checked)
	View distance_checked;
	
	@ViewById(R.id.menu_regional_layout)
	View regional_layout;
	
	@ViewById(R.id.menu_distance_layout)
	View distance_layout;
	
	@ViewById
	GridView market_top_banner;
	
	@ViewById
	ImageView img_market_head_indicator;
	
	@ViewById
	RadioGroup rg_market_category;
	
	@ViewById
	WrapContentHeightViewPager market_main_viewpager;
	
	/**
	 * Last parsed main-page result. The banner, hot-circle and recommended-list click listeners
	 * read it when clicked, not when they are attached.
	 */
	private MarketMainPageInfo mmpi;

	@ViewById
	View market_main_loading;
	
	@ViewById
	EditText search_edit;
	
	@ViewById
	Button search_btn;
	
	private SharedPreferencesUtil spUtil;
	
	private NearbyMenuAdapter regionalAdapter,distanceAdapter;
	
	private ImageLoader imageLoader;

	private MarketMainAreaGridAdapter adapter;
	

	/**
	 * Tracks the drawer state only as set by areaMenu and onPause, so a drawer opened or closed
	 * some other way is not reflected here.
	 */
	private boolean isOpen;

	/********************  viewpagertab  **********************/
	private int currentIndicatorLeft = 0;
	
	/**
	 * One inflated page per category, in tab order; only index 0 (recommended) and index 1
	 * (nearby) are filled with data.
	 */
	private List<View> views;
	/**
	 * These message codes route replies in the handler; a failure message carries the request's
	 * code in arg1.
	 */
	public static final int WHAT_GETJSON = 11;
	public static final int WHAT_GETJSON_REGION = 13;
	public static final int WHAT_GETJSON_NEARLY_MARKET = 12;
	/**
	 * Backs the nearby list on page 1 and is indexed by position when one of its rows is clicked.
	 */
	private List<MarketInfo> nearlyData;
	
	/**
	 * Current pager position, kept by onPageScrolled; 0 selects recommended data and any other
	 * value selects nearby data in row clicks, while moreHot only handles 0 and 1.
	 */
	private int page = 0;	
	@Override
	public void onResume() {
		super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("MPMarketMainActivity");
        MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("MPMarketMainActivity");
        MobclickAgent.onPause(this);
		
        //收缩右边的菜单
        if (menu_layout != null && isOpen) {
        	menu_layout.closeDrawer(Gravity.RIGHT);
        	isOpen = false;
		}
	}


	
	
	@AfterViews
	public void init(){
		
		spUtil = new SharedPreferencesUtil(getApplicationContext());
		
		//设置搜索的hint
		search_edit.setHint("请输入商场名称");
		
		// A null result means no cached row for the city, an empty cache or a read or parse error;
		// each case triggers a network request, and the reply is stored and shown by
		// saveRegionToDB.
		if (getRegionList() == null) {
			regionRequest();
		}else{
			//设置地域list
			setRegionalAdapter(getRegionList());
		}
		
		initViewPagerTab();
		
		// The pager pages must exist before getNearlyMarketList's reply arrives, because
		// saveNearlyData looks up views.get(1).
		initViewPager();
		
		// Only the nearby request starts here; the main-page request is chained from its reply in
		// the handler.
		getNearlyMarketList();
		
		
	}
	
	
	
	// json信息处理类
	Handler handler = new Handler(){
		// Created on the UI thread, so replies are handled there and may touch views directly.
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case WHAT_GETJSON:
				updateListView(msg);
				break;
			case WHAT_GETJSON_REGION:
				saveRegionToDB(msg);
				
				break;
			case WHAT_GETJSON_NEARLY_MARKET:
				saveNearlyData(msg);
				initDataSource();
				break;
			case JsonUtil.WHAT_FAILURE:
				// A lost nearby list still lets the main page load; a lost main page ends the loading.
				if (msg.arg1 == WHAT_GETJSON_NEARLY_MARKET) {
					initDataSource();
				} else if (msg.arg1 == WHAT_GETJSON) {
					market_main_loading.setVisibility(View.GONE);
					Toast.makeText(MPMarketMainActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	
	
	private void saveRegionToDB(Message msg){
		try {
			Bundle b = new Bundle(msg.getData());
			String city = spUtil.getUserCity();
			// Stores the raw reply text tagged with the current city, so later lookups for that
			// city skip the network.
			DbUtil.add(MPMarketMainActivity.this, new RegionDB(b.getString("json").toString(), city));
			// Reads the row back through the normal cache path rather than parsing the reply a
			// second time.
			setRegionalAdapter(getRegionList());
		} catch (SQLException e) {
			// A database failure shows a reinstall hint; any other error shows a generic error
			// toast.
			Toast.makeText(this, "请先卸载并重新安装应用", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}catch (Exception e) {
			Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
	}


	
	
	@SuppressWarnings("unchecked")
	private void saveNearlyData(Message msg){
		try {
			Bundle b = new Bundle(msg.getData());
			MarketListBeen mlb = JsonUtil.StringToObject(b.get("json").toString(), MarketListBeen.class);
			nearlyData = mlb.getResult();
			MarketListViewAdapter mlva = new MarketListViewAdapter(getApplicationContext(),nearlyData);
			// Page 1 of the pager holds the nearby list; a parse error leaves it without an
			// adapter and nearlyData unchanged.
			ListView mmlv = (ListView)views.get(1).findViewById(R.id.market_main_listview) ;
			mmlv.setAdapter(mlva);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 更新推荐商场的data数据
	 * @param msg
	 */
	private void updateListView(Message msg){
		// A parse failure yields null, and then nothing below runs, so the loading view stays
		// visible.
		mmpi = getMarketMainInfo(msg);
		if(mmpi != null){
			adapter = new MarketMainAreaGridAdapter(this, mmpi.getHot_circle());
			market_main_area_view.setAdapter(adapter);
			market_main_area_view.setOnItemClickListener(new MarketAreaOnItemListener());
			
			setTopBanner();
			
			List<MarketInfo> marketList = mmpi.getMarket_recom();
			
			// An empty recommended list still gets an adapter; the toast only tells the user there
			// is nothing to show.
			if (marketList.size() == 0) {
				Toast.makeText(this, "暂时还没有商场", Toast.LENGTH_SHORT).show();
			}
			
			MarketListViewAdapter mlva = new MarketListViewAdapter(getApplicationContext(), marketList);
			
			// Page 0 of the pager holds the recommended list.
			ListView mmlv = (ListView)views.get(0).findViewById(R.id.market_main_listview) ;
			mmlv.setAdapter(mlva);
			
			// 隐藏刷新进度条
			market_main_loading.setVisibility(View.GONE);
		}
	}
	
	
	private void setTopBanner(){
		// 设置top banner
		try {
			List<MarketMainBannder> iamgeList = mmpi.getRecom_img();
			MarketTopAdapter mta = new MarketTopAdapter(this, iamgeList);
			market_top_banner.setAdapter(mta);
			market_top_banner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent(MPMarketMainActivity.this, MPWebViewActivity_.class);
					// Looks up the clicked banner's web address in the current mmpi at click time
					// and opens it in the web view screen.
					i.putExtra("url", mmpi.getRecom_img().get(position).getWww_url());
					startActivity(i);
					
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 获取推荐商场返回的MarketMainPageInfo对象
	 * @param msg
	 * @return
	 */
	private MarketMainPageInfo getMarketMainInfo(Message msg){
		// Returns null on any parse failure after showing a toast, which updateListView treats as
		// "do nothing".
		MarketMainPageInfo mmpi =null;
		try {
			Bundle b = new Bundle(msg.getData());
			MarketMainPageBeen mmpb =  JsonUtil.StringToObject(b.getString("json"), MarketMainPageBeen.class);
			mmpi = mmpb.getResult();
		} catch (Exception e) {
			Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
			
		return mmpi;
	}
	
	
	/**
	 * 请求region 地域列表
	 */
	private void regionRequest(){
		RequestParams rp = new RequestParams();
		rp.put("city",spUtil.getUserCity());
		// The reply comes back as WHAT_GETJSON_REGION and is saved by saveRegionToDB.
		JsonUtil.postGetJson("http://api.market.example/api/goods/region",rp,WHAT_GETJSON_REGION,handler );
		
		
	}
	
	/**
	 * 点击打开counsel
	 */
	@Click(R.id.top_right)
	void areaMenu(){
		// Toggles the drawer from isOpen rather than from the drawer's real state, and list clicks
		// call this to close it.
		if(isOpen){
			menu_layout.closeDrawer(Gravity.RIGHT);
			isOpen = false;
		}else{
			menu_layout.openDrawer(Gravity.RIGHT);
			isOpen = true;
		}
	}
	

	/**
	 * 点击search
	 */
	@Click(R.id.market_main_search_button)
	void onclickSearch(){
		Intent intnet = new Intent(this, MPSupermarketActivity_.class);
		// from_type 4 marks a search; the typed text goes along as the market name.
		intnet.putExtra("from_type", 4);
		intnet.putExtra("marketName", search_edit.getText().toString());
		startActivity(intnet);
	}
	
	
	/**
	 * 点击finish
	 */
	@Click(R.id.top_back)
	void finishThisPage(){
		finish();
	}
	
	

	/**
	 * 从db取地区list
	 * @return
	 */
	private List<RegionInfo> getRegionList(){
		// Uses the first cached row for the user's city. An empty result makes get(0) throw, which
		// is caught, so null comes back, the same as for a null query result.
		List<RegionInfo> regionList = null;
		try {
			// 取数据进行设置
			List<RegionDB> rdbs = DbUtil.queryAllByWhere(this, RegionDB.class, "city=\""+spUtil.getUserCity()+"\"");
			if(rdbs == null){
				return regionList;
			}
			L.i("查到区域数据:"+rdbs.size()+"条");
			RegionBeen rb = JsonUtil.StringToObject(rdbs.get(0).getJson(), RegionBeen.class);
			regionList =  rb.getResult();
			
			
		} catch (Exception e) {
			L.e("数据库有错误");
			e.printStackTrace();
		}
		
		return regionList;
	}
	
	
	/**
	 * A null list leaves the drawer list as it was; otherwise the list and its click handler are
	 * replaced.
	 */
	private void setRegionalAdapter(List<RegionInfo> regionList){
		// 设置listview的显示
		if (regionList != null) {
			regionalAdapter = new NearbyMenuAdapter(this, regionList);
			menu_lv.setAdapter(regionalAdapter);
			menu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						// 隐藏侧边栏
						areaMenu();
						
						
						//解析,跳转到相应的activity
						RegionInfo region = (RegionInfo) regionalAdapter.getItem(position);
						
						// from_type 2 sends the clicked RegionInfo itself; the drawer toggle runs
						// before the region is read.
						Intent intent = new Intent(MPMarketMainActivity.this, MPSupermarketActivity_.class);
						
						intent.putExtra("from_type", 2);
						intent.putExtra("region", region);
						startActivity(intent);

					} catch (Exception e) {
						Toast.makeText(MPMarketMainActivity.this, "出错了", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					
				}
			});
			
				
		}
	}
	
	
	private void setDistanceAdapter(){
		// The 1 passed here makes this adapter different from the regional one built with the same
		// class.
		distanceAdapter = new NearbyMenuAdapter(this, getDistances(), 1);
		menu_lv.setAdapter(distanceAdapter);
		menu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 隐藏侧边栏
				areaMenu();
				
				
				//解析,跳转到相应的activity
				RegionInfo region = (RegionInfo)distanceAdapter.getItem(position);
				
				Intent intent = new Intent(MPMarketMainActivity.this, MPSupermarketActivity_.class);
				
				intent.putExtra("from_type", 3);
				// from_type 3 sends the distance value at the clicked index, so the list order
				// must match DISTANCES.
				intent.putExtra("distance", RegionInfo.DISTANCES[position]);
				startActivity(intent);
				
			}
		});
		
	}
	
	
	private List<RegionInfo> getDistances(){
		List<RegionInfo> list = new ArrayList<RegionInfo>();
		for (int i = 0; i < RegionInfo.DISTANCES.length; i++) {
			// Item i uses the drawable resource named distance_show_ plus i, so one such resource
			// must exist for each DISTANCES index.
			list.add(new RegionInfo(Tool.byNameGetDrawableId(this, "distance_show_"+i),RegionInfo.DISTANCES[i]) );
		}
		return list;
		
	}
	
	
	/**
	 * 按地域  
	 */
	@Click(R.id.menu_regional_layout)
	public void checkedRegional(){
		// Rebuilds the regional list from the cache each time, so a region reply that arrives
		// later shows up here.
		setRegionalAdapter(getRegionList());
		distance_layout.setBackgroundColor(getResources().getColor(R.color.menu_bg));
		regional_layout.setBackgroundColor(getResources().getColor(R.color.menu_item_bg));
		
		distance_checked.setVisibility(View.INVISIBLE);
		regional_checked.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * 按距离
	 */
	@Click(R.id.menu_distance_layout)
	public void checkedDistance(){
		setDistanceAdapter();
		distance_layout.setBackgroundColor(getResources().getColor(R.color.menu_item_bg));
		regional_layout.setBackgroundColor(getResources().getColor(R.color.menu_bg));
		
		distance_checked.setVisibility(View.VISIBLE);
		regional_checked.setVisibility(View.INVISIBLE);
		
	}
	
	
	/**
	 * viewpager  tab
	 */
	private void initViewPagerTab(){
		for (int i = 0; i < MarketMainHotCircle.CATEGORY.length; i++) {
			RadioButton rb = (RadioButton)LayoutInflater.from(this).inflate(R.layout.head_radio,null);
			rb.setText(MarketMainHotCircle.CATEGORY[i]);	
			// The id equals the child index, which lets onCheckedChanged use checkedId both as a
			// child position and as a pager page.
			rb.setId(i);
			// Each tab gets an equal share of the screen width by integer division, for example
			// 1080 pixels over three categories gives 360 each.
			rb.setWidth(Tool.getDisplayScreen(this).getWidth() / MarketMainHotCircle.CATEGORY.length);
			rg_market_category.addView(rb);
		}
		
		rg_market_category.setOnCheckedChangeListener(this);
		initIndicator();
	}
	
	
	private void underLineAnimation(final RadioButton rb){
		TranslateAnimation tAnim = new TranslateAnimation(
				currentIndicatorLeft, rb.getLeft(), 0, 0);
		tAnim.setDuration(200);
		tAnim.setFillAfter(true);
		img_market_head_indicator.startAnimation(tAnim);
		currentIndicatorLeft = rb.getLeft();
	}
	
	
	private void initIndicator(){
		int display = Tool.getDisplayScreen(this).getWidth();
		ViewGroup.LayoutParams para = img_market_head_indicator.getLayoutParams();
		// Sized like one tab, so the underline spans exactly the selected button.
		para.width = display / MarketMainHotCircle.CATEGORY.length;
		img_market_head_indicator.setLayoutParams(para);
	}
	
	
	private void initViewPager(){
		// Tab titles and pages both come from CATEGORY, so tabs, pages and views stay the same
		// length.
		ViewPagerAdapter adapter = new ViewPagerAdapter(initViewList(),MarketMainHotCircle.CATEGORY);
		market_main_viewpager.setAdapter(adapter);
		market_main_viewpager.setOnPageChangeListener(this);
	}
	
	
	/**
	 * 填充view
	 */
	private List<View> initViewList() {
		
		views = new ArrayList<View>();
		for (int i = 0; i < MarketMainHotCircle.CATEGORY.length; i++) {
			View mmlv = Tool.loadLayout(getApplicationContext(), R.layout.market_main_listview_item);
			ListView lv = (ListView)mmlv.findViewById(R.id.market_main_listview);
			Button btn = (Button)mmlv.findViewById(R.id.btn_market_main_more_hot);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// 相当于超市id
					Intent i = new Intent(MPMarketMainActivity.this, MPMarketListDetailActivity_.class);
					// Picks the data source by current page: recommended markets from mmpi on page
					// 0, nearby markets otherwise.
					if(page == 0){
						i.putExtra("marketId", mmpi.getMarket_recom().get(position).getMarket_id());
					}else{
						i.putExtra("marketId", nearlyData.get(position).getMarket_id());
					}
					
					startActivity(i);
					
					
				}
			});
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					moreHot();
					
				}
			});
			
			views.add(mmlv);
		}
		
		return views;
	}
	
	
	
	/**
	 * 更多热卖
	 */
	public void moreHot(){
		Intent i = new Intent(this, MPSupermarketActivity_.class);
		
		// from_type 5 is "more" from the recommended page and 6 from the nearby page; other pages
		// send no from_type.
		if(page == 0){
			i.putExtra("from_type", 5);
		}else
		if(page == 1){
			i.putExtra("from_type", 6);
		}
		
		startActivity(i);
	}
	
	void initDataSource(){
		imageLoader = VolleyTool.getInstance(this).getmImageLoader();

		// Sent only from the handler, after the nearby reply or its failure, so the two requests
		// never overlap.
		getMarketInfo();
	}
	
	
	private void getMarketInfo(){
		RequestParams rp = new RequestParams();
		rp.put("lat", spUtil.getLat());
		rp.put("lng", spUtil.getLng());
		rp.put("city",new SharedPreferencesUtil(this).getUserCity());
		JsonUtil.postGetJson(RequestUrl.getMarketMainPage(), rp, WHAT_GETJSON, handler );
	}

	/**
	 * 获取附近的商场列表
	 */
	private void getNearlyMarketList(){
		RequestParams rp = new RequestParams();
		
		rp.put("lat", spUtil.getLat());
		rp.put("lng", spUtil.getLng());
		// Asks for nearby markets within a fixed distance value of 1000 around the stored position
		// in the user's city.
		rp.put("distance","1000");
		rp.put("region_name","");
		rp.put("city", spUtil.getUserCity());
		JsonUtil.postGetJson(RequestUrl.getNearlyMarket(), rp, WHAT_GETJSON_NEARLY_MARKET, handler);
		
	}


	/**
	 * Nothing is needed when the scroll state changes; page is kept by onPageScrolled and the tab
	 * by onPageSelected.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	/**
	 * viewpager滚动过程
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		 // 修改page
		 this.page = position;
	}


	/**
	 * 通过viewpage改变tab
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton)rg_market_category.getChildAt(position)).setChecked(true);

		
	}

	/**
	 * 通过tab改变viewpager
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Relies on the radio ids matching child indexes. Checking a tab moves the pager, and
		// onPageSelected checks the matching tab, so swiping and tapping keep both in step.
		RadioButton rb = (RadioButton)group.getChildAt(checkedId);
		market_main_viewpager.setCurrentItem(checkedId);
		underLineAnimation(rb);
	}
	
	
	/**
	 *  根据最大值和个数，返回一个不重复的随机数列表
	 * @param max
	 * @param size
	 * @return
	 */
	private List<Integer> getRandomNum(int max,int size){
		// Draws numbers from 0 to max-1 into a set until it holds size distinct values, so repeats
		// are simply drawn again; size must not exceed max, since only max distinct values exist,
		// and the order follows the HashSet.
		Set<Integer> num = new HashSet<Integer>();
		Random r = new Random();
		while(num.size()<size){
			num.add(r.nextInt(max));
		}
		return new ArrayList<Integer>(num);
	}
	

	
	/**
	 * 商圈热卖listener
	 *
	 */
	class MarketAreaOnItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(MPMarketMainActivity.this, MPSupermarketActivity_.class);
			// from_type 1 opens the supermarket list for the clicked hot circle, looked up by
			// position in the current mmpi.
			intent.putExtra("circle_id", mmpi.getHot_circle().get(position).getCircle_id());
			intent.putExtra("from_type", 1);
			startActivity(intent);
		}
		
	}
	
}
