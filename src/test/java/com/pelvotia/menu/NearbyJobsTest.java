/*
 * Checks the nearby hub and what it opens: the district and radius drawer, nearby goods, coupons,
 * shops, malls and brands, and a shop's detail page with its follow toggle. A filter is chosen in
 * the hub's drawer. Each browse button then starts its screen with a serialized Nearby extra,
 * which open() takes from the started intent for the assertions. nearby() or inHuangpu() comes
 * first in every test, because the drawer's district list arrives asynchronously and the buttons
 * hand on whatever filter is set. The shop detail test taps the staggered goods grid with
 * synthetic touch events, because that grid is driven by touches rather than item clicks.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pelvotia.menu.entity.Nearby;

import me.maxwin.view.StaggeredGridView;
import RenriTix.CouponListInfo;

/** Jobs 29-33: nearby, nearby coupons, nearby or followed shops, nearby or followed malls, shop detail. */
public class NearbyJobsTest extends BrowseJobTest {

	/** The hub's nearby tile; waits for the city's districts in the drawer. */
	private MPNearbyActivity_ nearby() throws Exception {
		click(root, R.id.rl_scan_nearly);
		MPNearbyActivity_ nearby = started(root, MPNearbyActivity_.class);
		ListView menu = (ListView) nearby.findViewById(R.id.nearby_menu_lv);
		// Returns only once the drawer's list has an adapter, so the district rows exist before a
		// test taps them.
		waitFor("districts", () -> menu.getAdapter() != null);
		return nearby;
	}

	/** Clicks a browse button and returns the filter it hands on. */
	private static Nearby open(MPNearbyActivity_ nearby, int button, Class<?> screen) {
		click(nearby, button);
		// getNextStartedActivity consumes the intent, so each call checks the start caused by this
		// click. A missing extra casts to null.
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
		// btn_right opens the drawer.
		click(nearby, R.id.btn_right);
		settle();
		screenshot(nearby, "nearby_menu");
		// Row 0 is 黄浦区, whose rid is 1. The filter line shows 搜索 followed by the district name.
		tapRow(menu, 0);
		TextView filter = (TextView) nearby.findViewById(R.id.nearby_distance_value);
		assertEquals("搜索黄浦区", filter.getText().toString());
		Nearby goods = open(nearby, R.id.nearby_goods, MPGoodsListActivity_.class);
		// Each button sets only its own type. The district filter adds the district's rid and the
		// located latitude and longitude.
		assertEquals("good", goods.getType());
		assertEquals("1", goods.getRid());
		assertEquals("31.2304", goods.getLatitude());
		assertEquals("121.4737", goods.getLongitude());
		assertEquals("ticket", open(nearby, R.id.nearby_coupon, MPNearbyCouponActivity_.class).getType());
		assertEquals("shop", open(nearby, R.id.nearby_seller, MPShopListActivity_.class).getType());
		// Malls get the district's name as well as its rid.
		assertEquals("黄浦区", open(nearby, R.id.nearby_market, MPMarketListActivity_.class).getAreaName());
		// the nearby brands: those with a shop in 黄浦区
		click(nearby, R.id.nearby_shop);
		MPBrandListActivity_ brands = started(nearby, MPBrandListActivity_.class);
		assertEquals("brand", ((Nearby) brands.getIntent().getSerializableExtra("nearby")).getType());
		PullToRefreshListView lv = (PullToRefreshListView) brands.findViewById(R.id.brand_listview);
		waitFor("nearby brands", () -> lv.getAdapter() != null);
		// Only brands that have a shop in the chosen district are listed.
		assertEquals(Arrays.asList("木棉衣舍", "北岸", "水漾"), texts(lv, R.id.brand_item_name));

		// a radius replaces the district
		click(nearby, R.id.btn_right);
		// Switching the drawer to distances and tapping row 1 picks 1000 m.
		click(nearby, R.id.menu_distance_layout);
		tapRow(menu, 1);
		assertEquals("搜索周边1000m内", filter.getText().toString());
		screenshot(nearby, "nearby");
		Nearby malls = open(nearby, R.id.nearby_market, MPMarketListActivity_.class);
		assertEquals("1000", malls.getDistance());
		// A radius clears both the rid and the area name, so it never combines with a district.
		assertNull(malls.getRid());
		assertNull(malls.getAreaName());
	}

	/** Until the position is known, nearby starts nothing and says it is locating. */
	@Test
	public void nearbyWaitsForTheLocation() throws Exception {
		MPNearbyActivity_ nearby = nearby();
		// Writing 0.0 for both lat and lng into userInfo makes the position count as not yet
		// located.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("lat", "0.0").putString("lng", "0.0").commit();
		click(nearby, R.id.nearby_seller);
		// With no position, the seller button starts no screen and only shows the locating toast.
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
		// Rows run nearest first: 539m, 890m, 920m. tapRow(lv, 1) is the second row, 水漾 at 890m,
		// whose shop id is 2.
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
		// These are the shop counts per mall. The second row, 东方广场, opens market id 1.
		assertEquals(Arrays.asList("1", "2"), texts(lv, R.id.tv_market_shop_num));
		tapRow(lv, 1);
		Intent mall = shadowOf(malls).getNextStartedActivity();
		assertEquals(MPMarketListDetailActivity_.class.getName(), mall.getComponent().getClassName());
		assertEquals("1", mall.getStringExtra("marketId"));
	}

	/** Nearby with the district 黄浦区 chosen. */
	private MPNearbyActivity_ inHuangpu() throws Exception {
		MPNearbyActivity_ nearby = nearby();
		click(nearby, R.id.btn_right);
		tapRow((ListView) nearby.findViewById(R.id.nearby_menu_lv), 0);
		return nearby;
	}

	/** Job 30: the active coupons of the shops in the chosen district; a row opens its coupon. */
	@Test
	public void nearbyCouponsOfTheChosenDistrict() throws Exception {
		MPNearbyActivity_ nearby = inHuangpu();
		click(nearby, R.id.nearby_coupon);
		MPNearbyCouponActivity_ coupons = started(nearby, MPNearbyCouponActivity_.class);
		PullToRefreshListView lv = (PullToRefreshListView) coupons.findViewById(R.id.nearby_coupon_lv);
		waitFor("nearby coupons", () -> lv.getAdapter() != null);
		screenshot(coupons, "nearby_coupon");
		assertEquals("附近优惠券", ((TextView) coupons.findViewById(R.id.tv_navigate_title)).getText().toString());
		// Compared as sets, because the order of the nearby coupons is not asserted.
		assertEquals(new HashSet<String>(Arrays.asList("木棉衣舍100元代金券", "水漾护肤体验券", "北岸特卖券")),
				new HashSet<String>(texts(lv, R.id.tv_coupon_bottom)));
		tapRow(lv, 0);
		Intent coupon = shadowOf(coupons).getNextStartedActivity();
		assertEquals(MPCouponDetailActivity_.class.getName(), coupon.getComponent().getClassName());
		// Whichever coupon is listed first is opened, so its title is read back from the list
		// rather than fixed.
		assertEquals(texts(lv, R.id.tv_coupon_bottom).get(0), ((CouponListInfo) coupon.getSerializableExtra("coupon")).getTicket_title());
	}

	/** Taps the view inside the grid as a finger would. */
	private static void tap(StaggeredGridView grid, View cell) {
		long t = SystemClock.uptimeMillis();
		// The touch point is the cell's centre in the grid's visible coordinates. The cell's left
		// and top are layout positions, so the grid's scroll is subtracted from y. A cell at top
		// 400 with height 200, in a grid scrolled by 300, gives y = 400 + 100 - 300 = 200.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f - grid.getScrollY();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// A DOWN and an UP at the same point and time make a tap. Each event comes from the
			// shared pool via obtain, so it is recycled after dispatch.
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			grid.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	private static String next(MPShopDetailActivity_ shop, Class<?> screen) {
		Intent intent = shadowOf(shop).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The key depends on the screen. The goods list gets the shop's name under shopName, the
		// group-buy detail gets ProductId, and any other screen gets goodsId.
		return intent.getStringExtra(screen == MPGoodsListActivity_.class ? "shopName" : screen == MPGroupBuyDetailActivity_.class ? "ProductId" : "goodsId");
	}

	/** Job 33 (and 31's followed list): a nearby shop's coupons, group-buys and goods open theirs; following it lists it among my shops. */
	@Test
	public void shopDetailOpensCouponsGroupBuysGoodsAndFollows() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		MPNearbyActivity_ nearby = inHuangpu();
		click(nearby, R.id.nearby_seller);
		MPShopListActivity_ shops = started(nearby, MPShopListActivity_.class);
		PullToRefreshListView lv = (PullToRefreshListView) shops.findViewById(R.id.pullLv);
		waitFor("nearby shops", () -> lv.getAdapter() != null);
		tapRow(lv, 1);
		MPShopDetailActivity_ shop = started(shops, MPShopDetailActivity_.class);
		StaggeredGridView goods = (StaggeredGridView) shop.findViewById(R.id.shop_detail_gv);
		// More than two children means at least one goods cell besides the grid's header and
		// footer.
		waitFor("shop detail", () -> goods.getChildCount() > 2);
		screenshot(shop, "shop_detail");
		screenshotAt(shop, (ScrollView) shop.findViewById(R.id.shop_detail_sv), shop.findViewById(R.id.shop_detail_coupon_lv), "shop_detail_lists");
		assertEquals("地点：南京东路100号1楼", ((TextView) shop.findViewById(R.id.shop_detail_address)).getText().toString());
		assertEquals("890m", ((TextView) shop.findViewById(R.id.shop_detail_distance)).getText().toString());
		ListView coupons = (ListView) shop.findViewById(R.id.shop_detail_coupon_lv);
		ListView tuans = (ListView) shop.findViewById(R.id.shop_detail_tuan_lv);
		assertEquals(Arrays.asList("水漾护肤体验券"), texts(coupons, R.id.tv_coupon_bottom));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_group_buy_view).getVisibility());
		assertEquals(Arrays.asList("面部护理一次"), texts(tuans, R.id.group_buy_name));
		// the shop's goods (a test may have published more)
		List<String> titles = goodsTitles(goods);
		assertTrue(titles.containsAll(Arrays.asList("保湿面霜", "口红套装")));
		tapRow(coupons, 0);
		Intent coupon = shadowOf(shop).getNextStartedActivity();
		assertEquals(MPCouponDetailActivity_.class.getName(), coupon.getComponent().getClassName());
		assertEquals("c0002", ((CouponListInfo) coupon.getSerializableExtra("shopCoupon")).getTicket_uuid());
		tapRow(tuans, 0);
		assertEquals("t0003", next(shop, MPGroupBuyDetailActivity_.class));
		// The grid's child index is the title's index plus 1, because child 0 is the header. 口红套装
		// opens goods id 11.
		tap(goods, goods.getChildAt(1 + titles.indexOf("口红套装")));
		assertEquals("11", next(shop, MPGoodsDetailActivity_.class));
		click(shop, R.id.shop_detail_more_iv);
		assertEquals("水漾(东方广场店)", next(shop, MPGoodsListActivity_.class));

		TextView count = (TextView) shop.findViewById(R.id.shop_detail_fav_count);
		// The count is read before toggling and compared after each toast. Following adds one and
		// unfollowing restores it, so the test holds whatever count the seed or an earlier test
		// left.
		int before = Integer.parseInt(count.getText().toString());
		CheckBox follow = (CheckBox) shop.findViewById(R.id.shop_detail_fav_check);
		follow.performClick();
		waitFor("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		// While the shop is followed, it appears in the followed shops list.
		PullToRefreshListView mine = followed(R.id.btn_my_shop, MPShopListActivity_.class, R.id.pullLv, "关注的店铺");
		assertTrue(texts(mine, R.id.nearby_shop_name).contains("水漾(东方广场店)"));
		follow.performClick();
		waitFor("unfollowed", () -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before), count.getText().toString());
	}

	/** The goods titles the shop's grid shows (its rows between the header and the footer). */
	private static List<String> goodsTitles(StaggeredGridView grid) {
		List<String> out = new ArrayList<String>();
		// Child 0 and the last child, the header and footer, are skipped, so only goods cells are
		// read. With fewer than three children the list is empty.
		for (int i = 1; i < grid.getChildCount() - 1; i++) {
			out.add(((TextView) grid.getChildAt(i).findViewById(R.id.goods_item_title)).getText().toString());
		}
		return out;
	}
}
