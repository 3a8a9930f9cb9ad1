/*
 * Drives the goods feed of the menu root activity with Robolectric. feed opens the feed and waits
 * for its six category tabs, tab taps one of them by its label, page finds the pager child that is
 * scrolled into view, names reads the titles in that page's grid, and drag sends a synthetic touch
 * gesture. Every helper goes through page, so it acts on whichever tab is selected when it is
 * called. A tab switch, followed by a frame, must come before the names or drags meant for that
 * tab. The tests check paging, the end-of-feed toast, list mode, and which tab a late reply is
 * credited to.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import RenriTix.GoodsInfo;

import backend.Backend;

/** Job 6: the goods feed (tab "宝贝") by category tab, with paging and the grid/list toggle. */
public class GoodsFeedJobTest extends JobTest {

	@Test
	public void theFeedPagesByCategoryAndOpensAnItemFromTheList() throws Exception {
		MPHomePageActivity_ feed = feed(root);
		// Exactly ten names means page 1 alone; any count above ten means a later page was
		// appended.
		waitFor("page 1 of 首页", () -> names(feed).size() == 10);
		StartJobsTest.frame(root);
		screenshot(root, "goods_feed");
		assertTrue(names(feed).contains("儿童运动鞋"));
		// Pulled up at the end: page 2 comes after page 1, down to the city's oldest items.
		drag(feed, -5000);
		waitFor("page 2 of 首页", () -> names(feed).size() > 10);
		List<String> all = names(feed);
		// The last two cells of the appended page are checked, so this also shows that page 2 went
		// after page 1 rather than replacing it.
		assertEquals(Arrays.asList("碎花连衣裙", "亚麻衬衫"), all.subList(all.size() - 2, all.size()));
		// Pulled down: back to page 1.
		drag(feed, 5000);
		waitFor("page 1 again", () -> names(feed).size() == 10);

		// The 女装 tab holds that store's goods of the city.
		tab(feed, "女装");
		// The test waits for at least four names rather than exactly four, because only the last
		// four are asserted.
		waitFor("女装", () -> names(feed).size() >= 4);
		List<String> women = names(feed);
		assertEquals(Arrays.asList("阔腿裤", "针织开衫", "碎花连衣裙", "亚麻衬衫"), women.subList(women.size() - 4, women.size()));

		// The toggle shows every tab as a list; a tapped row opens the goods item.
		feed.btn_right.performClick();
		StartJobsTest.frame(root);
		// Both layouts are looked up on the selected tab's page, so this checks that the toggle
		// changed the tab currently shown.
		assertEquals(View.VISIBLE, page(feed).findViewById(R.id.goods_lv_layout).getVisibility());
		assertEquals(View.GONE, page(feed).findViewById(R.id.goods_gv_layout).getVisibility());
		screenshot(root, "goods_feed_list");
		PullToRefreshListView list = (PullToRefreshListView) page(feed).findViewById(R.id.home_goods_listview);
		GoodsInfo first = (GoodsInfo) list.getAdapter().getItem(0);
		// The list adapter's first item is the grid's first name, so both modes show the same
		// goods in the same order.
		assertEquals(women.get(0), first.getGood_name());
		ListView rows = list.getRefreshableView();
		// Row 0 of the refreshable view is the header (see the +2 further down), so row 1 is
		// adapter item 0, the item held in first.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent detail = shadowOf(root).getNextStartedActivity();
		assertEquals(MPGoodsDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getGood_id(), detail.getStringExtra("goodsId"));
		assertTrue(detail.getBooleanExtra("isNext", false));
	}

	@Test
	public void pagingPastTheEndSaysSoAndKeepsTheItems() throws Exception {
		MPHomePageActivity_ feed = feed(root);
		// 鞋包 has fewer than a page of goods in 上海.
		tab(feed, "鞋包");
		waitFor("鞋包", () -> names(feed).size() >= 2);
		// The count is taken before the pull, so the final check proves that nothing was appended
		// or dropped.
		int shown = names(feed).size();
		drag(feed, -5000);
		waitFor("the end", () -> "(*^__^*) 亲,已经到底拉~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(shown, names(feed).size());
	}

	/** A load-more reply, or its failure, counts for the tab that asked, though another tab is shown by then. */
	@Test
	public void aLoadMoreCountsForTheTabThatAskedIt() throws Exception {
		MPHomePageActivity_ feed = feed(root);
		waitFor("page 1 of 首页", () -> names(feed).size() == 10);
		// From here, requests on the goods/pick path fail until drop(null), so the next load-more
		// gets the failure.
		Backend.drop("goods/pick");
		drag(feed, -5000);
		// The tab is switched right after the drag and before the reply is handled, so the failure
		// arrives while 女装 is shown.
		tab(feed, "女装");
		waitFor("the failure", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		Backend.drop(null);
		tab(feed, "首页");
		// This second load-more is also left unanswered while another tab is shown. Page 2 still
		// reaching 首页 shows that the failed request did not move its page count on.
		drag(feed, -5000);
		tab(feed, "女装");
		tab(feed, "首页");
		waitFor("page 2 of 首页", () -> names(feed).size() > 10);
		int shown = names(feed).size();
		// A third pull hitting the end confirms that 首页 holds exactly two pages.
		drag(feed, -5000);
		waitFor("the end", () -> "(*^__^*) 亲,已经到底拉~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(shown, names(feed).size());
	}

	/** In list mode a pull up at the end shows the next page in the list. */
	@Test
	public void theListShowsTheNextPage() throws Exception {
		MPHomePageActivity_ feed = feed(root);
		waitFor("page 1 of 首页", () -> names(feed).size() == 10);
		feed.btn_right.performClick();
		StartJobsTest.frame(root);
		PullToRefreshListView list = (PullToRefreshListView) page(feed).findViewById(R.id.home_goods_listview);
		ListView rows = list.getRefreshableView();
		// The first drag only scrolls the list to its last row. A pull-up counts only once the
		// list is already at the end.
		drag(list, -5000); // to the end
		StartJobsTest.frame(root);
		drag(list, -5000); // and pulled up there
		waitFor("page 2", () -> list.getAdapter().getCount() > 10);
		assertEquals(list.getAdapter().getCount() + 2, rows.getCount()); // the list was told: its rows, header and footer
		// The last index is the footer, so count - 2 is the last goods row, and that row becomes
		// child 0.
		rows.setSelection(rows.getCount() - 2);
		StartJobsTest.frame(root);
		assertEquals("亚麻衬衫", text(rows.getChildAt(0), R.id.goods_item_title));
	}

	/** The 宝贝 tab: the goods feed, with its category tabs. */
	static MPHomePageActivity_ feed(MPMenuRootActivity root) throws Exception {
		// mp_scan opens the 宝贝 tab, and idle lets its fragment start its first request.
		root.findViewById(R.id.mp_scan).performClick();
		idle();
		MPHomePageActivity_ feed = root.getHomePageFragment();
		waitFor("the feed's tabs", () -> feed.group.getChildCount() == 6);
		return feed;
	}

	/** Taps the feed's category tab of this name. */
	static void tab(MPHomePageActivity feed, String name) {
		// The loop does not stop at a match. A name that matches no tab taps nothing and fails
		// nothing here, so a bad name only shows up in a later wait.
		for (int i = 0; i < feed.group.getChildCount(); i++) {
			TextView tab = (TextView) feed.group.getChildAt(i);
			if (name.equals(tab.getText().toString())) {
				tab.performClick();
			}
		}
		// The selected page is laid out, so page and names see the new tab straight away.
		StartJobsTest.frame(feed.getActivity());
	}

	/** The page of the selected tab. */
	static View page(MPHomePageActivity feed) {
		ViewPager vp = feed.vp;
		for (int i = 0; i < vp.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's scroll offset. For
			// example, with 1080-pixel pages and the second tab selected, scrollX is 1080. While
			// the pager is between pages, no child matches.
			if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
				return vp.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** The goods names the selected tab's grid shows (its first and last rows are the pull indicators). */
	static List<String> names(MPHomePageActivity feed) {
		ViewGroup grid = (ViewGroup) page(feed).findViewById(R.id.home_goods_gridview);
		List<String> names = new ArrayList<String>();
		// The first and last children are skipped, so a grid holding only its indicators gives an
		// empty list.
		for (int i = 1; i < grid.getChildCount() - 1; i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.goods_item_title)).getText().toString());
		}
		return names;
	}

	/** Drags the selected tab's grid by dy pixels (negative: upwards, a pull at the end); a reply is
	 *  handled when the caller idles next. */
	private static void drag(MPHomePageActivity feed, int dy) {
		drag(page(feed).findViewById(R.id.home_goods_gridview), dy);
	}

	private static void drag(View grid, int dy) {
		long t = SystemClock.uptimeMillis();
		// The gesture starts at the centre of the view, so it lands on the view whatever its size.
		int x = grid.getWidth() / 2, y = grid.getHeight() / 2;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, 10 ms apart, each cover a tenth of dy. With dy = -5000, y steps up by 500
		// each time, ending 5000 above the centre.
		for (int i = 1; i <= 10; i++) {
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		// The finger is lifted at the final point, 10 ms after the last move, which completes the
		// pull.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
