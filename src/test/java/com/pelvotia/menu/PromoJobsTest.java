package com.pelvotia.menu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 19: the MP specials, current and ended, and a special's page with share (hub tile 特惠). */
public class PromoJobsTest extends JobTest {

	@Test
	public void specialsCurrentAndEndedOpenPageAndShare() throws Exception {
		MPPromoActivity promo = openPromo();
		// Shanghai (the default city): specials not ended yet by begin date, ended ones latest first
		assertEquals(asList("木棉衣舍夏季特卖 进行中 5折起", "青蔓新品会 即将开始 7折"), rows(promo.getListView(0)));
		((RadioButton) promo.group.getChildAt(1)).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, promo.vp.getCurrentItem());
		assertEquals(asList("步履周年庆 已结束 6折", "北岸清仓 已结束 3折起"), rows(promo.getListView(1)));
		screenshot(promo, "promo_ended");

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
		ended.setSelection(ended.getCount() - 1);
		pull(promo.getListView(1), false);
		waitFor("the end of the list", () -> "(*^__^*) 亲,已经到底拉~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, promo.getListView(1).getAdapter().getCount());
	}

	private MPPromoActivity openPromo() throws Exception {
		click(root, R.id.rl_scan_special);
		final MPPromoActivity promo = started(root, MPPromoActivity_.class);
		waitFor("specials", () -> promo.getListView(0).getAdapter() != null && promo.getListView(1).getAdapter() != null);
		return promo;
	}

	/** Each row of the list as "title time discount", from the row views the adapter binds. */
	private static List<String> rows(PullToRefreshListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list.getRefreshableView());
			out.add(text(row, R.id.promo_item_title) + " " + text(row, R.id.promo_item_time) + " "
					+ text(row, R.id.promo_item_discount));
		}
		return out;
	}

	/** A finger drag down (down = true) or up across the view, far enough to refresh. */
	static void pull(View view, boolean down) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		float x = view.getWidth() / 2f, from = down ? 10 : view.getHeight() - 10;
		float step = (down ? 1 : -1) * view.getResources().getDisplayMetrics().density * 100;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { from, from + step / 4, from + step, from + step };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}
}
