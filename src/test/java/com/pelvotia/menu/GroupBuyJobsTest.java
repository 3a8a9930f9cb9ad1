/*
 * Drives the group-buy screens the way a user would, under Robolectric. Each test opens the home
 * through the hub tile, reads what the adapters bind, taps rows and buttons, and follows each
 * intent into the next activity with started. Replies are handled on the main looper, so every
 * load is awaited with waitFor. Backend.drop with a request name makes that request's screen show
 * its error view, and drop(null) restores normal replies. The helpers at the end turn adapters and
 * view groups into ordered lists of texts, so expectations compare whole lists. choose also stops
 * the refresh dialog's animation so the looper can go quiet.
 */
package com.pelvotia.menu;

import static com.pelvotia.menu.PromoJobsTest.pull;
import static com.pelvotia.menu.PromoJobsTest.released;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RenriTix.GroupBuyListBeen;
import RenriTix.Head;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvotia.menu.adapter.GroupBuyBannerAdapter;
import com.pelvotia.menu.adapter.MPBaseAdapter;
import com.pelvotia.menu.dialog.RefreshDialog;
import com.pelvotia.menu.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 26-28: the group-buy home (hub tile 团购), its lists by store and sort, a group-buy and buying it. */
public class GroupBuyJobsTest extends JobTest {

	@Test
	public void homeShowsBannerStoresFlashSaleAndRecommendations() throws Exception {
		// openHome returns only once the recommendation list has an adapter, so the banner, tabs
		// and flash sale below are read from the same load without waiting again.
		final MPGroupBuyHomeActivity home = openHome();
		// Shanghai's group-buys: those marked for the banner, the flash sale and the recommendations
		List<String> banner = new ArrayList<String>();
		// The banner adapter's heads are read in order, so the assertion checks both which ticket
		// ids are banner-marked and their sequence.
		for (Head h : ((GroupBuyBannerAdapter) home.viewflow.getAdapter()).getmHead()) {
			banner.add(h.getTicket_uuid());
		}
		assertEquals(asList("t0001", "t0003"), banner);
		assertEquals(asList("美食", "休闲娱乐", "丽人", "生活服务"), storeTabs(home));
		assertEquals(asList("双人下午茶套餐", "面部护理一次"), spikeTitles(home));
		assertEquals(asList("双人下午茶套餐", "KTV欢唱4小时", "儿童摄影套餐", "自助晚餐"), names(home.recommend_lv.getAdapter()));
		screenshot(home, "group_buy_home");

		// The flash sale has two pages, so one step right reaches the last page (index 1), where
		// the right arrow hides and the left arrow shows.
		click(home, R.id.group_buy_spike_right_btn);
		assertEquals(1, home.spike_vp.getCurrentItem());
		assertEquals(View.GONE, home.spike_right_btn.getVisibility());
		assertEquals(View.VISIBLE, home.spike_left_btn.getVisibility());
		// pulling down reloads the page: the flash sale keeps its two pages
		final Object before = home.spike_vp.getAdapter();
		pull(home.sv, true);
		waitFor("the reload", () -> home.spike_vp.getAdapter() != before);
		assertEquals(asList("双人下午茶套餐", "面部护理一次"), spikeTitles(home));
	}

	@Test
	public void homeOfACityWithFewerThanFourStores() throws Exception {
		// 宁波 lists two stores: the home still shows its flash sale and recommendations
		new SharedPreferencesUtil(root).putUserCityText("宁波");
		MPGroupBuyHomeActivity home = openHome();
		// The tab row always has four children; with only two stores in this city the last two
		// stay blank rather than disappearing.
		assertEquals(asList("美食", "酒店", "", ""), storeTabs(home));
		// spikeTitles is not used here because it asserts exactly two pages, and this city's flash
		// sale has one.
		assertEquals(1, home.spike_vp.getAdapter().getCount());
		assertEquals(asList("海鲜双人餐"), names(home.recommend_lv.getAdapter()));
		// The second tab carries its store into the list, whose heading shows that store's name.
		home.store_rg.getChildAt(1).performClick();
		assertEquals("酒店", started(home, MPGroupBuyListActivity_.class).store_text.getText().toString());
	}

	@Test
	public void aFailedPullEndsAndItsRetryReloadsFromTheFirstPage() throws Exception {
		MPGroupBuyHomeActivity home = openHome();
		// With the home's index request dropped, the pull-down must end in the error view and the
		// pull must be released, not left spinning.
		Backend.drop("get-tuan-index");
		pull(home.sv, true);
		final View homeError = home.findViewById(R.id.loading_error_layout);
		waitFor("the home's error view", () -> homeError.getVisibility() == View.VISIBLE);
		assertTrue(released(home.sv));

		// Replies are restored before the retry click, and the adapter reference taken next is
		// what the reload must replace.
		Backend.drop(null);
		final Object shown = home.spike_vp.getAdapter();
		click(home, R.id.loading_error);
		waitFor("the home's reload", () -> home.spike_vp.getAdapter() != shown);
		home.store_rg.getChildAt(0).performClick();
		final MPGroupBuyListActivity list = started(home, MPGroupBuyListActivity_.class);
		waitFor("the list", () -> list.lv_list.getAdapter() != null);
		// Dropping the list request and then pulling up (false) makes the next-page load fail
		// instead of the first page.
		Backend.drop("get-tuan-list");
		pull(list.lv_list, false);
		final View error = list.findViewById(R.id.loading_error_layout);
		waitFor("the list's error view", () -> error.getVisibility() == View.VISIBLE);
		assertTrue(released(list.lv_list));
		// the retry shows 美食's group-buys again, not its (empty) second page
		Backend.drop(null);
		final Object before = list.lv_list.getAdapter();
		click(list, R.id.loading_error);
		waitFor("the reload", () -> list.lv_list.getAdapter() != before);
		// The list shows the same two names as on first opening, so the retry loaded page one; a
		// retry asking for page two would show an empty list.
		assertEquals(asList("自助晚餐", "双人下午茶套餐"), names(list.lv_list.getAdapter()));
	}

	@Test
	public void listFiltersByStoreAndSortsByPriceAndSales() throws Exception {
		MPGroupBuyHomeActivity home = openHome();
		// Tab 0 is 美食 for Shanghai, which is why the list heading is checked against it.
		home.store_rg.getChildAt(0).performClick();
		MPGroupBuyListActivity list = started(home, MPGroupBuyListActivity_.class);
		waitFor("the list", () -> list.lv_list.getAdapter() != null);
		assertEquals("美食", list.store_text.getText().toString());
		assertEquals(asList("自助晚餐", "双人下午茶套餐"), names(list.lv_list.getAdapter()));

		// Row 0 of the store drop-down is 全部, which widens the list from 美食's two group-buys to
		// all six.
		choose(list, R.id.group_buy_list_store_tv, list.lv_store, 0);
		assertEquals("全部", list.store_text.getText().toString());
		assertEquals(asList("自助晚餐", "皮鞋护理", "儿童摄影套餐", "面部护理一次", "KTV欢唱4小时", "双人下午茶套餐"),
				names(list.lv_list.getAdapter()));
		// Row 2 of the sort drop-down sorts by lowest price; the expected names are in ascending
		// price order.
		choose(list, R.id.group_buy_list_seq, list.lv_sequence, 2);
		assertEquals("价格最低", list.seq_text.getText().toString());
		assertEquals(asList("皮鞋护理", "双人下午茶套餐", "KTV欢唱4小时", "面部护理一次", "自助晚餐", "儿童摄影套餐"),
				names(list.lv_list.getAdapter()));
		screenshot(list, "group_buy_list");
		// Row 0 sorts by sales. The order is checked pairwise on the adapter's data rather than by
		// names, so group-buys with equal sales may come in either order.
		choose(list, R.id.group_buy_list_seq, list.lv_sequence, 0);
		List<?> sold = ((MPBaseAdapter) list.lv_list.getAdapter()).getData();
		assertEquals(6, sold.size());
		for (int i = 1; i < sold.size(); i++) {
			assertTrue(sales(sold.get(i - 1)) >= sales(sold.get(i)));
		}
	}

	@Test
	public void emptyStoreClearsTheListAndTheLastPageEndsIt() throws Exception {
		MPGroupBuyHomeActivity home = openHome();
		// The all-stores button shows the full store list, whose row 6 is 酒店. That store has no
		// group-buys, so the list opens empty and toasts.
		click(home, R.id.group_buy_store_all);
		assertEquals(View.VISIBLE, home.store_all_lv.getVisibility());
		home.store_all_lv.performItemClick(null, 6, 6);
		MPGroupBuyListActivity list = started(home, MPGroupBuyListActivity_.class);
		waitFor("the list", () -> list.lv_list.getAdapter() != null);
		assertEquals("酒店", list.store_text.getText().toString());
		assertEquals("该分类下暂时没有团购商品", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.lv_list.getAdapter().getCount());

		// Row 1 of the list's own store drop-down is 美食, bringing back its two group-buys.
		choose(list, R.id.group_buy_list_store_tv, list.lv_store, 1);
		assertEquals(asList("自助晚餐", "双人下午茶套餐"), names(list.lv_list.getAdapter()));
		// Pulling up past the last page toasts the end message and adds no rows, so the count
		// stays at 2.
		pull(list.lv_list, false);
		waitFor("the end of the list", () -> "(*^__^*) 亲,已经到底拉~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.lv_list.getAdapter().getCount());
	}

	@Test
	public void detailAndBuyingThroughTheWebCheckout() throws Exception {
		MPGroupBuyHomeActivity home = openHome();
		// Recommendation 0 is 双人下午茶套餐, the group-buy whose detail is checked below.
		home.recommend_lv.performItemClick(null, 0, 0);
		final MPGroupBuyDetailActivity detail = started(home, MPGroupBuyDetailActivity_.class);
		waitFor("the group-buy", () -> detail.tv_title.getText().length() > 0);
		assertEquals("双人下午茶套餐", detail.tv_title.getText().toString());
		// Price, original price, total and validity are joined with spaces so one assertion covers
		// all four fields.
		assertEquals("68 128 200 2014.06.01 - 2030.12.31", detail.tv_price.getText() + " " + detail.tv_org_price.getText()
				+ " " + detail.tv_total.getText() + " " + detail.tv_time.getText());
		View type = detail.type_layout.getChildAt(0);
		// Each type row binds a name view and a value view; they are concatenated so both are
		// checked together.
		assertEquals("口味：抹茶，原味", text(type, R.id.group_buy_detail_type_name) + text(type, R.id.group_buy_detail_type_value));
		assertEquals(" 需提前一天预约\n周末通用", detail.tv_tip.getText().toString());
		// The shop row is bound straight from the adapter with no convert view, so it is checked
		// even if the list was never laid out.
		View shop = detail.lv_shop.getAdapter().getView(0, null, detail.lv_shop);
		assertEquals("木棉衣舍(东方广场店)", text(shop, R.id.group_buy_shop_name));
		assertEquals(asList("KTV欢唱4小时", "儿童摄影套餐", "自助晚餐"), names(detail.lv_recommend.getAdapter()));
		screenshot(detail, "group_buy_detail");
		// The more button opens a web page whose url extra carries the ticket id t0001.
		click(detail, R.id.group_buy_detail_more);
		assertEquals("http://buy.coupons.example/home/ticket/wap-show/tid/t0001",
				shadowOf(detail).getNextStartedActivity().getStringExtra("url"));

		// not logged in: the buy button asks to log in first
		click(detail, R.id.group_buy_detail_gobuy);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(MPMoblieLoginActivity_.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// logIn writes the login preferences directly, so the second tap on buy finds a user and
		// opens the web checkout.
		logIn("10002", "阿杰", "13800000002", 1);
		click(detail, R.id.group_buy_detail_gobuy);
		MPCouponBuyWebActivity_ web = started(detail, MPCouponBuyWebActivity_.class);
		String payUrl = web.getIntent().getStringExtra("payUrl");
		// No payParams extra is set, so the whole purchase is carried by payUrl, which must hold
		// the token, product id t0001 and amount 1.
		assertNull(web.getIntent().getStringExtra("payParams"));
		assertTrue(payUrl, payUrl.startsWith("https://superbuy.groupbuy.example/wap/pay/payorder.aspx?token="));
		assertTrue(payUrl, payUrl.contains("&productid=t0001&amount=1&referrerurl="));
		// The checkout's web view must have loaded exactly the pay URL the intent carried.
		assertEquals(payUrl, shadowOf(web.webview).getLastLoadedUrl());
		// the checkout page it opens: an order of one for the seed user, unpaid
		String page = CouponJobsTest.browse(payUrl);
		assertTrue(page, page.contains("双人下午茶套餐") && page.contains("数量:1") && page.contains("状态:等待付款"));
	}

	/**
	 * The hub tile rl_scan_sale opens the group-buy home; the recommendation adapter is the last
	 * thing waited for.
	 */
	private MPGroupBuyHomeActivity openHome() throws Exception {
		click(root, R.id.rl_scan_sale);
		final MPGroupBuyHomeActivity home = started(root, MPGroupBuyHomeActivity_.class);
		waitFor("the group-buy home", () -> home.recommend_lv.getAdapter() != null);
		return home;
	}

	/** Opens a drop-down of the list, picks a row and waits for the list it loads. */
	private static void choose(MPGroupBuyListActivity list, int dropDown, ListView rows, int row)
			throws Exception {
		// The drop-down opens the rows list, which must be visible before its row can be picked.
		click(list, dropDown);
		assertEquals(View.VISIBLE, rows.getVisibility());
		rows.performItemClick(null, row, row);
		// Picking a row starts a reload behind a RefreshDialog, taken here as the latest dialog;
		// it closes when the reload ends.
		final RefreshDialog dialog = (RefreshDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Without ending the bounce, the animation would keep posting work and the wait below
		// would never see the dialog close.
		endBounce(dialog.getWindow().getDecorView());
		waitFor("the reload", () -> !dialog.isShowing());
	}

	/** Robolectric plays a view animation's frames, each moving the clock, even where nothing draws:
	 *  the dialog's endless bounce (each leg starts the next) would keep the main looper busy, so the
	 *  leg that runs is left to end. */
	private static void endBounce(View view) {
		// Clearing the listener stops the running leg from starting the next one, so the animation
		// ends after its current leg.
		if (view.getAnimation() != null) {
			view.getAnimation().setAnimationListener(null);
		}
		// The loop recurses into every descendant; the instanceof test in the loop condition makes
		// leaf views run no iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			endBounce(((ViewGroup) view).getChildAt(i));
		}
	}

	/** The texts of the four store tabs under the banner. */
	private static List<String> storeTabs(MPGroupBuyHomeActivity home) {
		List<String> out = new ArrayList<String>();
		// Each child of the store radio group is a TextView, so its text is the tab label,
		// including blank tabs.
		for (int i = 0; i < home.store_rg.getChildCount(); i++) {
			out.add(((TextView) home.store_rg.getChildAt(i)).getText().toString());
		}
		return out;
	}

	/** The flash-sale pages (the pager holds both of two), by title. */
	private static List<String> spikeTitles(MPGroupBuyHomeActivity home) {
		// The page count is asserted before reading, so the titles come from the pager's children
		// in child order, taken as page order.
		assertEquals(2, home.spike_vp.getAdapter().getCount());
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < home.spike_vp.getChildCount(); i++) {
			out.add(text(home.spike_vp.getChildAt(i), R.id.group_buy_spike_title));
		}
		return out;
	}

	/** The group-buy names the rows of a list show. */
	private static List<String> names(ListAdapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are built fresh from the adapter for each position, so names reflect the
			// adapter's data, not only the rows currently on screen.
			out.add(text(adapter.getView(i, null, null), R.id.group_buy_name));
		}
		return out;
	}

	private static int sales(Object item) {
		// The display sale is a string parsed as an int; a non-numeric value would fail the test
		// with a NumberFormatException.
		return Integer.parseInt(((GroupBuyListBeen.GroupBuyListInfo) item).getProductDisplaySale());
	}
}
