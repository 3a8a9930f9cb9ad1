/*
 * Helpers shared by the browse tests, all driving real list widgets. texts and tapRow turn item
 * indexes into list positions by skipping header and footer rows. pull fakes a finger drag on a
 * PullToRefreshListView, and refreshing reads the pull indicators to tell when a pull has ended.
 * These work on the inner ListView that getRefreshableView returns, and followed builds on them to
 * open a followed list and check its title.
 */
package com.pelvotia.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** Helpers of the browse job tests (brands, malls, shops, nearby): list rows, pulls, the followed lists. */
public abstract class BrowseJobTest extends JobTest {

	/** The text of the view {@code id} in each item of the list or grid (a list's header and footer rows left out). */
	protected static List<String> texts(AdapterView<?> view, int id) {
		List<String> out = new ArrayList<String>();
		// Only a ListView has header and footer rows; for a grid every adapter item counts. For
		// example, one header, one footer and a count of 5 read items 1 to 3.
		int head = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
		int foot = view instanceof ListView ? ((ListView) view).getFooterViewsCount() : 0;
		Adapter a = view.getAdapter();
		// A null adapter, meaning a list not yet loaded, stops the loop at once and gives an empty
		// list. Each row is built fresh with a null convertView, so items off screen are read too.
		for (int i = head; a != null && i < a.getCount() - foot; i++) {
			out.add(((TextView) a.getView(i, null, view).findViewById(id)).getText().toString());
		}
		return out;
	}

	protected static List<String> texts(PullToRefreshListView lv, int id) {
		return texts(lv.getRefreshableView(), id);
	}

	/** Taps item row {@code item} (0 = the first item below any header row). */
	protected static void tapRow(ListView lv, int item) {
		int pos = item + lv.getHeaderViewsCount();
		// getChildAt counts from the first row on screen, so the tapped row must be laid out. For
		// example, item 0 with one header and first visible position 0 is child 1.
		View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		// The position passed includes the headers, as a real tap's would, and so does the id
		// looked up for it.
		lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
		idle();
	}

	protected static void tapRow(PullToRefreshListView lv, int item) {
		tapRow(lv.getRefreshableView(), item);
	}

	/** Drags the list down (refresh) or, scrolled to its end first, up (load more) by 200 dp, as a finger would. */
	protected static void pull(PullToRefreshListView lv, boolean down) {
		if (!down) {
			// A pull up loads more only when the list is at its end, so the last row is selected
			// and the layout run first.
			lv.getRefreshableView().setSelection(lv.getRefreshableView().getCount() - 1);
			idle();
		}
		// The drag starts mid-list and moves 200 dp turned into pixels by the density: at density
		// 2 that is 400 px, positive for down and negative for up.
		float y0 = lv.getHeight() / 2f, dy = (down ? 1 : -1) * 200 * lv.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Down, two moves (halfway, then all the way) and up at the final point, 50 ms apart, so
		// the list sees a drag and not a single jump.
		float[] ys = { y0, y0 + dy / 2, y0 + dy, y0 + dy };
		for (int i = 0; i < actions.length; i++) {
			// x stays at 20 px. Each event goes back to MotionEvent's pool after dispatch, since
			// obtain takes it from there.
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 20, ys[i], 0);
			lv.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	/** Whether a pull's refresh still runs: the list's pull-down or pull-up indicator shows. */
	protected static boolean refreshing(PullToRefreshListView lv) {
		ListView inner = lv.getRefreshableView();
		// The inner adapter's first and last rows hold the pull-down and pull-up indicators, each
		// as that row's first child.
		View head = ((ViewGroup) inner.getAdapter().getView(0, null, inner)).getChildAt(0);
		View foot = ((ViewGroup) inner.getAdapter().getView(inner.getCount() - 1, null, inner)).getChildAt(0);
		// A hidden indicator is collapsed to height 0, so either one at a nonzero height means a
		// refresh still shows.
		return head.getLayoutParams().height != 0 || foot.getLayoutParams().height != 0;
	}

	/** Scrolls the scroll view until the view (inside it) is at its top, then takes a screenshot. */
	protected static void screenshotAt(Activity activity, ScrollView sv, View view, String name) throws Exception {
		int y = 0;
		// Summing getTop up the parents gives the view's offset in the scroll view's content, so
		// view must sit inside sv. For example, tops of 40 and 300 scroll to 340.
		for (View v = view; v != sv; v = (View) v.getParent()) {
			y += v.getTop();
		}
		sv.scrollTo(0, y);
		screenshot(activity, name);
	}

	/** Lets running animations (a drawer opening, a page sliding) come to their end. */
	protected static void settle() {
		// Moves the main looper's clock on by one second and runs every message that falls due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** 我的 → the entry of a followed list (brands, malls or shops): the list, loaded, under its title. */
	protected PullToRefreshListView followed(int entry, Class<? extends Activity> screen, int list, String title) throws Exception {
		// The caller's list layout id and expected title let one helper serve the brand, mall and
		// shop lists alike.
		person(entry);
		Activity mine = started(root, screen);
		PullToRefreshListView lv = (PullToRefreshListView) mine.findViewById(list);
		waitFor("the followed list", () -> lv.getAdapter() != null);
		assertEquals(title, text(mine, R.id.tv_navigate_title));
		return lv;
	}
}
