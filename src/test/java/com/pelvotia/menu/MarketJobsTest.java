/*
 * Tests the mall square, mall lists and mall detail, starting from the hub's mall tile. square
 * waits for the square's loads, page picks a list inside the square's pager, and list follows the
 * square's latest start into a mall list and waits for its rows. The square's tests check the
 * intents it sends: the from_type extra is 1 for a circle, 2 for a district, 3 for a distance and
 * 4 for a name search. The other tests use Backend.drop to lose single replies and check that
 * loading ends and the rows and page count survive. The detail tests cover calling, following and
 * unfollowing, and a follow reply that must outlive a garbage collection.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import RenriTix.RegionInfo;

import backend.Backend;

import com.pelvotia.menu.util.SharedPreferencesUtil;

/** Jobs 23-25 (and 32's followed list): the mall square, mall lists and mall detail. */
public class MarketJobsTest extends BrowseJobTest {

	/** The hub's mall tile; waits for the hot circles, the recommended and the nearby malls, and the drawer's districts. */
	private MPMarketMainActivity_ square() throws Exception {
		// The hub tile rl_scan_shop opens the square.
		click(root, R.id.rl_scan_shop);
		MPMarketMainActivity_ square = started(root, MPMarketMainActivity_.class);
		// The wait covers the circles grid, the nearby page's list and the drawer's list together;
		// the recommended page (0) is not part of the condition.
		waitFor("mall square", () -> ((GridView) square.findViewById(R.id.market_main_area_view)).getAdapter() != null
				&& page(square, 1).getAdapter() != null && ((ListView) square.findViewById(R.id.nearby_menu_lv)).getAdapter() != null);
		return square;
	}

	/** The mall list on page i of the square's pager (0 recommended, 1 nearby). */
	private static ListView page(MPMarketMainActivity_ square, int i) {
		// Each pager page inflates its own market_main_listview, so the id is looked up inside
		// child i; the children are taken in page order.
		return (ListView) ((ViewGroup) square.findViewById(R.id.market_main_viewpager)).getChildAt(i).findViewById(R.id.market_main_listview);
	}

	private static List<String> names(PullToRefreshListView lv) {
		return texts(lv, R.id.tv_market_name);
	}

	/** The mall list the square opened last, loaded. */
	private static PullToRefreshListView list(MPMarketMainActivity_ square) throws Exception {
		// Each call consumes the square's next started intent, so it must follow exactly one
		// action that opened a mall list.
		MPSupermarketActivity_ malls = started(square, MPSupermarketActivity_.class);
		PullToRefreshListView lv = (PullToRefreshListView) malls.findViewById(R.id.market_list);
		waitFor("malls", () -> lv.getAdapter() != null);
		return lv;
	}

	/** Job 23: hot circles, the specials banner, recommended and nearby malls, the drawer's region and distance, search. */
	@Test
	public void mallSquareOpensCirclesBannerMallsFiltersAndSearch() throws Exception {
		MPMarketMainActivity_ square = square();
		screenshot(square, "market_main");
		GridView circles = (GridView) square.findViewById(R.id.market_main_area_view);
		assertEquals(Arrays.asList("南京东路", "徐家汇", "陆家嘴"), texts(circles, R.id.tv_market_area_name));
		// recommended: the city's hot malls, nearest first; nearby: within 1000 m
		assertEquals(Arrays.asList("东方广场", "滨江购物中心", "汇金中心"), texts(page(square, 0), R.id.tv_market_name));
		assertEquals(Arrays.asList("新世纪百货", "东方广场"), texts(page(square, 1), R.id.tv_market_name));

		// Circle 2 (陆家嘴) sends from_type 1 with circle_id 3.
		circles.performItemClick(circles.getChildAt(2), 2, 2);
		Intent circle = shadowOf(square).getNextStartedActivity();
		assertEquals(1, circle.getIntExtra("from_type", 0));
		assertEquals("3", circle.getStringExtra("circle_id"));
		GridView banner = (GridView) square.findViewById(R.id.market_top_banner);
		assertEquals(2, banner.getAdapter().getCount());
		// Banner item 0 opens the web view activity with that special's page as its url extra.
		banner.performItemClick(banner.getChildAt(0), 0, 0);
		Intent special = shadowOf(square).getNextStartedActivity();
		assertEquals(MPWebViewActivity_.class.getName(), special.getComponent().getClassName());
		assertEquals("http://promo.shop.example/home/special/1", special.getStringExtra("url"));
		// Recommended row 1 (滨江购物中心) opens mall 4.
		tapRow(page(square, 0), 1);
		assertEquals("4", shadowOf(square).getNextStartedActivity().getStringExtra("marketId"));

		// top_right opens the drawer, whose list first shows the city's districts.
		click(square, R.id.top_right);
		ListView menu = (ListView) square.findViewById(R.id.nearby_menu_lv);
		assertEquals(Arrays.asList("黄浦区", "徐汇区", "浦东新区"), texts(menu, R.id.nearby_menu_name));
		tapRow(menu, 1);
		Intent region = shadowOf(square).getNextStartedActivity();
		assertEquals(2, region.getIntExtra("from_type", 0));
		assertEquals("徐汇区", ((RegionInfo) region.getSerializableExtra("region")).getName());
		// The drawer is reopened and switched to distances in the same list view, so row 2 now
		// means 2000 m and sends from_type 3.
		click(square, R.id.top_right);
		click(square, R.id.menu_distance_layout);
		tapRow(menu, 2);
		Intent distance = shadowOf(square).getNextStartedActivity();
		assertEquals(3, distance.getIntExtra("from_type", 0));
		assertEquals("2000", distance.getStringExtra("distance"));

		// A typed name with the search button sends from_type 4 and the name as marketName.
		type(square, R.id.search_edit, "汇金");
		click(square, R.id.market_main_search_button);
		Intent search = shadowOf(square).getNextStartedActivity();
		assertEquals(4, search.getIntExtra("from_type", 0));
		assertEquals("汇金", search.getStringExtra("marketName"));
	}

	/** Job 24: the malls of a circle, of a district (also after a pull-down refresh), by name and the hot ones. */
	@Test
	public void mallListsByCircleRegionNameAndHot() throws Exception {
		MPMarketMainActivity_ square = square();
		GridView circles = (GridView) square.findViewById(R.id.market_main_area_view);
		// Circle 0 (南京东路) lists its two malls with their distances, nearest first.
		circles.performItemClick(circles.getChildAt(0), 0, 0);
		PullToRefreshListView circle = list(square);
		screenshot((MPSupermarketActivity_) circle.getContext(), "supermarket");
		assertEquals(Arrays.asList("新世纪百货", "东方广场"), names(circle));
		assertEquals(Arrays.asList("526m", "905m"), texts(circle, R.id.tv_market_dis_num));
		tapRow(circle, 0);
		assertEquals("2", shadowOf((MPSupermarketActivity_) circle.getContext()).getNextStartedActivity().getStringExtra("marketId"));

		click(square, R.id.top_right);
		// District row 1 (徐汇区) lists one mall, and a pull-down refresh must still show just that
		// mall.
		tapRow((ListView) square.findViewById(R.id.nearby_menu_lv), 1);
		PullToRefreshListView region = list(square);
		assertEquals(Arrays.asList("汇金中心"), names(region));
		pull(region, true);
		waitFor("refreshed district", () -> names(region).equals(Arrays.asList("汇金中心")));

		type(square, R.id.search_edit, "滨江");
		click(square, R.id.market_main_search_button);
		// Every list(square) call reads a newly started list, so the name search and the hot list
		// are separate activities.
		assertEquals(Arrays.asList("滨江购物中心"), names(list(square)));
		click(square, R.id.btn_market_main_more_hot);
		assertEquals(Arrays.asList("东方广场", "滨江购物中心", "汇金中心"), names(list(square)));
	}

	/** The square's nearby page, its more button: all the city's malls, loaded. */
	private PullToRefreshListView allMalls() throws Exception {
		MPMarketMainActivity_ square = square();
		((ViewGroup) square.findViewById(R.id.rg_market_category)).getChildAt(1).performClick();
		settle();
		// drawing lets the pager's scroll reach the nearby page
		screenshot(square, "market_main_nearby");
		((ViewGroup) square.findViewById(R.id.market_main_viewpager)).getChildAt(1).findViewById(R.id.btn_market_main_more_hot).performClick();
		return list(square);
	}

	/** All the city's malls page by ten; the list's name box narrows them, an empty box asks for a name, clearing restores. */
	@Test
	public void mallListPagesAndSearchesByName() throws Exception {
		PullToRefreshListView all = allMalls();
		MPSupermarketActivity_ malls = (MPSupermarketActivity_) all.getContext();
		// The first page holds 10 malls and pulling up adds page 2, which holds one row.
		assertEquals(10, names(all).size());
		pull(all, false);
		waitFor("page 2", () -> names(all).size() == 11);
		assertEquals("惠南广场", names(all).get(10));

		// The name box also starts the search: clicked while empty it toasts a request for a name
		// instead of searching.
		click(malls, R.id.et_search_market_ed);
		assertEquals("请输入您要搜索的商场名称", ShadowToast.getTextOfLatestToast());
		EditText box = (EditText) malls.findViewById(R.id.et_search_market_ed);
		box.setText("张江");
		// With 张江 typed, the same click narrows the list to the one matching mall.
		click(malls, R.id.et_search_market_ed);
		waitFor("name search", () -> names(all).equals(Arrays.asList("张江广场")));
		// pulls page and reload the typed search; cleared, the list pages on from its own page
		pull(all, false);
		waitFor("search's page 2", () -> !refreshing(all));
		pull(all, true);
		waitFor("search reloaded", () -> !refreshing(all));
		assertEquals(Arrays.asList("张江广场"), names(all));
		// Clearing the box restores the 11 rows at once, with no wait, and the next pull-up leaves
		// 11, adding nothing.
		box.setText("");
		assertEquals(11, names(all).size());
		pull(all, false);
		waitFor("page 3", () -> !refreshing(all));
		assertEquals(11, names(all).size());
	}

	/** All the city's malls: a lost reply to a pull keeps the rows and the page; after a reload the next page's malls open. */
	@Test
	public void mallListKeepsItsRowsAndPagesThroughALostReply() throws Exception {
		PullToRefreshListView all = allMalls();
		// With the list request dropped, a failed pull-down must keep the 10 rows, and a failed
		// pull-up must add none.
		Backend.drop("market-list");
		pull(all, true);
		waitFor("lost reload", () -> !refreshing(all));
		assertEquals(10, names(all).size());
		pull(all, false);
		waitFor("lost page", () -> !refreshing(all));
		Backend.drop(null);
		// After replies return, the next pull-up brings page 2, so the lost page did not advance
		// the page number.
		pull(all, false);
		waitFor("page 2", () -> names(all).size() == 11);
		// Back at the top, a pull-down reloads page one's 10 rows; the next pull-up gives page 2
		// again, whose row 10 opens mall 15.
		all.getRefreshableView().setSelection(0);
		idle();
		pull(all, true);
		waitFor("reloaded", () -> names(all).size() == 10);
		pull(all, false);
		waitFor("page 2 again", () -> names(all).size() == 11);
		tapRow(all, 10);
		assertEquals("15", shadowOf((MPSupermarketActivity_) all.getContext()).getNextStartedActivity().getStringExtra("marketId"));
	}

	/** With 南京 chosen while the phone is in Shanghai, a pull-down reloads 南京's hot malls. */
	@Test
	public void hotMallsReloadInTheChosenCity() throws Exception {
		// The chosen city differs from the location, so the hot list and its pull-down reload must
		// both use 南京, showing only 金陵中心.
		SharedPreferencesUtil sp = new SharedPreferencesUtil(root);
		sp.putUserCity("南京");
		sp.putUserCityText("南京");
		MPMarketMainActivity_ square = square();
		click(square, R.id.btn_market_main_more_hot);
		PullToRefreshListView hot = list(square);
		assertEquals(Arrays.asList("金陵中心"), names(hot));
		pull(hot, true);
		waitFor("reloaded", () -> !refreshing(hot));
		assertEquals(Arrays.asList("金陵中心"), names(hot));
	}

	/** A lost nearby list still loads the square's circles and recommended malls; a lost mall detail ends its loading. */
	@Test
	public void lostRepliesEndTheSquareAndDetailLoading() throws Exception {
		// The nearby list request is dropped before the square opens, so the wait is only on the
		// recommended page, which must still load.
		Backend.drop("search-market");
		click(root, R.id.rl_scan_shop);
		MPMarketMainActivity_ square = started(root, MPMarketMainActivity_.class);
		waitFor("recommended malls", () -> page(square, 0).getAdapter() != null);
		assertEquals(Arrays.asList("东方广场", "滨江购物中心", "汇金中心"), texts(page(square, 0), R.id.tv_market_name));
		// With the detail request dropped, the detail toasts 请求失败 and hides its loading view.
		Backend.drop("market-view");
		tapRow(page(square, 0), 0);
		MPMarketListDetailActivity_ mall = started(square, MPMarketListDetailActivity_.class);
		waitFor("the failure", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, mall.findViewById(R.id.loading).getVisibility());
	}

	/** The square's first recommended mall (东方广场), loaded. */
	private MPMarketListDetailActivity_ mallDetail() throws Exception {
		MPMarketMainActivity_ square = square();
		tapRow(page(square, 0), 0);
		MPMarketListDetailActivity_ mall = started(square, MPMarketListDetailActivity_.class);
		// The brand shops grid is the wait's condition, so the text fields read later are assumed
		// to come in the same reply.
		waitFor("mall detail", () -> ((GridView) mall.findViewById(R.id.gv_more_brand_store_view)).getAdapter() != null);
		return mall;
	}

	/** Job 25: the mall's brand shops and coupons open theirs, its number can be called, following it lists it among my malls. */
	@Test
	public void mallDetailCallsFollowsAndOpensShopsAndCoupons() throws Exception {
		// A logged-in user is needed for the follow at the end to succeed.
		logIn("10002", "阿杰", "13800000002", 1);
		MPMarketListDetailActivity_ mall = mallDetail();
		GridView shops = (GridView) mall.findViewById(R.id.gv_more_brand_store_view);
		screenshot(mall, "market_detail");
		screenshotAt(mall, (ScrollView) mall.findViewById(R.id.sv_market_detail), shops, "market_detail_lists");
		assertEquals("东方广场", text(mall, R.id.tv_market_store_name));
		assertEquals("地点：南京东路100号", text(mall, R.id.tv_market_address));
		assertEquals("地铁2号线南京东路站", text(mall, R.id.tv_market_traffic));
		assertEquals(Arrays.asList("木棉衣舍", "水漾"), texts(shops, R.id.tv_store_name));
		ListView coupons = (ListView) mall.findViewById(R.id.market_detail_ticket_list);
		assertEquals(Arrays.asList("木棉衣舍100元代金券", "水漾护肤体验券"), texts(coupons, R.id.tv_coupon_bottom));
		// Shop 1 (水漾) opens the shop detail with shopId 2, and coupon row 1 opens coupon c0002.
		shops.performItemClick(shops.getChildAt(1), 1, 1);
		Intent shop = shadowOf(mall).getNextStartedActivity();
		assertEquals(MPShopDetailActivity_.class.getName(), shop.getComponent().getClassName());
		assertEquals("2", shop.getStringExtra("shopId"));
		tapRow(coupons, 1);
		assertEquals("c0002", shadowOf(mall).getNextStartedActivity().getStringExtra("couponId"));

		// The phone icon asks for confirmation first; only the positive button starts the
		// ACTION_CALL intent with the tel: number.
		click(mall, R.id.img_market_phone);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定呼叫021-63510001", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(mall).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-63510001", call.getDataString());

		// The count is read first so following can be checked as before+1, and unfollowing as a
		// return to before.
		int before = Integer.parseInt(text(mall, R.id.tv_market_favorite_num));
		click(mall, R.id.img_market_favorite);
		waitFor("followed", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before + 1), text(mall, R.id.tv_market_favorite_num));
		assertTrue(names(followed(R.id.btn_my_fav_market, MPMarketListActivity_.class, R.id.pullLv, "关注的商场")).contains("东方广场"));
		click(mall, R.id.img_market_favorite);
		waitFor("unfollowed", () -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before), text(mall, R.id.tv_market_favorite_num));
	}

	/** A follow's reply that comes while the main thread is busy is still handled after a garbage collection. */
	@Test
	public void aMallFollowsReplyOutlivesAGarbageCollection() throws Exception {
		logIn("10003", "小林同学", "", 1);
		MPMarketListDetailActivity_ mall = mallDetail();
		int before = Integer.parseInt(text(mall, R.id.tv_market_favorite_num));
		// The click is made without idle, so the reply stays queued on the main looper while the
		// test thread sleeps.
		mall.findViewById(R.id.img_market_favorite).performClick();
		// the main thread busy for half a second: the reply waits on its looper while the GC runs
		Thread.sleep(500);
		// The count still rises after a collection, which shows the follow reply's handler stays
		// reachable while it waits.
		System.gc();
		waitFor("followed", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before + 1), text(mall, R.id.tv_market_favorite_num));
	}

	/** A tap on follow before the mall's detail has come does nothing. */
	@Test
	public void followingAMallWaitsForItsDetail() throws Exception {
		logIn("10002", "阿杰", "13800000002", 1);
		MPMarketMainActivity_ square = square();
		// The detail request is dropped, so the follow tap comes before any detail and the count
		// text stays empty.
		Backend.drop("market-view");
		tapRow(page(square, 0), 0);
		MPMarketListDetailActivity_ mall = started(square, MPMarketListDetailActivity_.class);
		click(mall, R.id.img_market_favorite);
		assertEquals("", text(mall, R.id.tv_market_favorite_num));
		waitFor("the lost detail's failure", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Signed out, following a mall is refused by the server: its message shows and the count stays. */
	@Test
	public void followingAMallSignedOutIsRefused() throws Exception {
		// No logIn here, so the follow request goes out without a user; the server's refusal
		// toasts 请先登录 and the count stays the same.
		MPMarketListDetailActivity_ mall = mallDetail();
		String before = text(mall, R.id.tv_market_favorite_num);
		click(mall, R.id.img_market_favorite);
		waitFor("refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, text(mall, R.id.tv_market_favorite_num));
	}
}
