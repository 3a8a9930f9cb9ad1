package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pelvotia.menu.entity.Nearby;

/** Jobs 29-32: nearby, nearby coupons, nearby or followed shops, nearby or followed malls. */
public class NearbyJobsTest extends BrowseJobTest {

	/** The hub's nearby tile; waits for the city's districts in the drawer. */
	private MPNearbyActivity_ nearby() throws Exception {
		click(root, R.id.rl_scan_nearly);
		MPNearbyActivity_ nearby = started(root, MPNearbyActivity_.class);
		ListView menu = (ListView) nearby.findViewById(R.id.nearby_menu_lv);
		waitFor("districts", () -> menu.getAdapter() != null);
		return nearby;
	}

	/** Clicks a browse button and returns the filter it hands on. */
	private static Nearby open(MPNearbyActivity_ nearby, int button, Class<?> screen) {
		click(nearby, button);
		Intent intent = shadowOf(nearby).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return (Nearby) intent.getSerializableExtra("nearby");
	}

	/** Job 29: a district or a radius from the drawer, then each way to browse gets that filter and the located position. */
	@Test
	public void nearbyHandsTheChosenDistrictOrRadiusOn() throws Exception {
		MPNearbyActivity_ nearby = nearby();
		ListView menu = (ListView) nearby.findViewById(R.id.nearby_menu_lv);
		assertEquals(Arrays.asList("黄浦区", "徐汇区", "浦东新区"), texts(menu, R.id.nearby_menu_name));
		click(nearby, R.id.btn_right);
		settle();
		screenshot(nearby, "nearby_menu");
		tapRow(menu, 0);
		TextView filter = (TextView) nearby.findViewById(R.id.nearby_distance_value);
		assertEquals("搜索黄浦区", filter.getText().toString());
		Nearby goods = open(nearby, R.id.nearby_goods, MPGoodsListActivity_.class);
		assertEquals("good", goods.getType());
		assertEquals("1", goods.getRid());
		assertEquals("31.2304", goods.getLatitude());
		assertEquals("121.4737", goods.getLongitude());
		assertEquals("ticket", open(nearby, R.id.nearby_coupon, MPNearbyCouponActivity_.class).getType());
		assertEquals("shop", open(nearby, R.id.nearby_seller, MPShopListActivity_.class).getType());
		assertEquals("黄浦区", open(nearby, R.id.nearby_market, MPMarketListActivity_.class).getAreaName());
		// the nearby brands: those with a shop in 黄浦区
		click(nearby, R.id.nearby_shop);
		MPBrandListActivity_ brands = started(nearby, MPBrandListActivity_.class);
		assertEquals("brand", ((Nearby) brands.getIntent().getSerializableExtra("nearby")).getType());
		PullToRefreshListView lv = (PullToRefreshListView) brands.findViewById(R.id.brand_listview);
		waitFor("nearby brands", () -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("木棉衣舍", "北岸", "水漾"), texts(lv, R.id.brand_item_name));

		// a radius replaces the district
		click(nearby, R.id.btn_right);
		click(nearby, R.id.menu_distance_layout);
		tapRow(menu, 1);
		assertEquals("搜索周边1000m内", filter.getText().toString());
		screenshot(nearby, "nearby");
		Nearby malls = open(nearby, R.id.nearby_market, MPMarketListActivity_.class);
		assertEquals("1000", malls.getDistance());
		assertNull(malls.getRid());
		assertNull(malls.getAreaName());
	}

	/** Until the position is known, nearby starts nothing and says it is locating. */
	@Test
	public void nearbyWaitsForTheLocation() throws Exception {
		MPNearbyActivity_ nearby = nearby();
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("lat", "0.0").putString("lng", "0.0").commit();
		click(nearby, R.id.nearby_seller);
		assertNull(shadowOf(nearby).getNextStartedActivity());
		assertEquals("正在定位...可尝试重新进入或检查网络", ShadowToast.getTextOfLatestToast());
	}

	/** Job 31: the shops in the chosen district, nearest first; a row opens its shop. */
	@Test
	public void nearbyShopsOfTheChosenDistrict() throws Exception {
		MPNearbyActivity_ nearby = nearby();
		click(nearby, R.id.btn_right);
		tapRow((ListView) nearby.findViewById(R.id.nearby_menu_lv), 0);
		click(nearby, R.id.nearby_seller);
		MPShopListActivity_ shops = started(nearby, MPShopListActivity_.class);
		PullToRefreshListView lv = (PullToRefreshListView) shops.findViewById(R.id.pullLv);
		waitFor("nearby shops", () -> lv.getAdapter() != null);
		screenshot(shops, "shop_list");
		assertEquals("附近店铺", ((TextView) shops.findViewById(R.id.tv_navigate_title)).getText().toString());
		assertEquals(Arrays.asList("北岸(新世纪店)", "水漾(东方广场店)", "木棉衣舍(东方广场店)"), texts(lv, R.id.nearby_shop_name));
		assertEquals(Arrays.asList("539m", "890m", "920m"), texts(lv, R.id.nearby_shop_distance));
		tapRow(lv, 1);
		Intent shop = shadowOf(shops).getNextStartedActivity();
		assertEquals(MPShopDetailActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals("2", shop.getStringExtra("shopId"));
	}

	/** Job 32: the malls within the chosen radius, nearest first; a row opens its mall. */
	@Test
	public void nearbyMallsWithinTheRadius() throws Exception {
		MPNearbyActivity_ nearby = nearby();
		click(nearby, R.id.btn_right);
		click(nearby, R.id.menu_distance_layout);
		tapRow((ListView) nearby.findViewById(R.id.nearby_menu_lv), 1);
		click(nearby, R.id.nearby_market);
		MPMarketListActivity_ malls = started(nearby, MPMarketListActivity_.class);
		PullToRefreshListView lv = (PullToRefreshListView) malls.findViewById(R.id.pullLv);
		waitFor("nearby malls", () -> lv.getAdapter() != null);
		screenshot(malls, "market_list");
		assertEquals("附近的商场", ((TextView) malls.findViewById(R.id.tv_navigate_title)).getText().toString());
		assertEquals(Arrays.asList("新世纪百货", "东方广场"), texts(lv, R.id.tv_market_name));
		assertEquals(Arrays.asList("1", "2"), texts(lv, R.id.tv_market_shop_num));
		tapRow(lv, 1);
		Intent mall = shadowOf(malls).getNextStartedActivity();
		assertEquals(MPMarketListDetailActivity_.class.getName(), mall.getComponent().getClassName());
		assertEquals("1", mall.getStringExtra("marketId"));
	}
}
