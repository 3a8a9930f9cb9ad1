/*
 * Drives the Nearby screen, which shows today's date and a right-hand drawer where the user picks
 * either a region of their city or a search distance. Both choices are written into one shared
 * Nearby query object, and picking one clears the other. Regions come from region JSON cached in
 * the local database for the user's city; if none can be read, they are fetched from the server,
 * stored, and read back. The category buttons add the latitude and longitude from preferences to
 * that object and pass it to the matching list screen, or show a toast when no location is stored.
 */
package com.pelvotia.menu;

import LanraTix.RegionDB;

import RenriTix.RegionBeen;
import RenriTix.RegionInfo;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.pelvotia.menu.adapter.NearbyMenuAdapter;
import com.pelvotia.menu.entity.Nearby;
import com.pelvotia.menu.util.DateUtil;
import com.pelvotia.menu.util.DbUtil;
import com.pelvotia.menu.util.JsonUtil;
import com.pelvotia.menu.util.L;
import com.pelvotia.menu.util.ResponseErrorListener;
import com.pelvotia.menu.util.SharedPreferencesUtil;
import com.pelvotia.menu.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 附近界面
 * 
 */
@EActivity(R.layout.nearby_activity)
public class MPNearbyActivity extends MPBaseActivity {
	@ViewById(R.id.nearby_date_day)
	TextView day ;
	@ViewById(R.id.nearby_date_week)
	TextView week ;
	@ViewById(R.id.nearby_date_month)
	TextView month ;
	@ViewById(R.id.nearby_date_year)
	TextView year ;
	@ViewById(R.id.nearby_distance_value)
	TextView distance ;
	@ViewById(R.id.nearby_menu_lv)
	ListView menu_lv ;
	@ViewById(R.id.neayby_menu_layout)
	DrawerLayout menu_layout ;
	@ViewById(R.id.menu_regional_layout)
	View regional_layout ;
	@ViewById(R.id.menu_distance_layout)
	View distance_layout ;
	@ViewById(R.id.menu_regional_item_checked)
	View regional_checked ;
	@ViewById(R.id.menu_distance_item_checked)
	View distance_checked ;
	@ViewById(R.id.nearby_menu_main)
	View menu_main ;
	@ViewById(R.id.nearby_menu_child)
	View menu_child ;
	/**
	 * Tracks whether this code last opened the right drawer; openDrawer flips it and onPause
	 * resets it, so each toggle decides between opening and closing from this flag alone.
	 */
	private boolean isOpen ;
	
	private NearbyMenuAdapter regionalAdapter;
	private NearbyMenuAdapter distanceAdapter;
	/**
	 * Supplies the user's city for region lookups and requests, and the stored latitude and
	 * longitude read just before each navigation.
	 */
	private SharedPreferencesUtil sp;
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MPNearbyActivity"); //统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MPNearbyActivity");
		MobclickAgent.onPause(this);
		// Closes an open drawer when the screen is paused and clears the flag, so the next
		// openDrawer call opens rather than closes.
		if (menu_layout != null && isOpen) {
			menu_layout.closeDrawer(Gravity.RIGHT);
			isOpen = false ;
		}
	}
	
	@AfterViews
	public void init(){
		// Must be created before getRegionList runs, because the cache lookup filters rows by the
		// city read from these preferences; when no cached regions can be read, the list is
		// requested from the server instead.
		sp = new SharedPreferencesUtil(this);
		//数据库中没有区域数据
		if (getRegionList() == null){
			//这里是联网后区域适配器
			regionRequest();
		} else {
			//不联网的时候区域适配器
			setRegionalAdapter(getRegionList());
		}
		
		setButtonRightBg(R.drawable.btn_coupon_right);
		initView();
	}
	
	/**
	 * Returns null both when the query gives no list and when anything in the lookup or parsing
	 * throws, for example an empty result making lis.get(0) fail; callers treat null as "nothing
	 * cached".
	 */
	private List<RegionInfo> getRegionList() {
		List<RegionInfo> list = null ;
		try {
			// Only rows saved under the current city match, so a change of city falls back to a
			// network request on the next entry.
			List<RegionDB> lis = DbUtil.queryAllByWhere(this, RegionDB.class, "city=\"" + sp.getUserCity()+ "\"");
			if (lis == null) {
				return null ;
			} else {
				L.i("查到区域数据:" + lis.size() + "条");
				// Only the first matching row is parsed, even if several rows were saved for the
				// same city.
				RegionBeen bean = JsonUtil.StringToObject(lis.get(0).getJson(), RegionBeen.class);
				list = bean.getResult() ;
			}
		} catch (Exception e){
			L.e("数据库有错误");
			e.printStackTrace();
			return null ;
		}
		
		return list;
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		// Pads single-digit days to two characters, so day 7 shows as "07" while day 12 shows as
		// "12".
		if (DateUtil.getCurrentDay() < 10){
			day.setText("0" + DateUtil.getCurrentDay());
		} else {
			day.setText(DateUtil.getCurrentDay() + "");
		}
		
		week.setText(DateUtil.getCurrentChineseWeek() + "");
		year.setText(DateUtil.getCurrentYear() + ".");
		// Adds one to the month value, so a value of 0 shows as "1月".
		month.setText((DateUtil.getCurrentMonth() + 1) + "月");
		setAlpha();
		//默认设置一个距离
		nearby.setDistance(RegionInfo.DISTANCES[0]);
	}
	
	/**
	 * 设置菜单透明度
	 */
	private void setAlpha(){
		// Drawable alpha runs from 0 to 255, so 150 leaves both menu panels partly see-through.
		menu_child.getBackground().setAlpha(150);
		menu_main.getBackground().setAlpha(150);
	}
	
	/**
	 * 附近查询条件
	 */
	private Nearby nearby = new Nearby();
	
	/**
	 * 设置菜单的适配器
	 */
	private void setRegionalAdapter(List<RegionInfo> list) {
		// Both menus share menu_lv, so this replaces whatever adapter and item listener the
		// distance menu had set.
		regionalAdapter = new NearbyMenuAdapter(this, list) ;
		menu_lv.setAdapter(regionalAdapter);
		//设置监听
		menu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//关闭菜单
				openDrawer();
				//刷新数据并显示界面
				RegionInfo info = (RegionInfo) regionalAdapter.getItem(position);
				//设置类型：距离和区域
				nearby.setDistance(null);
				// A region choice clears the distance, so the query carries a region id and name
				// but no distance.
				nearby.setAreaName(info.getName());
				nearby.setRid(info.getId() + "");
				//显示菜单字样
				distance.setText("搜索" + info.getName());
			}
		});
	}
	
	/**
	 * 距离菜单列表适配
	 */
	private void setDistanceAdapter(){
		// Rebuilds the distance list on every switch to this tab and swaps it into the shared menu
		// list.
		distanceAdapter = new NearbyMenuAdapter(this, getDistances(), 1);
		menu_lv.setAdapter(distanceAdapter);
		//设置监听
		menu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items can only be tapped while the drawer is open, so this toggle closes it.
				openDrawer();
				//刷新数据并显示界面
				RegionInfo info = (RegionInfo) distanceAdapter.getItem(position);
				//设置类型：距离和区域
				nearby.setDistance(info.getName());
				// Clearing rid and the area name makes a distance choice replace a previously chosen region.
				nearby.setRid(null);
				nearby.setAreaName(null);
				//显示菜单字样
				distance.setText("搜索周边" + info.getName() + "m内");
			}
		});
	}
	
	/**
	 * 生成距离菜单数据
	 * @return
	 */
	private List<RegionInfo> getDistances(){
		// Produces one menu entry per value in RegionInfo.DISTANCES, in the same order.
		List<RegionInfo> list = new ArrayList<RegionInfo>();
		for (int i = 0 ; i < RegionInfo.DISTANCES.length ; i++){
			// Each icon is looked up by resource name built from the index, so entry 2 uses
			// "distance_show_2".
			list.add(new RegionInfo(Tool.byNameGetDrawableId(this, "distance_show_" + i), RegionInfo.DISTANCES[i]));
		}
		return list ;
	}
	
	/**
	 * 获取区域列表
	 */
	public void regionRequest() {
		String url = "http://api.shop.example/api/goods/region" ;
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", sp.getUserCity());
		// The city is the only parameter; the listener caches the reply, and errors go to a
		// listener given no view.
		executeRequest(url, new RegionJsonListener(), new ResponseErrorListener(this, null), params);
	}
	
	/**
	 * 解析区域列表
	 * 
	 */
	class RegionJsonListener implements Response.Listener<JSONObject> {
		/**
		 * Saves the raw reply under the current city, then reads it back through getRegionList, so
		 * the online and offline paths build the adapter from the same parsed cache.
		 */
		@Override
		public void onResponse(JSONObject json) {
			//保存到数据库
			DbUtil.add(MPNearbyActivity.this, new RegionDB(json.toString(), getSp().getUserCity()));
			//保存完了设置适配器  再调用一次getRegionList方法
			setRegionalAdapter(getRegionList());
		}
	}
	
	@Click(R.id.nearby_goods)
	public void jumpGoods() {
		// The type string tells the target list which kind of result to query; each button sets
		// its own before navigating.
		nearby.setType("good");
		startTypeActivity(MPGoodsListActivity_.class);
	}
	
	@Click(R.id.nearby_coupon)
	public void jumpCoupon() {
		nearby.setType("ticket");
		startTypeActivity(MPNearbyCouponActivity_.class);
	}
	
	@Click(R.id.nearby_shop)
	public void jumpBrand() {
		nearby.setType("brand");
		startTypeActivity(MPBrandListActivity_.class);
	}
	
	@Click(R.id.nearby_seller)
	public void jumpShop(){
		nearby.setType("shop");
		startTypeActivity(MPShopListActivity_.class);
	}
	
	@Click(R.id.nearby_market)
	public void jumpMarket(){
		// Sets no type, so the query keeps whatever type an earlier button or the Nearby default
		// left in it.
		startTypeActivity(MPMarketListActivity_.class);
	}
	
	/**
	 * 启动分类界面
	 * @param clazz
	 */
	public void startTypeActivity(Class clazz){
		//跳转页面之前把经纬度传过去  nearby对象
		if (isLocation()){
			// The Nearby object is read back with getSerializableExtra by the receiving screen, so
			// it travels as a Serializable extra.
			Intent intent = new Intent(this, clazz);
			//传递nearby对象
			intent.putExtra("nearby", nearby);
			startActivity(intent);
		} else {
			Toast.makeText(this, "正在定位...可尝试重新进入或检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 验证返回是否存在经纬度
	 * 
	 * @return
	 */
	private boolean isLocation() {
		// Copies the latest stored coordinates into the query first, so each navigation uses
		// whatever location was saved most recently.
		refreshLocation();
		String lat = nearby.getLatitude();
		String lng = nearby.getLongitude();
		// Treats both coordinates missing, or both equal to the string "0.0", as having no
		// location fix.
		if (lat == null && lng == null || lat.equals("0.0")&& lng.equals("0.0")) {
			//  没有定位
			return false;
		} else {
			System.out.println("纬度" + lat +"  经度" +lng);
			return true ;
		}
	}
	
	private void refreshLocation() {
		// Coordinates come from preferences, not from a location service called here.
		nearby.setLatitude(sp.getLat());
		nearby.setLongitude(sp.getLng());
	}
	
	
	/**
	 * 打开或关闭菜单
	 */
	@Click(R.id.btn_right)
	public void openDrawer(){
		// Opens or closes the right drawer based only on isOpen, whether triggered by the title
		// button or by a menu item tap.
		if (isOpen){
			menu_layout.closeDrawer(Gravity.RIGHT);
			isOpen = false ;
		} else {
			menu_layout.openDrawer(Gravity.RIGHT);
			isOpen = true ;
		}
	}
	
	/**
	 * 点击区域
	 */
	@Click(R.id.menu_regional_layout)
	public void checkedRegional(){
		// Re-reads the region cache on every tab switch, then highlights the region tab and hides
		// the distance check mark.
		setRegionalAdapter(getRegionList());
		distance_layout.setBackgroundColor(getResources().getColor(R.color.menu_bg));
		regional_layout.setBackgroundColor(getResources().getColor(R.color.menu_item_bg));
		distance_checked.setVisibility(View.INVISIBLE);
		regional_checked.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 点击距离
	 */
	@Click(R.id.menu_distance_layout)
	public void checkedDistance(){
		// Mirrors checkedRegional for the distance tab: swaps in the distance list and moves the
		// highlight and check mark.
		setDistanceAdapter();
		distance_layout.setBackgroundColor(getResources().getColor(R.color.menu_item_bg));
		regional_layout.setBackgroundColor(getResources().getColor(R.color.menu_bg));
		distance_checked.setVisibility(View.VISIBLE);
		regional_checked.setVisibility(View.INVISIBLE);
	}
	
	
}
