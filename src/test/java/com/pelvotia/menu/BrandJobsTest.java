/*
 * Drives the brand screens under Robolectric. It goes from the hub's brand tile to brand street,
 * then to brand lists reached by type, by search or from nearby, and on to one brand's detail.
 * Each test clicks through real activities, waits for lists to get their data, and checks rows,
 * started intents and toasts against the seed data. brandStreet, loaded and brandDetail chain
 * these steps so that later tests start on a loaded screen. Backend.drop with a request name is
 * used to lose replies, and drop(null) always comes before a request the test expects to succeed.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import RenriTix.BrandInfo;

import backend.Backend;

import org.junit.Test;

/** Jobs 20-22: brand street, brand lists and brand detail. */
public class BrandJobsTest extends BrowseJobTest {

	/** Job 20: the hub's brand tile opens brand street with the city's brand types, recommended tiles and search. */
	@Test
	public void brandStreetShowsTypesRecommendationsAndSearch() throws Exception {
		click(root, R.id.rl_scan_brand);
		MPBrandTypeActivity_ street = started(root, MPBrandTypeActivity_.class);
		GridView grid = (GridView) street.findViewById(R.id.brand_type_gv);
		// The grid fills only after the brand types arrive, so counting or reading its children
		// before this wait would find an empty grid.
		waitFor("brand types", () -> grid.getChildCount() > 0);
		screenshot(street, "brand_type");
		// the seed's ten types; 女装 lists the brands that have a shop in Shanghai
		assertEquals(10, grid.getAdapter().getCount());
		// Child 0 is the first type in the seed's order. Its name row holds brand slots that are
		// read by index below.
		View women = grid.getChildAt(0);
		assertEquals("女装", ((TextView) women.findViewById(R.id.brand_type_name_zh)).getText().toString());
		LinearLayout names = (LinearLayout) women.findViewById(R.id.brand_type_layout);
		assertEquals("木棉衣舍", ((TextView) names.getChildAt(0)).getText().toString());
		assertEquals("青蔓", ((TextView) names.getChildAt(1)).getText().toString());
		// 女装 has two brands here, so the third slot must show an empty string and not a leftover
		// name.
		assertEquals("", ((TextView) names.getChildAt(2)).getText().toString());
		// a 女装 row recycled for 男装 (北岸 alone) keeps none of 女装's brands
		ListAdapter types = grid.getAdapter();
		// Passing row 0's view as the convertView makes the adapter reuse it for position 1, which
		// is how a scrolling grid recycles rows.
		LinearLayout men = (LinearLayout) types.getView(1, types.getView(0, null, grid), grid).findViewById(R.id.brand_type_layout);
		assertEquals("北岸", ((TextView) men.getChildAt(0)).getText().toString());
		assertEquals("", ((TextView) men.getChildAt(1)).getText().toString());
		// A null next intent shows that tapping the blank slot opens nothing.
		men.getChildAt(1).performClick();
		assertNull(shadowOf(street).getNextStartedActivity());

		// a small recommended tile opens one of the small recommended brands (青蔓, 北岸, 小星星)
		click(street, R.id.brand_type_left_top);
		Intent detail = shadowOf(street).getNextStartedActivity();
		assertEquals(MPBrandDetailActivity_.class.getName(), detail.getComponent().getClassName());
		// The assertion accepts any of the three ids, so it holds whichever small brand the tile
		// shows.
		assertTrue(Arrays.asList("2", "3", "5").contains(detail.getStringExtra("brandId")));
		// the big one opens 木棉衣舍 or 水漾
		click(street, R.id.brand_type_right);
		// getNextStartedActivity consumes each intent, so this reads the big tile's start and not
		// the small tile's.
		assertTrue(Arrays.asList("1", "9").contains(shadowOf(street).getNextStartedActivity().getStringExtra("brandId")));

		// Searching from brand street does not filter in place: it starts the brand list and
		// passes the typed words as searchText.
		type(street, R.id.search_edit, "水漾");
		click(street, R.id.search);
		Intent search = shadowOf(street).getNextStartedActivity();
		assertEquals(MPBrandListActivity_.class.getName(), search.getComponent().getClassName());
		assertEquals("水漾", search.getStringExtra("searchText"));
	}

	/**
	 * Shared start for later tests: opens brand street from the hub and returns once its type grid
	 * has children.
	 */
	private MPBrandTypeActivity_ brandStreet() throws Exception {
		click(root, R.id.rl_scan_brand);
		MPBrandTypeActivity_ street = started(root, MPBrandTypeActivity_.class);
		waitFor("brand types", () -> ((GridView) street.findViewById(R.id.brand_type_gv)).getChildCount() > 0);
		return street;
	}

	/**
	 * The list counts as loaded once its adapter is set. Before that, texts finds no adapter and
	 * returns no rows.
	 */
	private static PullToRefreshListView loaded(MPBrandListActivity_ list) throws Exception {
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.brand_listview);
		waitFor("brands", () -> lv.getAdapter() != null);
		return lv;
	}

	/** Job 21: a brand type's header lists its brands in the city; brand street's search and the list's own search bar find brands by name. */
	@Test
	public void brandListsByTypeAndBySearch() throws Exception {
		MPBrandTypeActivity_ street = brandStreet();
		((GridView) street.findViewById(R.id.brand_type_gv)).getChildAt(0).findViewById(R.id.brand_type_top).performClick();
		// The type's header opens a brand list for that type. Its rows must be the two brands that
		// brand street showed under 女装.
		MPBrandListActivity_ women = started(street, MPBrandListActivity_.class);
		PullToRefreshListView lv = loaded(women);
		screenshot(women, "brand_list");
		assertEquals(Arrays.asList("木棉衣舍", "青蔓"), texts(lv, R.id.brand_item_name));
		// 木棉衣舍 has a coupon and a group-buy
		View first = lv.getAdapter().getView(0, null, lv.getRefreshableView());
		assertEquals(View.VISIBLE, first.findViewById(R.id.brand_item_has_ticket).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.brand_item_has_tuan).getVisibility());
		// The tap passes the whole BrandInfo as the brand extra, so the id is read from the
		// serialized object and not from a string extra.
		tapRow(lv, 1);
		Intent detail = shadowOf(women).getNextStartedActivity();
		assertEquals(MPBrandDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", ((BrandInfo) detail.getSerializableExtra("brand")).getBrand_id());

		// Brand street is still under the list, so its search is typed there and opens a second
		// brand list.
		type(street, R.id.search_edit, "水漾");
		click(street, R.id.search);
		MPBrandListActivity_ found = started(street, MPBrandListActivity_.class);
		PullToRefreshListView results = loaded(found);
		assertEquals(Arrays.asList("水漾"), texts(results, R.id.brand_item_name));
		// a row tapped while a new search is on its way opens the brand it shows
		Backend.drop("search-brand-list");
		type(found, R.id.search_edit, "北");
		click(found, R.id.search);
		tapRow(results, 0);
		// Id 9 is the brand the big tile offered alongside id 1, the row still shown from the
		// earlier search, because the reply for 北 never came.
		assertEquals("9", ((BrandInfo) shadowOf(found).getNextStartedActivity().getSerializableExtra("brand")).getBrand_id());
		// Waiting for the failure toast lets the lost request finish before drop(null), so it
		// cannot land after the retry.
		waitFor("the lost search's failure", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		Backend.drop(null);
		// The box still holds 北, so clicking search again resends that search, which is now
		// answered.
		click(found, R.id.search);
		waitFor("search 北", () -> texts(results, R.id.brand_item_name).equals(Arrays.asList("北岸")));
	}

	/** A lost reply to a pull keeps the brands shown and ends the refresh: nearby brands, a type's brands and its next page. */
	@Test
	public void brandListsKeepTheirRowsWhenAPullIsLost() throws Exception {
		// The nearby screen is a second way into the same brand list screen, through its shop
		// button.
		click(root, R.id.rl_scan_nearly);
		MPNearbyActivity_ nearby = started(root, MPNearbyActivity_.class);
		waitFor("districts", () -> ((ListView) nearby.findViewById(R.id.nearby_menu_lv)).getAdapter() != null);
		click(nearby, R.id.nearby_shop);
		PullToRefreshListView near = loaded(started(nearby, MPBrandListActivity_.class));
		// The nearby rows are recorded so the lost reload can be compared against them, whatever
		// the seed puts there.
		List<String> shown = texts(near, R.id.brand_item_name);
		Backend.drop("scan-list");
		pull(near, true);
		// refreshing turning false means the pull ended even though no reply came. A pull that
		// never ended would keep its indicator showing, and this wait would time out.
		waitFor("lost nearby reload", () -> !refreshing(near));
		assertEquals(shown, texts(near, R.id.brand_item_name));

		MPBrandTypeActivity_ street = brandStreet();
		((GridView) street.findViewById(R.id.brand_type_gv)).getChildAt(0).findViewById(R.id.brand_type_top).performClick();
		PullToRefreshListView women = loaded(started(street, MPBrandListActivity_.class));
		// The reload and the next page both use this request here, so one drop loses both pulls.
		Backend.drop("brand-list-by-store");
		pull(women, true);
		waitFor("lost reload", () -> !refreshing(women));
		// This pull up comes after the lost reload, so it also shows that the failed refresh ended
		// and let a new pull start.
		pull(women, false);
		waitFor("lost page", () -> !refreshing(women));
		assertEquals(Arrays.asList("木棉衣舍", "青蔓"), texts(women, R.id.brand_item_name));
	}

	/** A search that finds nothing says so; pulling up past the last page says the end is reached. */
	@Test
	public void brandSearchWithoutMatchAndPagingPastTheEnd() throws Exception {
		MPBrandTypeActivity_ street = brandStreet();
		// The text matches no seed brand. The list still opens, with an adapter that has no rows,
		// plus a toast.
		type(street, R.id.search_edit, "没有这个牌子");
		click(street, R.id.search);
		MPBrandListActivity_ list = started(street, MPBrandListActivity_.class);
		PullToRefreshListView lv = loaded(list);
		// loaded waits only for an adapter, which is set even when it holds no rows.
		assertEquals(0, texts(lv, R.id.brand_item_name).size());
		assertEquals("未搜索到对应列表", ShadowToast.getTextOfLatestToast());

		type(list, R.id.search_edit, "青");
		click(list, R.id.search);
		waitFor("search 青", () -> texts(lv, R.id.brand_item_name).equals(Arrays.asList("青蔓")));
		// The pull up asks for the next page, which brings nothing: the end toast shows and the
		// single row stays.
		pull(lv, false);
		waitFor("end of list", () -> "(*^__^*) 亲,已经到底拉~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, texts(lv, R.id.brand_item_name).size());
	}

	/** Brand street, the type 女装, its first brand (木棉衣舍): the detail, loaded. */
	private MPBrandDetailActivity_ brandDetail() throws Exception {
		// Each step waits on the one before: the list's rows before the tap, then the shop list's
		// adapter as the sign that the detail's data arrived.
		MPBrandTypeActivity_ street = brandStreet();
		((GridView) street.findViewById(R.id.brand_type_gv)).getChildAt(0).findViewById(R.id.brand_type_top).performClick();
		MPBrandListActivity_ women = started(street, MPBrandListActivity_.class);
		tapRow(loaded(women), 0);
		MPBrandDetailActivity_ detail = started(women, MPBrandDetailActivity_.class);
		waitFor("brand detail", () -> ((ListView) detail.findViewById(R.id.brand_detail_shop)).getAdapter() != null);
		return detail;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call checks the next screen
	 * started from the detail. If nothing started, intent is null and the call fails.
	 */
	private static String started(MPBrandDetailActivity_ detail, Class<?> screen, String extra) {
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra(extra);
	}

	/** Job 22: the brand's coupons, group-buys and shops in the city open theirs; following it counts and lists it among my brands. */
	@Test
	public void brandDetailOpensCouponsGroupBuysShopsAndFollows() throws Exception {
		// Signs in first, since following is refused while signed out, as
		// followingABrandNeedsALogin checks.
		logIn("10002", "阿杰", "13800000002", 1);
		MPBrandDetailActivity_ detail = brandDetail();
		screenshot(detail, "brand_detail");
		screenshotAt(detail, (ScrollView) detail.findViewById(R.id.brand_detail_sv), detail.findViewById(R.id.brand_detail_list_layout), "brand_detail_lists");
		assertEquals("木棉衣舍", ((TextView) detail.findViewById(R.id.brand_detail_name)).getText().toString());
		ListView coupons = (ListView) detail.findViewById(R.id.brand_detail_ticket_list);
		ListView tuans = (ListView) detail.findViewById(R.id.brand_detail_tuan_list);
		ListView shops = (ListView) detail.findViewById(R.id.brand_detail_shop);
		assertEquals(Arrays.asList("木棉衣舍100元代金券"), texts(coupons, R.id.tv_coupon_bottom));
		assertEquals(Arrays.asList("双人下午茶套餐"), texts(tuans, R.id.group_buy_name));
		assertEquals(Arrays.asList("木棉衣舍(东方广场店)", "木棉衣舍(滨江店)"), texts(shops, R.id.brand_shop_name));
		// Each tap is checked at once, because started reads the next queued intent and a later
		// tap would queue another.
		tapRow(coupons, 0);
		assertEquals("c0001", started(detail, MPCouponDetailActivity_.class, "couponId"));
		tapRow(tuans, 0);
		assertEquals("t0001", started(detail, MPGroupBuyDetailActivity_.class, "ProductId"));
		tapRow(shops, 1);
		assertEquals("8", started(detail, MPShopDetailActivity_.class, "shopId"));

		TextView count = (TextView) detail.findViewById(R.id.shop_detail_fav_count);
		// Reading the count first makes the check work for any seed count: following adds exactly
		// one, and unfollowing takes it back.
		int before = Integer.parseInt(count.getText().toString());
		CheckBox follow = (CheckBox) detail.findViewById(R.id.shop_detail_fav_check);
		follow.performClick();
		// Waiting for the success toast makes sure the follow request has finished before the
		// count is read.
		waitFor("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		// The followed-brands list is opened while the detail stays alive, so the same checkbox
		// can then unfollow.
		PullToRefreshListView mine = followed(R.id.btn_my_fav_brand, MPBrandListActivity_.class, R.id.brand_listview, "关注的品牌");
		assertTrue(texts(mine, R.id.brand_item_name).contains("木棉衣舍"));
		follow.performClick();
		waitFor("unfollowed", () -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before), count.getText().toString());
	}

	/** Following needs a login: signed out, the box stays unchecked and the login screen opens. */
	@Test
	public void followingABrandNeedsALogin() throws Exception {
		MPBrandDetailActivity_ detail = brandDetail();
		CheckBox follow = (CheckBox) detail.findViewById(R.id.shop_detail_fav_check);
		follow.performClick();
		// performClick toggles the box, so reading false means the screen set it back for a
		// signed-out user.
		assertEquals(false, follow.isChecked());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(MPMoblieLoginActivity_.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
