/*
 * Tests the specials screen opened from the hub's special tile: its current and ended tabs, paging
 * of the ended list by pulling up at its end, reloading it by pulling down, recovering after a
 * failed first load, and opening and sharing one special's page. Each test opens the screen
 * through openPromo or with the city stored first, switches tabs with ended, and then drives the
 * lists through pull and CouponJobsTest.pull. The row counts 10, 20 and 23 in the tests match a
 * page of ten rows. The static pull and released helpers are package-visible so other tests can
 * use them.
 */
package com.pelvotia.menu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvotia.menu.util.SharedPreferencesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job 19: the MP specials, current and ended, and a special's page with share (hub tile 特惠). */
public class PromoJobsTest extends JobTest {

	@Test
	public void specialsCurrentAndEndedOpenPageAndShare() throws Exception {
		MPPromoActivity promo = openPromo();
		// Shanghai (the default city): specials not ended yet by begin date, ended ones latest first
		assertEquals(asList("木棉衣舍夏季特卖 进行中 5折起", "青蔓新品会 即将开始 7折"), rows(promo.getListView(0)));
		((RadioButton) promo.group.getChildAt(1)).performClick();
		// Idling the main looper for a second gives the tab switch time to move the view pager, so
		// the current item below is already 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, promo.vp.getCurrentItem());
		assertEquals(asList("步履周年庆 已结束 6折", "北岸清仓 已结束 3折起"), rows(promo.getListView(1)));
		screenshot(promo, "promo_ended");

		// The item click goes to the ListView inside the pull-to-refresh wrapper, since that is
		// the view that carries the item listener.
		promo.getListView(1).getRefreshableView().performItemClick(null, 2, 2);
		MPPromoDetailActivity detail = started(promo, MPPromoDetailActivity_.class);
		assertEquals("http://promo.shop.example/home/special/3", shadowOf(detail.webView.getWebView()).getLastLoadedUrl());
		screenshot(detail, "promo_detail");
		share(detail, R.id.promo_detail_share);
	}

	@Test
	public void endedSpecialsStopAfterTheLastPage() throws Exception {
		MPPromoActivity promo = openPromo();
		((RadioButton) promo.group.getChildAt(1)).performClick();
		ListView ended = promo.getListView(1).getRefreshableView();
		// Selecting the last row puts the list at its end, which is where a pull-up asks for the
		// next page.
		ended.setSelection(ended.getCount() - 1);
		pull(promo.getListView(1), false);
		waitFor("the end of the list", () -> "(*^__^*) 亲,已经到底拉~".equals(ShadowToast.getTextOfLatestToast()));
		// Both ended specials were already on the first page, so the pull-up only shows the end
		// toast and adds no rows.
		assertEquals(2, promo.getListView(1).getAdapter().getCount());
	}

	@Test
	public void endedSpecialsLoadTheirLastShortPage() throws Exception {
		// 南京 has 23 ended: two full pages, then the three of the third
		new SharedPreferencesUtil(root).putUserCityText("南京");
		PullToRefreshListView nanjing = ended(openPromo());
		assertEquals(10, nanjing.getAdapter().getCount());
		more(nanjing, 20);
		more(nanjing, 23);
		more(nanjing, 23); // the rows already match: the end's toast tells that the reply came
		waitFor("the end", () -> "(*^__^*) 亲,已经到底拉~".equals(ShadowToast.getTextOfLatestToast()));
		// 宁波 has 13: its second page's three come again after a pull-down reload
		new SharedPreferencesUtil(root).putUserCityText("宁波");
		PullToRefreshListView ningbo = ended(openPromo());
		more(ningbo, 13);
		CouponJobsTest.pull(ningbo, false);
		// Waiting for released as well as for ten rows makes sure the reload's pull has finished
		// before the next pull-up starts.
		waitFor("the reload", () -> ningbo.getAdapter().getCount() == 10 && released(ningbo));
		more(ningbo, 13);
	}

	@Test
	public void pullUpAfterTheEndedListFailedLoadsItsFirstPage() throws Exception {
		new SharedPreferencesUtil(root).putUserCityText("南京");
		// With the ended-list endpoint dropped, the screen's first load of that list fails and
		// shows the failure toast; drop(null) below lets later requests through again.
		Backend.drop("/api/index/over");
		click(root, R.id.rl_scan_special);
		final MPPromoActivity promo = started(root, MPPromoActivity_.class);
		waitFor("the failure", () -> "获取列表失败".equals(ShadowToast.getTextOfLatestToast()));
		Backend.drop(null);
		PullToRefreshListView ended = ended(promo);
		CouponJobsTest.pull(ended, true);
		waitFor("the ended specials", () -> ended.getAdapter() != null);
		assertEquals(10, ended.getAdapter().getCount());
		// The first row is the 23rd 南京 special, so the list shows its newest special first.
		assertEquals("远山户外节第23期 已结束 6折起", rows(ended).get(0));
	}

	private MPPromoActivity openPromo() throws Exception {
		click(root, R.id.rl_scan_special);
		final MPPromoActivity promo = started(root, MPPromoActivity_.class);
		// Both tabs load when the screen opens, so the test waits for both adapters before it
		// looks at either list.
		waitFor("specials", () -> promo.getListView(0).getAdapter() != null && promo.getListView(1).getAdapter() != null);
		return promo;
	}

	/** Each row of the list as "title time discount", from the row views the adapter binds. */
	private static List<String> rows(PullToRefreshListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is bound fresh, with no view to reuse, so the text always comes from the
			// adapter's current data. Example: a row joins to "青蔓新品会 即将开始 7折".
			View row = adapter.getView(i, null, list.getRefreshableView());
			out.add(text(row, R.id.promo_item_title) + " " + text(row, R.id.promo_item_time) + " "
					+ text(row, R.id.promo_item_discount));
		}
		return out;
	}

	/** The ended specials' list, its tab chosen. */
	private static PullToRefreshListView ended(MPPromoActivity promo) {
		((RadioButton) promo.group.getChildAt(1)).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return promo.getListView(1);
	}

	/** Pulls up at the list's end and waits for it to hold n rows and for the pull to end. */
	private static void more(PullToRefreshListView list, int n) throws Exception {
		CouponJobsTest.pull(list, true);
		waitFor(n + " rows", () -> list.getAdapter().getCount() == n && released(list));
	}

	/** The pull is over: its indicators (the view's first and last children, or its list's header
	 *  and footer rows) are folded. */
	static boolean released(PullToRefreshBase<?> view) {
		// By default the indicators are the wrapper's first and last child views.
		View[] indicators = { view.getChildAt(0), view.getChildAt(view.getChildCount() - 1) };
		if (view.getRefreshableView() instanceof ListView) {
			ListAdapter rows = ((ListView) view.getRefreshableView()).getAdapter();
			// For a list, the indicators are the first child of the first and of the last adapter
			// row instead.
			indicators[0] = ((ViewGroup) rows.getView(0, null, null)).getChildAt(0);
			indicators[1] = ((ViewGroup) rows.getView(rows.getCount() - 1, null, null)).getChildAt(0);
		}
		// A pull is over only when both indicators have been folded to a layout height of 0. While
		// either of them is still open, this returns false.
		return indicators[0].getLayoutParams().height == 0 && indicators[1].getLayoutParams().height == 0;
	}

	/** A finger drag down (down = true) or up across the view, far enough to refresh. */
	static void pull(View view, boolean down) {
		// The looper idles first so that pending layout has given the view its width and height
		// before the touch points are worked out from them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		float x = view.getWidth() / 2f, from = down ? 10 : view.getHeight() - 10;
		// The drag is 100 dp long, signed by direction. Example, upward at density 1 on an 800 px
		// view: from = 790 and step = -100, so the y values are 790, 765, 690, 690.
		float step = (down ? 1 : -1) * view.getResources().getDisplayMetrics().density * 100;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { from, from + step / 4, from + step, from + step };
		for (int i = 0; i < actions.length; i++) {
			// Each event is stamped 10 ms after the one before it, and every event shares the same
			// down time t, so the view sees them as one gesture.
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}
}
